/*
 * Shows a list of PhoneCustomerSaleEntity items, each drawn by an inner LinearLayout row as a text
 * label with its icon placed above it.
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
import com.velralio.customer.entity.others.PhoneCustomerSaleEntity;

import java.util.ArrayList;
import java.util.List;

public class PhoneCustomerSaleAdapter extends BaseAdapter {
	private Context mContext;
	private List<PhoneCustomerSaleEntity> dataList;

	public PhoneCustomerSaleAdapter(Context context) {
		// Passing null makes the adapter start with an empty list.
		this(context, null);
	}

	public PhoneCustomerSaleAdapter(Context context,
			List<PhoneCustomerSaleEntity> dataList) {
		mContext = context;
		// With a null argument the new empty list stays; a non-null list is used directly, not
		// copied.
		if (this.dataList == null) {
			this.dataList = new ArrayList<PhoneCustomerSaleEntity>();
		}
		if (dataList != null) {
			this.dataList = dataList;
		}
	}

	public void setDatas(List<PhoneCustomerSaleEntity> dataList) {
		// A null list keeps the current one but still redraws.
		if (dataList != null) {
			this.dataList = dataList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneCustomerSaleEntity data = dataList.get(position);
		// Recycled views are treated as this holder class, the only row type this adapter makes.
		PhoneAfterSaleOtherHolder viewHolder = (PhoneAfterSaleOtherHolder) convertView;
		if (viewHolder == null) {
			viewHolder = new PhoneAfterSaleOtherHolder(mContext);
		}
		viewHolder.attachDataToView(data);
		return viewHolder;
	}

	class PhoneAfterSaleOtherHolder extends LinearLayout {
		TextView item;

		public PhoneAfterSaleOtherHolder(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.layout_phone_after_sale_other_item, this);
			initView();
		}

		private void initView() {
			item = (TextView) findViewById(R.id.item_phone_after_sale_other);
		}

		public void attachDataToView(PhoneCustomerSaleEntity entity) {
			// The drawable id goes in the top slot; an id of 0 shows no drawable.
			item.setText(entity.descName);
			item.setCompoundDrawablesWithIntrinsicBounds(0, entity.drawableId,
					0, 0);
		}
	}
}
