/*
 * Shows one chat image full screen and lets the user save it. onCreate builds the loader options
 * and, only when the imageUrl extra is present, loads the image and prepares a two-item menu;
 * without that extra, imageView stays null. A long press pops the menu, and choosing the first
 * item saves the view's drawing cache through SaveImageTask, after first asking for
 * WRITE_EXTERNAL_STORAGE if it is missing. The permission callbacks finish the same save when the
 * permission is granted, or offer the settings dialog when the denial is permanent.
 */
package com.velralio.customer.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velralio.android.customer.R;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.interfaces.IValueSelectorListener;
import com.velralio.customer.ui.ProgressWheel;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.PopWindowUtils;
import com.velralio.customer.utils.SaveImageTask;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 在线客服聊天图片查看，长按可保存图片
 */
public class OnlineChattingPhotosActivity extends
		BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener,
		View.OnLongClickListener,ElongPermissions.PermissionCallbacks {
	public static final int ACTIVITY_PHOTO_REPLY = 0;
	/**
	 * Selector id used both when opening the popup and when matching in onValueSelected.
	 */
	public static final int VALUE_SELECTOR_SETROOMNUM = 0;
	public static final int XMLRPC_DELETE_IMAGE = 0;
	public static final int XMLRPC_LOAD_IMAGE = 1;
	public static final int XMLRPC_GET_PICURL = 2;
	public static final int MESSAGE_HIDE_ZOOMCONTROLS = 0;
	/**
	 * Request code that ties the storage permission request to onPermissionsGranted and
	 * onPermissionsDenied.
	 */
	private static final int RP_STORAGE = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final String TAG = "OnChattingPhotosActivity";
	private String mImageUrl = null;
	private DisplayImageOptions options;
	private ImageView imageView = null;
	private ArrayAdapter mSelectRoomNumAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty URIs and in-progress loads show the same default drawable; images are stretched to
		// the view and cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_show_image)
				.showImageOnLoading(R.drawable.default_show_image)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisc(true).build();
		mImageUrl = getIntent().getStringExtra("imageUrl");

		if (mImageUrl != null) {
			initView();
			createSelectRoomNumAdapter();
		}
	}

	private void initView() {

		imageView = (ImageView) findViewById(R.id.onchatting_photoview_item);

		final ProgressWheel spinner = (ProgressWheel) findViewById(R.id.onchatting_photoview_loading);
		// The spinner is shown when loading starts and hidden on both failure and completion; a
		// successful load also fades the image in.
		imageLoader.displayImage(mImageUrl, imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						Animation anim = AnimationUtils.loadAnimation(
								OnlineChattingPhotosActivity.this,
								R.anim.fadein);
						imageView.setAnimation(anim);
						anim.start();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// Long press is wired only here, so it exists only when imageUrl was given.
		imageView.setOnLongClickListener(this);

		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.online_chatting_picture_view);
	}

	@Override
	protected void onDestroy() {
		// Drops the loader's memory cache when the screen is destroyed, since options cache images
		// in memory.
		imageLoader.clearMemoryCache();
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
	}

	protected void createSelectRoomNumAdapter() {
		// Position 0 is the save entry that onValueSelected checks for; picking position 1 does
		// nothing.
		String[] allRoomNums = new String[] { "保存图片到本地", "取消" };
		mSelectRoomNumAdapter = new ArrayAdapter<String>(this,
				R.layout.checklist_item, R.id.checklist_item_text, allRoomNums);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ElongPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
	}

	@Override
	public void onValueSelected(int id, Object... values) {
		switch (id) {
		case VALUE_SELECTOR_SETROOMNUM:
			// values[0] is the chosen position, converted with 0 as the fallback argument.
			Integer selectedPosition = CustomerUtils.convertToInt(values[0], 0);
			if (selectedPosition == 0) {
				if(ElongPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Drawing cache is enabled before getDrawingCache reads the view's current
					// rendering; a null bitmap means nothing is saved.
					imageView.setDrawingCacheEnabled(true);
					Bitmap imageBitmap = imageView.getDrawingCache();
					if (imageBitmap != null)
						new SaveImageTask(this).execute(imageBitmap);
				}else {
					// The save resumes in onPermissionsGranted under RP_STORAGE.
					ElongPermissions.requestPermissions(this,"请求SD卡写权限", RP_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		PopWindowUtils.popupValueSingleCheckListAutoSelect(
				OnlineChattingPhotosActivity.this, VALUE_SELECTOR_SETROOMNUM,
				"", mSelectRoomNumAdapter, XMLRPC_GET_PICURL, this);
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch (requestCode) {
			case RP_STORAGE:
				// Repeats the save from onValueSelected now that the permission is granted.
				imageView.setDrawingCacheEnabled(true);
				Bitmap imageBitmap = imageView.getDrawingCache();
				if (imageBitmap != null)
					new SaveImageTask(this).execute(imageBitmap);
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
			case RP_STORAGE:
				// A temporary denial does nothing; only a permanent one leads to the settings
				// dialog.
				if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
					new AppSettingsDialog.Builder(this)
							.setRationale("应用没有写SD卡权限,可能无法正常运行,请打开设置页面进行授权!")
							.setTitle("应用需要授权")
							.setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
							.setNegativeButton(android.R.string.cancel)
							.setPositiveButton(android.R.string.ok)
							.build()
							.show();
				}
				break;
		}
	}
}
