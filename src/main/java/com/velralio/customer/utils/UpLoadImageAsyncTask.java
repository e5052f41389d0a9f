/*
 * Background task that uploads the images listed in Bimp's static lists one by one and reports a
 * single success flag to a callback on the main thread. Complaint uploads use cdrr and an absolute
 * complaint URL; they skip images already marked in isAlreadyUpload and record each new result
 * there. All other uploads use drr with a relative comment-image path. beforeUpload runs before
 * the background work and afterUpload runs after it.
 */
package com.velralio.customer.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.velralio.customer.CustomerConstants;

public class UpLoadImageAsyncTask extends AsyncTask<JSONObject, Void, Boolean> {

	private Context context;
	private String tagFrom;
	private static final String HOTELCOMMENTPUBLISHTAG = "HotelCommentPublishActivity";
	private static final String CUSTOMERSERVICECOMPLAINTTAG = "CustomerServiceComplaintFillinActivity";
	private UpLoadImageAsynTaskCallBack imageCallback;

	public UpLoadImageAsyncTask(Context context, String tagFrom, UpLoadImageAsynTaskCallBack imageCallback) {
		this.imageCallback = imageCallback;
		this.context = context;
		this.tagFrom = tagFrom;
	}

	/**
	 * 上传图片前回调
	 */
	@Override
	protected void onPreExecute() {
		imageCallback.beforeUpload(); // 上传图片前的准备工作。。如创建进度条
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(JSONObject... params) {
		boolean ret = false;
		String filePath = null;
		int filecount = 0;
		String actionUrl = "mtools/hotelCommentImg";
		if (CUSTOMERSERVICECOMPLAINTTAG.equals(tagFrom)) {
			// In complaint mode, the file-ID list is cleared before this upload round starts.
			Bimp.fileIdList.clear();
			filecount = Bimp.cdrr.size();
			actionUrl = CustomerConstants.SERVER_URL + "myelong/uploadComplaintPic";
		}
		else {
			filecount = Bimp.drr.size();
			filePath = Bimp.drr.get(0);
		}
		try {
			UploadUtil uploadUtil = UploadUtil.getInstance();
			int pos = 0;
			// The loop runs at least once and stops at the first false result. For example, with 3
			// images where the second fails, the third is never tried and the task returns false.
			do {

				if (CUSTOMERSERVICECOMPLAINTTAG.equals(tagFrom)) {
					filePath = Bimp.cdrr.get(pos);
					// 已上传过的投诉图片跳过
					if (!Bimp.isAlreadyUpload.get(pos)) {
						ret = uploadUtil.uploadFile(filePath, actionUrl, params[0], CUSTOMERSERVICECOMPLAINTTAG);
						// Stores each result so that a later run skips images that already
						// succeeded.
						Bimp.isAlreadyUpload.set(pos, ret);
					} else {
						// A skipped image counts as success, so the loop moves on.
						ret = true;
					}
				}
				else {
					filePath = Bimp.drr.get(pos);
					ret = uploadUtil.uploadFile(filePath, actionUrl, params[0]);
				}
				pos++;
			} while (ret && pos < filecount);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as an out-of-range index on an empty cdrr, makes the whole task
			// report failure.
			ret = false;
		}
		return ret;
	}

	/**
	 * 上传服务器响应回调
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread with the last loop result.
		imageCallback.afterUpload(result); // 处理上传结果
		super.onPostExecute(result);
	}

	/**
	 * 定义了从子线程传递到主线程回调时的信息。
	 */
	public interface UpLoadImageAsynTaskCallBack {

		void beforeUpload();

		void afterUpload(boolean result);
	}

}
