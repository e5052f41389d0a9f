/*
 * Feeds a grid of picked local images plus one trailing add tile while the count is below the
 * limit. setData copies the paths and appends the CAN_ADD_MORE marker, and getView sizes each cell
 * from setItemSize and binds it through a holder stored in the view's tag. Taps go to
 * ItemClickListener: the add tile asks for a new image, a picture asks for its large view by
 * position, and the delete badge reports its path.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralio.android.customer.R;
import com.velralio.customer.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommonImgAdapter extends BaseAdapter {

	/**
	 * Marker entry stored in the list in place of a path; each item is compared to it with equals
	 * to tell the add tile from a real image.
	 */
	public final static String CAN_ADD_MORE = "CAN&ADD&MORE";

	/**
	 * The 9 only holds until the constructor overwrites it with its argument.
	 */
	private int imgAmount = 9;

	private Context mContext;

	private List<String> imgList;

	private ItemClickListener itemClickListener;

	private DisplayImageOptions options;
	private DisplayImageOptions optionFirst;

	private AbsListView.LayoutParams mItemLayoutParams;

	private int mItemSize;

	public CommonImgAdapter(Context context, int imgAmount) {
		mContext = context;
		this.imgAmount = imgAmount;
		imgList = new ArrayList<String>();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.icon_add_image).showImageOnFail(R.drawable.icon_add_image).build();
		optionFirst = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.icon_take_photo).showImageOnFail(R.drawable.icon_take_photo).build();
		mItemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Example: with imgAmount 9, three paths give four items, the last being the marker. Nine or
	 * more paths are all kept and no marker is added, and a null list leaves only the marker.
	 */
	public void setData(List<String> imgList) {

		this.imgList.clear();
		if (imgList != null) {
			this.imgList.addAll(imgList);
		}
		if (this.imgList.size() < imgAmount) {
			this.imgList.add(CAN_ADD_MORE);
		}

		notifyDataSetChanged();
	}

	/**
	 * Makes cells square at the column width; an unchanged width returns early so no extra refresh
	 * happens. Until this is called, cells use MATCH_PARENT in both directions.
	 */
	public void setItemSize(int columnWidth) {

		if (mItemSize == columnWidth) {
			return;
		}

		mItemSize = columnWidth;

		mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String imgPath = imgList.get(position);
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_img_selector, parent, false);
			hodler = new ViewHodler(convertView);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// Layout params are swapped only when the height differs from the current size, so cells
		// already sized are not reset on every bind.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
		if(lp.height != mItemSize){
			convertView.setLayoutParams(mItemLayoutParams);
		}
		hodler.setDataToView(imgPath, position);
		return convertView;
	}

	class ViewHodler {

		public ImageView imgView;
		public View deleteBtn;

		public ViewHodler(View convertView) {
			initView(convertView);
			convertView.setTag(this);
		}

		private void initView(View convertView) {
			imgView = (ImageView) convertView.findViewById(R.id.iv_image);
			deleteBtn = convertView.findViewById(R.id.iv_delete);
		}

		public void setDataToView(final String imgPath, final int position) {
			// An empty path leaves the image and delete badge as they were, but the listeners
			// below are still attached.
			if (!StringUtils.isEmpty(imgPath)) {
				if (CAN_ADD_MORE.equals(imgPath)) {
					// When the marker sits at position 0 (no images yet) it shows the take-photo
					// icon, and after images it shows the add icon. An empty URI makes the loader
					// show each option set's empty-URI drawable.
					if (position == 0) {
						ImageLoader.getInstance().displayImage("", imgView, optionFirst);
					} else {
						ImageLoader.getInstance().displayImage("", imgView, options);
					}
					deleteBtn.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage("file://" + imgPath, imgView, options);
					deleteBtn.setVisibility(View.VISIBLE);
				}
			}
			// Listeners are rebuilt on each bind so recycled cells report their current path and
			// position.
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						if (CAN_ADD_MORE.equals(imgPath)) {
							itemClickListener.selectImage();
						} else {
							itemClickListener.showBigImage(position);
						}
					}
				}
			});

			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.deleteItem(imgPath);
					}
				}
			});

		}
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ItemClickListener {

		public void selectImage();

		public void showBigImage(int position);

		public void deleteItem(String imgPath);
	}
}
