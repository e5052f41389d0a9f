/*
 * Lists the device's image albums from AlbumHelper in a grid. Tapping an album opens
 * PhotoListActivity with that album's images, the picture limit and the caller's tag. When that
 * screen returns RESULT_OK, this one goes back as well, so a finished pick closes both screens.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.ImageBucketAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.ImageBucket;
import com.velralio.customer.utils.AlbumHelper;
import com.velralio.framework.netmid.response.IResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 这个是用于进行查看相册的页面
 */
public class PhotoAlbumActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Request code used when starting PhotoListActivity.
	 */
	public static int FINISH_CHOOSE_PHOTO = 100;
	public final static String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	public static Bitmap bimap ;
	private int maxPictureCount;
	private String compalintTag;

	@Override
	protected void initContentView() {
		setContentView(R.layout.photo_album);
		setHeader("相册");
		// Picture limit passed in by the caller. It defaults to 5 when absent and is forwarded
		// unchanged to PhotoListActivity.
		maxPictureCount = getIntent().getIntExtra("MaxPictureCount", 5);
		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before initLocalData reads the
		// album list from it.
		helper.init(getApplicationContext());
        initLocalData();
		initViewByData();

	}
	private void initLocalData() {
		compalintTag = (String) getIntent().getStringExtra("CompalintTag"); //用来确定是投诉界面还是用户中心界面过来的
		dataList = helper.getImagesBucketList(true);
		// Decoded into a static field, so the bitmap stays reachable through the class after this
		// activity is gone.
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
	}
	
	private void initViewByData(){
		gridView = (GridView) findViewById(R.id.photo_album_gridview);
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this, PhotoListActivity.class);
				intent.putExtra("MaxPictureCount", maxPictureCount);
				// The cast requires the album's image list to be Serializable at runtime so it can
				// travel in the intent.
				intent.putExtra(PhotoListActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				intent.putExtra("CompalintTag", compalintTag);
				startActivityForResult(intent, FINISH_CHOOSE_PHOTO);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, which PhotoListActivity sets when its finish button is tapped.
		// Any other result leaves the album open.
		if (-1 == resultCode) {
			back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
