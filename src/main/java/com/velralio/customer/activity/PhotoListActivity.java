/*
 * Shows one album's images in a grid through ImageGridAdapter, and when the finish button is
 * tapped copies the chosen paths into the static Bimp lists and returns RESULT_OK. The limit
 * picturesCount is 1 for plain callers and the passed MaxPictureCount when a CompalintTag is
 * present. The button label shows the count already held in Bimp plus the adapter's live selection
 * count, out of that limit. mHandler is handed to the adapter, and a message with what 0 shows the
 * limit as a toast.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.ImageGridAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.ImageItem;
import com.velralio.customer.utils.AlbumHelper;
import com.velralio.customer.utils.Bimp;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PhotoListActivity extends BaseVolleyActivity<IResponse<?>> {

	public final static String EXTRA_IMAGE_LIST = "imagelist";
	TextView bt;
	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	private int maxPictureCount;
	private int currentPicturesCount;
	private int picturesCount; //表示判断进入到调用相册的类型，例如（如果是普通照片就是1）
	private String compalintTag;
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(PhotoListActivity.this, "最多选择" + picturesCount + "张图片", Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		maxPictureCount = getIntent().getIntExtra("MaxPictureCount", 5);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		compalintTag = (String) getIntent().getStringExtra("CompalintTag");
		
		// Example: with no tag the label starts at drr's size over 1. With a tag, a
		// MaxPictureCount of 5 and cdrr already holding 2 paths, it reads "(2/5)".
		picturesCount = 1;
		currentPicturesCount = Bimp.drr.size();
		if (!StringUtils.isEmpty(compalintTag)) {
			picturesCount = maxPictureCount;
			currentPicturesCount = Bimp.cdrr.size();
		}
		
		initView();
		bt = (TextView) findViewById(R.id.common_head_finish);
		bt.setText("完成" + "(" + currentPicturesCount + "/" + picturesCount + ")");
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// 相册列表选中的照片
				Collection<String> c = adapter.map.values();
				// Paths are taken in the iteration order of the adapter's map.
				Iterator<String> it = c.iterator();
				while (it.hasNext()) {
					list.add(it.next());
				}

				if (Bimp.act_bool) {
					Bimp.act_bool = false;
				}

				// Each add first checks the list size against picturesCount, so choices beyond the
				// limit are dropped. For example, with a limit of 5, 3 stored and 4 chosen, only
				// the first 2 are added.
				for (int i = 0; i < list.size(); i++) {
					switch (picturesCount) {
					// With a limit of 1, a tagged caller's path goes to cdrr and an untagged
					// caller's path goes to drr.
					case 1:
						if (!StringUtils.isEmpty(compalintTag)) {
							if (Bimp.cdrr.size() < picturesCount) {
								Bimp.cdrr.add(list.get(i));
								// A false flag is appended with every cdrr entry, keeping
								// isAlreadyUpload index-aligned with cdrr.
								Bimp.isAlreadyUpload.add(false);
							}
						} else if (Bimp.drr.size() < picturesCount) {
							Bimp.drr.add(list.get(i));
						}
						break;
					case 5:  //比如投诉
						if (Bimp.cdrr.size() < picturesCount) {
							Bimp.cdrr.add(list.get(i));
							Bimp.isAlreadyUpload.add(false);
						}
						break;
					//其他情况下，需要存两个
					default: 
						// This branch is reached only with a tag and a limit other than 1 or 5,
						// because without a tag the limit is always 1. Each path then goes into
						// both lists.
						if (Bimp.drr.size() < picturesCount) {
							Bimp.drr.add(list.get(i));
						}
						if (Bimp.cdrr.size() < picturesCount) {
							Bimp.cdrr.add(list.get(i));
							Bimp.isAlreadyUpload.add(false);
						}
						break;
					}
				}

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				back();
			}
		});
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.photo_list);
		setHeader("相册图片");

	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.hotel_comment_photolist_gridview);
		gridView.setSelector(new ColorDrawable(0));// 去黄色背景

		
		// The tagged adapter constructor is used only when a tag is present.
		if (!StringUtils.isEmpty(compalintTag)) {
			adapter = new ImageGridAdapter(PhotoListActivity.this, dataList,
					mHandler,picturesCount, compalintTag);
		} else {
			adapter = new ImageGridAdapter(PhotoListActivity.this, dataList,
					mHandler, picturesCount);
		}
		
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				// count is the adapter's current selection, added to what was already stored to
				// show the running total.
				bt.setText("完成" + "(" + (currentPicturesCount + count) + "/" + picturesCount + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an item only redraws the grid; the selection itself is tracked by the
				// adapter.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
