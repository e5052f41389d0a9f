/*
 * Album list of the photo picker: one row per image bucket (folder) with its first picture, its
 * name and its picture count, in the item_image_bucket layout. Used by PhotoAlbumActivity; a tap
 * on a row is handled there.
 */
package com.velralio.customer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.ImageBucket;
import com.velralio.customer.entity.ImageItem;
import com.velralio.customer.utils.BitmapCache;

import java.util.List;

/**
 * Adapter that keeps the caller's list itself rather than a copy, so changes to that list show
 * only after notifyDataSetChanged.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;
	/**
	 * One cache per adapter, shared by every row for loading cover pictures.
	 */
	private BitmapCache cache;

	/**
	 * View holder stored in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		private ImageView iv;
		private TextView name;
		private TextView count;
	}

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
		cache = new BitmapCache();
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.item_image_bucket, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.hotel_comment_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.hotel_comment_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.hotel_comment_item_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.name.setText(bucket.bucketName);
		// The count goes through String.valueOf because setText with an int would look it up as a
		// string resource id.
		holder.count.setText(String.valueOf(bucket.count));
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// 封面为相册第一张图；先打标记，BitmapCache 据此避免复用的行显示旧图
			ImageItem cover = bucket.imageList.get(0);
			holder.iv.setTag(cover.imagePath);
			cache.displayBmp(holder.iv, cover.thumbnailPath, cover.imagePath);
		} else {
			// An album with a null or empty picture list clears both the tag and the image, so a
			// recycled row does not keep the previous album's cover.
			holder.iv.setTag(null);
			holder.iv.setImageBitmap(null);
		}
		return convertView;
	}
}
