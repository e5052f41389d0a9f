/*
 * Shows recent FAQ question strings in a list, one row per string, where each row is an inflated
 * layout holding a single text view. setData swaps in a new list and asks the list to redraw.
 * getView reuses the recycled row when it is already a FaqItemView and otherwise builds a new one.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.utils.StringUtils;

import java.util.List;

public class RecentFaqAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<String> questionsList;

	public RecentFaqAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null or empty list returns early, so the rows already shown stay in place and no redraw is
	 * requested.
	 */
	public void setData(List<String> data) {
		if (data == null || data.size() < 1) {
			return;
		}
		questionsList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Until the first non-empty setData call the list is null, so the count is 0 and getView
		// is never asked for a row.
		return (questionsList == null) ? 0 : questionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return (questionsList == null) ? null : questionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String question = questionsList.get(position);
		// A recycled view of any other type is dropped and a new row is inflated.
		FaqItemView itemView = convertView instanceof FaqItemView ? (FaqItemView) convertView
				: null;
		if (itemView == null) {
			itemView = new FaqItemView(this.mContext);
		}
		itemView.setDataToView(question, position);
		return itemView;
	}

	class FaqItemView extends LinearLayout {

		public TextView questionView;

		public FaqItemView(Context context) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.item_recent_order_faq, this);
			initView();
		}

		private void initView() {
			questionView = (TextView) findViewById(R.id.tv_question);
		}

		/**
		 * The text is trimmed before it is shown; a question that StringUtils.isEmpty accepts
		 * hides the text view with GONE, so it takes no space in the row.
		 */
		public void setDataToView(String question, int position) {
			if (!StringUtils.isEmpty(question)) {
				questionView.setVisibility(View.VISIBLE);
				questionView.setText(question.trim());
			} else {
				questionView.setVisibility(View.GONE);
			}
		}
	}
}
