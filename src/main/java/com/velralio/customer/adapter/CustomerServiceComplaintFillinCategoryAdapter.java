/*
 * Shows complaint category names as a list, each row a view that inflates the shared fill-in
 * layout and holds its own child views. setCategoriesData replaces the contents, records the
 * category flag and triggers a redraw, after which getView fills only the name text of each row.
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
import com.velralio.customer.entity.CustomerServiceComplaintItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceComplaintFillinCategoryAdapter extends BaseAdapter  {
	private Context mContext;
	/**
	 * Stored by reference from the constructor, so setCategoriesData clears and refills the list
	 * object the caller passed in, unless it was null.
	 */
	private List<CustomerServiceComplaintItemEntity> mDataAdapterCategories;
	private boolean isCategory;
	
	public boolean isCategory() {
		return isCategory;
	}

	public void setCategory(boolean isCategory) {
		this.isCategory = isCategory;
	}

	public CustomerServiceComplaintFillinCategoryAdapter(Context context,List<CustomerServiceComplaintItemEntity> dataAdapterCategories){
		mContext = context;
		mDataAdapterCategories = dataAdapterCategories;
	}
	
	public void setCategoriesData(List<CustomerServiceComplaintItemEntity> data, boolean isCategory) {
		setCategory(isCategory);
		// A null list is replaced by a new one so that clear and addAll below have a list to work
		// on.
		if (mDataAdapterCategories == null) {
			mDataAdapterCategories = new ArrayList<CustomerServiceComplaintItemEntity>();
		}
		mDataAdapterCategories.clear();
		mDataAdapterCategories.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return mDataAdapterCategories == null ? 0 : mDataAdapterCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataAdapterCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHoldView holdView;
		if (convertView == null) {
			 holdView = new CategoryHoldView(mContext);
		} else {
			holdView = (CategoryHoldView)convertView;
		}
		
		CustomerServiceComplaintItemEntity customerServiceComplaintItemEntity = 
				mDataAdapterCategories.get(position);
		
		// A null entry leaves the name untouched, so a recycled row keeps the name it showed
		// before.
		if(customerServiceComplaintItemEntity!=null){
			String categoryName = customerServiceComplaintItemEntity.getCategoryName();
			holdView.customerServiceComplaintFillinCategoryName.setText(categoryName);

		}

		return holdView;
	}
	
	/**
	 * Row view acting as its own holder; getView casts convertView back to this type, so only
	 * views created by this adapter may come back as convertView.
	 */
	class CategoryHoldView extends RelativeLayout{
		private RelativeLayout customerServiceComplaintCategoryLayout;
		private TextView customerServiceComplaintFillinCategoryName;
		private ImageView customerServiceComplaintFillinArraw;
		
		
		public CategoryHoldView(Context context) {
			super(context);
		    LayoutInflater.from(context).inflate(R.layout.customer_service_complaint_fillin_view, this);
		    initView();
		}

		private void initView(){
			customerServiceComplaintCategoryLayout = (RelativeLayout)findViewById(R.id.customer_service_complaint_fillin_layout);
			customerServiceComplaintFillinCategoryName = 
					(TextView)findViewById(R.id.customer_service_complaint_fillin_name);
			customerServiceComplaintFillinArraw =
					(ImageView)findViewById(R.id.customer_service_complaint_fillin_arraw);
		}

	}

}
