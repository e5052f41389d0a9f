package com.velralio.customer.utils;

import android.widget.TextView;

/**
 * 
 * @Description: 类似于一些字符串判空 与空串判断的方法类
 */
public class ValidatorUtils {
	/**
	 * 
	 * 判断TextView内容 是否是空字符串
	 * 
	 * @param tv
	 * @return
	 */
	public static final boolean isEmptyString(TextView tv) {
		// The text is trimmed first, so whitespace-only content also counts as empty. The literal
		// text "null" is treated as empty too.
		String text = tv.getText().toString().trim();
		return (text == null || "".equals(text) || "null".equals(text));
	}

	/**
	 * 判断两个TextView的内容是否相同
	 * 
	 * @param tv1
	 * @param tv2
	 * @return
	 */
	public static final boolean isEqualString(TextView tv1, TextView tv2) {
		// Both values are trimmed, so leading or trailing spaces do not make them differ.
		String text1 = tv1.getText().toString().trim();
		String text2 = tv2.getText().toString().trim();
		return text1.equals(text2);
	}

}
