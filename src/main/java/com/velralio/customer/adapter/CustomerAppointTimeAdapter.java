/*
 * Lists callback delays in minutes and keeps one of them selected. Each row shows its value with a
 * minutes-later suffix and is marked selected when its position equals selectedItemIndex. A tap
 * records an analytics event for the first six positions and then moves the selection, and the
 * setter refreshes the list so the highlight follows.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class CustomerAppointTimeAdapter extends BaseAdapter {

	private List<Integer> timeData;
	private Context context;
	/**
	 * Holds a position, not a minute value; it starts at 0, so the first row is selected.
	 */
	private int selectedItemIndex = 0;// 保存当前选中的对象

	public CustomerAppointTimeAdapter (Context context){
		this.context = context;
		timeData = new ArrayList<Integer>();
		this.setSelectedItemIndex(0);
	}
	
	/**
	 * The list is kept by reference, so a later setData clears and refills the caller's list in
	 * place.
	 */
	public CustomerAppointTimeAdapter(Context context, List<Integer> timeData) {
		this.context = context;
		this.timeData = timeData;
		this.setSelectedItemIndex(0);
	}

	/**
	 * A null argument is ignored; otherwise the contents are copied in and the view refreshed. The
	 * selection index is not reset, so after a shorter list it can point past the end and leave no
	 * row highlighted.
	 */
	public void setData(List<Integer> data) {
		if (data != null) {
			if(this.timeData == null){
				this.timeData = new ArrayList<Integer>();
			}
			this.timeData.clear();
			this.timeData.addAll(data);
			this.notifyDataSetChanged();
		}
	} 

	@Override
	public int getCount() {
		return timeData.size();
	}

	@Override
	public Object getItem(int position) {
		return timeData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.customer_appointment_time_item, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		// Example: the value 30 shows as "30分钟后".
		holder.timeText.setText(String.valueOf(timeData.get(position)) + "分钟后");
		if (position==this.getSelectedItemIndex()) {    
            holder.timeText.setSelected(true);   
        } else {    
            holder.timeText.setSelected(false);    
        }   
		// Each bind creates a new listener carrying the current position, so a recycled row
		// selects the right index.
		holder.timeText.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	static class ViewHolder {
		public TextView timeText;
	}

	private class ItemClickListener implements View.OnClickListener {
		private int selectedIndex; 
		
		public ItemClickListener(int selIndex){
			this.selectedIndex = selIndex;
		}
		
		@Override
		public void onClick(View v) {
			// Positions 0 to 5 map to event ids ending in 1, 5, 30, 45, 60 and 120. Position 6 and
			// beyond record nothing but still change the selection.
			if(selectedIndex == 0){
				//1分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn1");
			}else if(selectedIndex == 1){
				//5分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn5");
			}else if(selectedIndex == 2){
				//30分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn30");
			}else if(selectedIndex == 3){
				//45分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn45");
			}else if(selectedIndex == 4){
				//60分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn60");
			}else if(selectedIndex == 5){
				//120分钟
				MVTTools.recordClickEvent("filOrdercallbackPage", "ordercb__btn120");
			}
			CustomerAppointTimeAdapter.this.setSelectedItemIndex(selectedIndex);
			
		}
		
	}
	
	public int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	
	/**
	 * Every call refreshes the list, including the calls made from the constructors.
	 */
	public void setSelectedItemIndex(int selectedItemIndex) {
		this.selectedItemIndex = selectedItemIndex;
        notifyDataSetChanged(); 
	}
	
}
