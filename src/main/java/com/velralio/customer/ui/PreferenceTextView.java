/*
 * A TextView that keeps a value string next to its displayed text. An optional TextConverter maps
 * between the value and the display text, and after each text change a listener is told the old
 * and new text.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PreferenceTextView extends TextView {

	private OnPreferenceChangedListener m_listener;
	private TextConverter m_textConverter;
	private String m_valueText;

	public PreferenceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
		m_listener = listener;
	}

	public void setTextConverter(TextConverter converter) {
		m_textConverter = converter;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Read before super.setText so the listener gets the previous text.
		CharSequence oldText = getText();
		if (m_textConverter != null) {
			// Every setText, including the one made by setValueText, works out the stored value
			// again from the display text.
			m_valueText = (String) m_textConverter.convertText(text, TextConverter.TYPE_DISPLAY2VALUE);
		} else {
			m_valueText = text == null ? null : text.toString();
		}
		super.setText(text, type);

		if (m_listener != null) {
			m_listener.onPreferenceChanged(this, oldText, text);
		}
	}

	public String getValueText() {
		// Falls back to the displayed text while no value is stored.
		return m_valueText == null ? getText().toString() : m_valueText;
	}

	public void setValueText(String text) {
		// setText below overwrites this, so the stored value ends up as the converter's round trip
		// of the display text, or the plain text when there is no converter.
		m_valueText = text;
		if (m_textConverter != null) {
			setText(m_textConverter.convertText(text, TextConverter.TYPE_VALUE2DISPLAY));
		} else {
			setText(m_valueText);
		}
	}

	public interface OnPreferenceChangedListener {

		void onPreferenceChanged(PreferenceTextView preference, CharSequence oldText, CharSequence newText);
	}

	public interface TextConverter {

		int TYPE_VALUE2DISPLAY = 0;
		int TYPE_DISPLAY2VALUE = 1;

		CharSequence convertText(CharSequence text, int type);
	}

}
