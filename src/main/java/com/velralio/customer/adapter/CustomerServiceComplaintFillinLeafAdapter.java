/*
 * Shows complaint sub-items as a list, using the same fill-in row layout as the category adapter
 * and filling each row's name with the entry's content name. setLeafsData replaces the list
 * contents, records the flag and asks the list view to redraw.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.CustomerServiceComplaintSubItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceComplaintFillinLeafAdapter extends BaseAdapter  {
	private Context mContext;
	/**
	 * Held by reference; setLeafsData clears and refills this same object, creating a new list
	 * only when it is null.
	 */
	private List<CustomerServiceComplaintSubItemEntity> mDataAdapterLeafs;
	private boolean mIsCategory;
	
	public boolean ismIsCategory() {
		return mIsCategory;
	}

	public void setmIsCategory(boolean mIsCategory) {
		this.mIsCategory = mIsCategory;
	}

	public CustomerServiceComplaintFillinLeafAdapter(Context context,List<CustomerServiceComplaintSubItemEntity> dataAdapterLeafs){
		mContext = context;
		mDataAdapterLeafs = dataAdapterLeafs;
	}
	
	public void setLeafsData(List<CustomerServiceComplaintSubItemEntity> data,boolean isCategory) {
		setmIsCategory(isCategory);
		if (mDataAdapterLeafs == null) {
			mDataAdapterLeafs = new ArrayList<CustomerServiceComplaintSubItemEntity>();
		}
		mDataAdapterLeafs.clear();
		mDataAdapterLeafs.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be shown before data is set.
		return mDataAdapterLeafs == null ? 0 : mDataAdapterLeafs.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataAdapterLeafs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeafHoldView holdView;
		if (convertView == null) {
			 // A new row is built only when no view is offered for reuse; a reused view must be
			 // one this adapter created, since it is cast back to LeafHoldView.
			 holdView = new LeafHoldView();
		} else {
			holdView = (LeafHoldView)convertView;
		}
		 // Unlike the category adapter there is no null check here, so every entry in the list
		 // must be non-null.
		 holdView.customerServiceComplaintFillinLeafName.setText(mDataAdapterLeafs.get(position).getContentName());
		
		return holdView;
	}
	
	class LeafHoldView extends RelativeLayout{
		private RelativeLayout customerServiceComplaintLeafLayout;
		private TextView customerServiceComplaintFillinLeafName;
		private ImageView customerServiceComplaintFillinArraw;
		
		
		/**
		 * Takes no context argument; it uses the enclosing adapter's mContext for both the view
		 * and the inflater, so it can only be created through an adapter instance.
		 */
		public LeafHoldView() {
			super(CustomerServiceComplaintFillinLeafAdapter.this.mContext);
		    LayoutInflater.from(mContext).inflate(R.layout.customer_service_complaint_fillin_view, this);
		    initView();
		}

		private void initView(){
			customerServiceComplaintLeafLayout = (RelativeLayout)findViewById(R.id.customer_service_complaint_fillin_layout);
			customerServiceComplaintFillinLeafName = 
					(TextView)findViewById(R.id.customer_service_complaint_fillin_name);
			customerServiceComplaintFillinArraw =
					(ImageView)findViewById(R.id.customer_service_complaint_fillin_arraw);
		}
	}

}
