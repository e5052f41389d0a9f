/*
 * Shows a list of channel codes, turning each integer into a label and an icon through a switch.
 * Rows are recycled, but their child views are looked up again on each bind.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;

import java.util.List;

public class CustomChannelAdapter extends BaseAdapter {

	/**
	 * Kept by reference; the adapter never copies or changes it.
	 */
	private List<Integer> list;

	private Context context;

	public CustomChannelAdapter(List<Integer> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Inflated with no parent, so the root's layout attributes are not turned into layout
			// params here.
			view = LayoutInflater.from(context).inflate(R.layout.share_list_item, null);
		} else {
			view = convertView;
		}
		ImageView image = (ImageView) view.findViewById(R.id.share_list_item_icon);
		TextView text = (TextView) view.findViewById(R.id.share_list_item_textview);
		// Unboxing throws if the list holds a null entry.
		int itemnumber = (Integer) getItem(position);
		// Codes 1 to 8 each set a label and an icon, and 5 and 6 reuse the icons of 3 and 4. Any
		// other code falls to default, which leaves a recycled row showing its previous label and
		// icon.
		switch (itemnumber) {
		case 1:// 国内酒店
			text.setText("国内酒店");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_hotel));
			break;
		case 2:// 机票
			text.setText("机票");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_fly));
			break;
		case 3:// 团购
			text.setText("团购");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_tuan));
			break;
		case 4:// 国际酒店
			text.setText("国际酒店");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_internl));
			break;
		case 5:// 国内投诉
			text.setText("国内投诉");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_tuan));
			break;
		case 6:// 国际投诉
			text.setText("国际投诉");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_internl));
			break;
		case 7:// 拨打客服
			text.setText("拨打客服");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_edit_phone_by_call));
			break;
		case 8:// 在线修改
			text.setText("在线修改");
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.edit_edit_phone_in_app));
			break;
		default:
			break;
		}
		return view;
	}

}
