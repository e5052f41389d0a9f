/*
 * Shows a customer-service screen with a swipeable grid of business-line chat entries and a list
 * of FAQ items. When the activity is created, it first restores the last saved server response
 * from a file in the cache directory. If either list comes back empty, it falls back to built-in
 * JSON defaults, binds the adapters, and then asks the server for fresh data. onTaskPost swaps in
 * any non-null server lists, rebuilds both views and writes the response back to the same file.
 * The path field is set in initView, so onViewCreated must run before initData reads it.
 */
package com.velralio.customer.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.OnlineChatBuslineGridViewAdapter;
import com.velralio.customer.adapter.OnlineChatBuslineViewPagerAdapter;
import com.velralio.customer.adapter.OnlineChatFAQAdapter;
import com.velralio.customer.base.BaseVolleyFragment;
import com.velralio.customer.entity.request.ConsumerServiceChatEntriesAndFAQReq;
import com.velralio.customer.entity.response.ConsumerServiceChatEntriesAndFAQResp;
import com.velralio.customer.entity.response.ConsumerServiceChatEntriesAndFAQResp.ConsumerChatServiceEntry;
import com.velralio.customer.entity.response.ConsumerServiceChatEntriesAndFAQResp.FAQItem;
import com.velralio.customer.ui.IndexDotsView;
import com.velralio.customer.ui.MaxHeightListView;
import com.velralio.customer.ui.MyGridView;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlineChatFragment extends BaseVolleyFragment<IResponse<?>> {

	private ViewPager mViewPager;
	private MaxHeightListView mChatListView;
	private TextView mChatTitle;
	private IndexDotsView mIndexDots;

	/**
	 * These lists are replaced as a whole by initData and onTaskPost rather than changed in place.
	 * An adapter holds the list reference it was built with, so every replacement is followed by
	 * building new adapters.
	 */
	private List<ConsumerChatServiceEntry> consumerServiceChatEntries = new ArrayList<ConsumerChatServiceEntry>();
	private List<FAQItem> faqItems = new ArrayList<FAQItem>();

	private OnlineChatFAQAdapter onlineChatFaqAdapter;
	private OnlineChatBuslineGridViewAdapter onlineChatBuslineAdapter;
	private OnlineChatBuslineViewPagerAdapter onLineChatBuslineViewPageradapter;
	private List<MyGridView> mListGridViews;

	/**
	 * initData gives the i-th icon to the i-th default entry, so the nine icons pair with the nine
	 * default entries in the order they appear in the default JSON.
	 */
	private int[] buslineIconId = { R.drawable.service_hotel_icon,
			R.drawable.service_inthotel_icon, R.drawable.service_train_icon,
			R.drawable.service_bus_icon, R.drawable.service_air_icon,
			R.drawable.service_intair_icon, R.drawable.service_ticket_icon,
			R.drawable.service_accounts_icon, R.drawable.service_more_icon };

	/**
	 * This is the file that holds the last server response; initData reads it and onTaskPost
	 * overwrites it.
	 */
	private String path;

	public OnlineChatFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from the base class is not returned. This fragment's own layout is inflated
		// with attachToRoot false, because the fragment manager attaches the returned view itself.
		super.onCreateView(inflater, container, savedInstanceState);

		View chatView = inflater.inflate(R.layout.activity_online_chat,
				container, false);
		return chatView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initData must run before the adapters are built, since they receive the lists it settles
		// on.
		initData();

		onlineChatFaqAdapter = new OnlineChatFAQAdapter(faqItems, getActivity());

		mChatListView.setAdapter(onlineChatFaqAdapter);

		setBuslineViewByData();

		mViewPager.setOnPageChangeListener(new MyOnPageChanger());

		// The request is sent last, so cached or default content is on screen while the network
		// call is pending.
		requestCustomerServiceChatAndFAQ();
	}

	private void initView(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.online_chat_vp);
		mChatListView = (MaxHeightListView) view
				.findViewById(R.id.online_chat_lv);
		mChatTitle = (TextView) view.findViewById(R.id.online_chat_faq_title);
		mIndexDots = (IndexDotsView) view.findViewById(R.id.dot_position);
		mIndexDots.setPosId(R.drawable.model_dot_selected,
				R.drawable.model_dot_normal);

		// getCacheDir returns a File, and string concatenation uses its path text.
		path = getActivity().getCacheDir() + "/CustomerHomeData";

	}

	private void initData() {
		// When nothing is restored, the fields keep their empty initial lists, and the default
		// branches below fill them.
		ConsumerServiceChatEntriesAndFAQResp customerServiceChats = (ConsumerServiceChatEntriesAndFAQResp) CustomerUtils
				.restoreObject(path);

		if (customerServiceChats != null) {
			// A restored response may carry null lists; both emptiness checks below treat null the
			// same as empty.
			consumerServiceChatEntries = customerServiceChats.ConsumerServiceChatEntries;
			faqItems = customerServiceChats.FaqItems;
		}

		// 如果客服聊天入口恢复后还是null，则生成默认的服务列表
		if (consumerServiceChatEntries == null
				|| consumerServiceChatEntries.size() == 0) {
			// There are nine default entries with ServBusiLine values 1 to 9. The seventh listed
			// has ID and ServBusiLine 9 and sits before 7 and 8, so position, not ID, decides
			// which icon it gets.
			String defaultCustomerServiceInfo = "[{\"ID\":\"1\",\"ImgUrl\":\"\",\"InitQuery\":\"\u4314\u4686\u4302\",\"Name\":\"国内酒店\",\"ServBusiLine\":1},{\"ID\":\"2\",\"ImgUrl\":\"\",\"InitQuery\":\"\u4271\u4bda\u91a7\",\"Name\":\"国际酒店\",\"ServBusiLine\":2},{\"ID\":\"3\",\"ImgUrl\":\"\",\"InitQuery\":\"\u4302\u341b\u4314\",\"Name\":\"火车票\",\"ServBusiLine\":3},{\"ID\":\"4\",\"ImgUr\":\"\",\"InitQuery\":\"\u341b\u4314\u3496\",\"Name\":\"汽车票\",\"ServBusiLine\":4},{\"ID\":\"5\",\"ImgUrl\":\"\",\"InitQuery\":\"\u91a7\u4302\u341b\",\"Name\":\"国内机票\",\"ServBusiLine\":5},{\"ID\":\"6\",\"ImgUrl\":\"\",\"InitQuery\":\"\u4302\u4686\u4271\",\"Name\":\"国际机票\",\"ServBusiLine\":6},{\"ID\":\"9\",\"ImgUrl\":\"\",\"InitQuery\":\"门票首推问题\",\"Name\":\"门票\",\"ServBusiLine\":9},{\"ID\":\"7\",\"ImgUrl\":\"\",\"InitQuery\":\"\u4bda\u4686\u4314\",\"Name\":\"账户\",\"ServBusiLine\":7},{\"ID\":\"8\",\"ImgUrl\":\"\",\"InitQuery\":\"\u3496\u4314\u4686\",\"Name\":\"其他\",\"ServBusiLine\":8}]";
			consumerServiceChatEntries = JSON.parseArray(
					defaultCustomerServiceInfo,
					ConsumerChatServiceEntry.class);
			if (consumerServiceChatEntries != null
					&& consumerServiceChatEntries.size() > 0) {
				int len = consumerServiceChatEntries.size();
				for (int i = 0; i < len; i++) {
					ConsumerChatServiceEntry consumerChatServiceEntry = consumerServiceChatEntries
							.get(i);
					// Icons are local drawables tied to position. For example, the entry at index
					// 6 (ServBusiLine 9) gets the icon at index 6.
					consumerChatServiceEntry.ImgId = buslineIconId[i];
				}
			}
		}

		// 如果恢复后的FAQ内容为空，则生成默认的FAQ内容
		if (faqItems == null || faqItems.size() == 0) {

			String defaultFAQInfo = "[{\"Content\":\"如何参与返现\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=fanxian\",\"ID\":\"1\",\"KeyWord\":\"返现\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":1},{\"Content\":\"如何提现\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=tixian\",\"ID\":\"2\",\"KeyWord\":\"提现\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":7},{\"Content\":\"如何使用红包\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=hongbao\",\"ID\":\"3\",\"KeyWord\":\"红包\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":1},{\"Content\":\"如何查询我的订单\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=dingdan\",\"ID\":\"4\",\"KeyWord\":\"订单\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":1},{\"Content\":\"担保费用如何退回\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=danbao\",\"ID\":\"5\",\"KeyWord\":\"担保\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":1},{\"Content\":\"如何修改账户手机号\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help.html?type=shouji\",\"ID\":\"6\",\"KeyWord\":\"账户\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":7},{\"Content\":\"其他常见问题\",\"FaqUrl\":\"http://faq.example/wireless/html/2015/12/faq/entry/help_more.html\",\"ID\":\"7\",\"KeyWord\":\"其他\",\"KeyWordColor\":\"#6495ED\",\"ServBusiLine\":8}]";

			// FAQ defaults are only parsed; unlike chat entries, they get no extra fields.
			faqItems = JSON.parseArray(defaultFAQInfo, FAQItem.class);
		}

	}

	// 去掉指定业务线的入口
	private void treateServiceChatEntry(
			List<ConsumerChatServiceEntry> consumerServiceChatEntries,
			int servBusline) {
		// This removes every entry whose ServBusiLine equals servBusline from the passed list in
		// place. Going through the iterator's remove avoids a ConcurrentModificationException, and
		// null entries are skipped rather than removed.
		if (consumerServiceChatEntries == null
				|| consumerServiceChatEntries.size() == 0) {
			return;
		}
		Iterator<ConsumerChatServiceEntry> chatServiceEntryIterator = consumerServiceChatEntries
				.iterator();
		while (chatServiceEntryIterator.hasNext()) {
			ConsumerChatServiceEntry chatServiceEntry = chatServiceEntryIterator
					.next();
			if (chatServiceEntry == null) {
				continue;
			}

			if (chatServiceEntry.ServBusiLine == servBusline) {
				chatServiceEntryIterator.remove();
			}
		}
	}

	private void setBuslineViewByData() {

		// initGridView rebuilds mListGridViews, so the pager adapter has to be created after it.
		initGridView(consumerServiceChatEntries);

		onLineChatBuslineViewPageradapter = new OnlineChatBuslineViewPagerAdapter(
				getActivity(), mListGridViews);

		mViewPager.setAdapter(onLineChatBuslineViewPageradapter);

		// Dots are drawn only when there are two or more pages; otherwise the indicator is reset
		// and redrawn.
		if (mListGridViews.size() > 1) {
			mIndexDots.initViews(mListGridViews.size(), 0);
		} else {
			mIndexDots.init();
			mIndexDots.invalidate();
			mIndexDots.postInvalidate();
		}

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {

		// A null response returns early, which also skips super.onTaskPost.
		if (t == null) {
			return;
		}
		JSONObject result;
		try {
			// The cast relies on the request having been made with StringResponse.class, as
			// requestCustomerServiceChatAndFAQ does. Malformed JSON is logged and dropped.
			result = (JSONObject) JSONObject
					.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException("BaseActivity", "", e);
			return;
		}
		// The result is only applied when the base class's response check passes.
		if (checkNetworkResponse(result)) {
			// The request option's husky value tells which API answered; only the chat/FAQ call is
			// handled.
			switch ((CustomerAPI) request.getRequestOption().getHusky()) {
			case getConsumerServiceChatEntriesAndFAQ:
				ConsumerServiceChatEntriesAndFAQResp customerServiceChats = JSON
						.parseObject(result.toString(),
								ConsumerServiceChatEntriesAndFAQResp.class);

				// A null list from the server keeps the current one, but an empty list does
				// replace it.
				if (customerServiceChats.FaqItems != null) {
					faqItems = customerServiceChats.FaqItems;
				}
				if (customerServiceChats.ConsumerServiceChatEntries != null) {
					consumerServiceChatEntries = customerServiceChats.ConsumerServiceChatEntries;
				}
				onlineChatFaqAdapter = new OnlineChatFAQAdapter(faqItems, getActivity());
				mChatListView.setAdapter(onlineChatFaqAdapter);
				setBuslineViewByData();
				// The whole response is saved, including any null lists. On the next start,
				// initData replaces those with defaults.
				CustomerUtils.saveObject(path, customerServiceChats);

				break;
			default:
				break;
			}
		}
		// The base class sees every non-null response that parsed, whether or not it was handled
		// here.
		super.onTaskPost(request, t);
	}

	private void requestCustomerServiceChatAndFAQ() {
		try {
			ConsumerServiceChatEntriesAndFAQReq req = new ConsumerServiceChatEntriesAndFAQReq();
			// getPackageInfo can throw NameNotFoundException. The broad catch below then swallows
			// it, and no request is sent.
			req.AppVersion = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;
			req.Platform = "android";
			// Dimension is written as height*width, for example "1920*1080".
			req.Dimension = CustomerUtils.getScreenHeight(getActivity()) + "*"
					+ CustomerUtils.getScreenWidth(getActivity());

			requestHttp(req, CustomerAPI.getConsumerServiceChatEntriesAndFAQ,
					StringResponse.class, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initGridView(
			List<ConsumerChatServiceEntry> consumerServiceChatEntries) {
		// 每页8个
		int PageCount = (int) Math.ceil(consumerServiceChatEntries.size() / 8f);
		// PageCount is ceil(size / 8f). For example, 9 entries give 1.125, which rounds up to 2
		// pages; 8 entries give 1 page; 0 entries give no pages and no grid views.
		mListGridViews = new ArrayList<MyGridView>();
		for (int i = 0; i < PageCount; i++) {
			MyGridView gv = new MyGridView(getActivity());
			// Each page's adapter gets the full list plus its page index i, so it can pick out its
			// own slice.
			OnlineChatBuslineGridViewAdapter gridViewAdapter = new OnlineChatBuslineGridViewAdapter(
					getActivity(), consumerServiceChatEntries, i);
			gv.setAdapter(gridViewAdapter);
			gv.setGravity(Gravity.CENTER);
			gv.setClickable(true);
			gv.setFocusable(true);
			// With four columns, a full page of eight entries fills two rows.
			gv.setNumColumns(4);
			mListGridViews.add(gv);

			gridViewAdapter.notifyDataSetChanged();
		}

	}

	class MyOnPageChanger implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected page index moves the highlighted dot, keeping the indicator in step
			// with swipes.
			mIndexDots.setCurrent(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
