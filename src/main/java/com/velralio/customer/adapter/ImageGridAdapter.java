/*
 * Shows a grid of ImageItems and lets the user toggle their selection by tapping, under a cap. A
 * new selection is allowed only while the paths already held in Bimp.drr, or in Bimp.cdrr when a
 * complaint tag is given, plus those selected here are below picturesCount. Each toggle updates
 * the check mark and background, the selectTotal counter, the map of selected paths and the
 * optional TextCallback. Tapping an unselected image at the cap instead posts message 0 to the
 * supplied handler. Thumbnails load through a BitmapCache owned by the adapter.
 */
package com.velralio.customer.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.ImageItem;
import com.velralio.customer.utils.Bimp;
import com.velralio.customer.utils.BitmapCache;
import com.velralio.customer.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		public void onListen(int count);
	}

	private TextCallback textcallback=null;
	final String TAG = getClass().getSimpleName();
	/**
	 * Selected image paths, each stored as both key and value; a path is added on select and
	 * removed on deselect, and the map is public so the host can read the selection.
	 */
	public Map<String,String> map =new HashMap<String,String>(); 
	Activity act;
	List<ImageItem> dataList;
	BitmapCache cache;
	private Handler mHandler;
	/**
	 * Counts only selections made through this adapter; the paths already in the Bimp lists are
	 * added to it in each cap check.
	 */
	private int selectTotal=0;
	private int mPictureCount;
	/**
	 * Any non-empty value switches the cap check from Bimp.drr to Bimp.cdrr.
	 */
	private String compalintTag;

	/**
	 * Caches the cell's child views in the convertView tag, so recycled cells skip findViewById.
	 */
	class Holder {
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}
	
	public ImageGridAdapter(Activity act,  List<ImageItem> list,Handler mHandler,int picturesCount){
		this.act = act;
		dataList = list;
		cache = new BitmapCache();
		this.mHandler = mHandler;
		this.mPictureCount = picturesCount;
	}
	
	public ImageGridAdapter(Activity act,  List<ImageItem> list,Handler mHandler,int picturesCount,String compalintTag){
		this.act = act;
		dataList = list;
		cache = new BitmapCache();
		this.mHandler = mHandler;
		this.mPictureCount = picturesCount;
		this.compalintTag = compalintTag;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.hotel_comment_item_grid_image);
			holder.selected = (ImageView) convertView.findViewById(R.id.hotel_comment_item_grid_isselected);
			holder.text=(TextView)convertView.findViewById(R.id.hotel_comment_item_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		final Holder itemHolder = holder;
		holder.iv.setTag(item.imagePath);
		cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath);
		// Appearance follows item.isSelected, so a recycled cell shows the state of the item it
		// now holds rather than the previous one.
		if (item.isSelected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		}else {
			holder.selected.setImageResource(R.color.transparent);
			holder.text.setBackgroundColor(0x00000000);
		}

		// A new listener on each bind captures this item and holder; it works on the item object,
		// so state survives scrolling.
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String path = dataList.get(position).imagePath;
				if(StringUtils.isEmpty(compalintTag)){
					// Example with picturesCount 9 and 3 paths in Bimp.drr: up to 6 images can be
					// selected here, and once 3+6 reaches 9 a tap on an unselected image posts the
					// message instead.
					if (Bimp.drr.size()+selectTotal< mPictureCount){
						item.isSelected = !item.isSelected;
						if(item.isSelected) {
							itemHolder.selected.setImageResource(R.drawable.icon_data_select);
							itemHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
							selectTotal++;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.put(path,path);
						} else if(!item.isSelected){
							itemHolder.selected.setImageResource(R.color.transparent);
							itemHolder.text.setBackgroundColor(0x00000000);
							selectTotal--;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.remove(path);
						}
					}else if (Bimp.drr.size()+selectTotal>= mPictureCount){
						// at the limit only deselecting is allowed
						if (item.isSelected) {
							item.isSelected = false;
							itemHolder.selected.setImageResource(R.color.transparent);
							itemHolder.text.setBackgroundColor(0x00000000);
							selectTotal--;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.remove(path);
						} else {
							// Posts an empty message with what 0 to the handler supplied at
							// construction; nothing changes in the grid.
							Message message = Message.obtain(mHandler, 0);
							message.sendToTarget();
						}
					}
				}else{
					// Same toggle and cap rules as above, counted against Bimp.cdrr.
					if (Bimp.cdrr.size()+selectTotal< mPictureCount){
						item.isSelected = !item.isSelected;
						if(item.isSelected) {
							itemHolder.selected.setImageResource(R.drawable.icon_data_select);
							itemHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
							selectTotal++;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.put(path,path);
						} else if(!item.isSelected){
							itemHolder.selected.setImageResource(R.color.transparent);
							itemHolder.text.setBackgroundColor(0x00000000);
							selectTotal--;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.remove(path);
						}
					}else if (Bimp.cdrr.size()+selectTotal>= mPictureCount){
						if (item.isSelected) {
							item.isSelected = false;
							itemHolder.selected.setImageResource(R.color.transparent);
							itemHolder.text.setBackgroundColor(0x00000000);
							selectTotal--;
							if (textcallback != null)
								textcallback.onListen(selectTotal);
							map.remove(path);
						} else {
							Message message = Message.obtain(mHandler, 0);
							message.sendToTarget();
						}
					}
				}
			}
		});
		return convertView;
	}

}
