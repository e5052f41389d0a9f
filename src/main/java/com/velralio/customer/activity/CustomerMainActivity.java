/*
 * Hosts a two-page customer service home where page 0 is the order FAQ fragment and page 1 is the
 * online chat fragment. Tabs and swipes both switch pages, and currentIndex is kept in step with
 * the ViewPager and the tab highlight. Whenever page 0 is selected or the activity resumes, it
 * asks the server for the user's recent chat. The reply fills chatToken and busLine and shows or
 * hides a shortcut into that chat. A countdown timer started in onResume repeats the request every
 * ten seconds, and a local broadcast can move the pager to a page given as a string extra.
 */
package com.velralio.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.FragmentAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.fragment.OnlineChatFragment;
import com.velralio.customer.fragment.OrderFAQServiceFragment;
import com.velralio.customer.utils.StatusBarUtil;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerMainActivity extends BaseVolleyActivity<IResponse<?>>
		implements OrderFAQServiceFragment.OnFragmentListener {
	private LinearLayout ordersFaqTab;
	private TextView ordersFaqTv;
	private View ordersFaqLine;
	
	private LinearLayout allServiceTab;
	private TextView allServiceTv;
	private View allServiceLine;

	private OnlineChatFragment mChatFg;
	private OrderFAQServiceFragment mCustomerFg;
	private ViewPager mPageVp;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentPagerAdapter mFragmentAdapter;
	/**
	 * Selected page index, 0 for order FAQ and 1 for chat; it must match the order in which
	 * fragments are added to mFragmentList below.
	 */
	private int currentIndex = 0;
	private ImageView phoneCustomer;
	//BroadcastReceiver------------------------
	private GoToCustomerServiceReceiver mToCustomerReceiver;
	private LinearLayout fastEntranceOfOnchattingView;
	/**
	 * chatToken and busLine hold the last getRecentChat reply and are passed to the chat page;
	 * they stay null and 0 until a reply arrives.
	 */
	private String chatToken;
	private int busLine;
	/**
	 * Created on the first onResume, restarted on later resumes, and cancelled in onDestroy or
	 * when the reply shows no chat to resume.
	 */
	private InputTimeCount chatTimeCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusColor(this, 0);
	}
	
	@Override
	protected void initContentView() {
		// initView must run first because initEvents and initData use the views it looks up.
		setContentView(R.layout.activity_service_home);
		initView();
		initEvents();
		initData();
	}

	private void initView() {
		ordersFaqTab = (LinearLayout) findViewById(R.id.ll_orders_faq);
		ordersFaqTv = (TextView) findViewById(R.id.tv_orders_faq);
		ordersFaqLine = (View) findViewById(R.id.v_orders_faq);
		
		allServiceTab = (LinearLayout) findViewById(R.id.ll_all_service);
		allServiceTv = (TextView) findViewById(R.id.tv_all_service);
		allServiceLine = (View) findViewById(R.id.v_all_service);
		
		fastEntranceOfOnchattingView = (LinearLayout) findViewById(R.id.fast_entrance_of_onchatting_layout);
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		phoneCustomer = (ImageView)findViewById(R.id.iv_call_phone_custom);
	}

	private void initEvents() {
		registerAllBroadcast(); //添加广播机制
		phoneCustomer.setOnClickListener(this);
		ordersFaqTab.setOnClickListener(this);
		allServiceTab.setOnClickListener(this);
		fastEntranceOfOnchattingView.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "index" extra leaves page 0.
			currentIndex = intent.getIntExtra(INDEX, 0);
		}
		// On launch, a logged-out user is always sent to page 1, whatever the extra asked for.
		if(!User.getInstance().isLogin()){
			currentIndex=1;
		}
		mChatFg = new OnlineChatFragment();
		mCustomerFg = new OrderFAQServiceFragment();
		mCustomerFg.setFragmentListener(this);
		//加入集合页
		mFragmentList.add(mCustomerFg);
		mFragmentList.add(mChatFg);
		// 默认显示，初始化选中状态
		updateSelectedView();
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(currentIndex);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				updateSelectedView();
			}
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 更新选中的状态
	 */
	private void updateSelectedView() {
		// Only 0 and 1 are handled; any other index leaves the highlight unchanged. Selecting page
		// 0 also refreshes the chat shortcut.
		switch (currentIndex) {
		case 0:
			ordersFaqTv.setSelected(true);
			ordersFaqLine.setSelected(true);
			allServiceTv.setSelected(false);
			allServiceLine.setSelected(false);
			requestRecentChat();
			break;
		case 1:
			ordersFaqTv.setSelected(false);
			ordersFaqLine.setSelected(false);
			allServiceTv.setSelected(true);
			allServiceLine.setSelected(true);
			
			break;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks are ignored entirely while isWindowLocked() returns true.
		if(!isWindowLocked()){
			super.onClick(v);
			switch(v.getId()){
				//进入对话界面
				case R.id.fast_entrance_of_onchatting_layout:
					gotoChattingPage();
					break;
				case R.id.ll_orders_faq:
					// The guard skips the extra recent-chat request when the tab is already
					// selected.
					if (currentIndex != 0) {
						currentIndex = 0;
						updateSelectedView();
						mPageVp.setCurrentItem(currentIndex);
					}
					break;
				case R.id.ll_all_service:
					if (currentIndex != 1) {
						currentIndex = 1;
						updateSelectedView();
						mPageVp.setCurrentItem(currentIndex);
					}
					break;
				case R.id.iv_call_phone_custom:
					MVTTools.recordClickEvent("userOnlineServicePage","c_phoneService");
					Intent intent = new Intent(this, PhoneCustomerHomeActivity.class);
					startActivity(intent);
					break;
				default:break;
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	//进入在线客服聊天界面
	private void gotoChattingPage(){
		try {
			Intent intent = new Intent(this, OnlineChatingActivity.class);
			// busLine comes from the last recent-chat reply, or 0 if none arrived.
			String defaultQuestion = getDefaultQuestion(busLine);
			intent.putExtra("initQuery", defaultQuestion);
			intent.putExtra("busLine", busLine);
			intent.putExtra("sourceCode", "1001");
			intent.putExtra("chatToken", chatToken);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps busLine 1 to 9 to a preset opening question; any other value, for example 0, 33 or 12,
	 * gets null from the map and falls back to the entry for 1.
	 */
	private String getDefaultQuestion(int busLine){
		HashMap<Integer, String> questions = new HashMap<Integer, String>();
		questions.put(1, "\u9638\u6ad9\u8741");
		questions.put(2, "\u4271\u4bda\u91a7");
		questions.put(3, "\u4302\u341b\u4314");
		questions.put(4, "\u341b\u4314\u3496");
		questions.put(5, "\u91a7\u4302\u341b");
		questions.put(6, "\u4302\u4686\u4271");
		questions.put(7, "\u4bda\u4686\u4314");
		questions.put(8, "\u3496\u4314\u4686");
		questions.put(9, "门票首推问题");
		String question = questions.get(busLine);
		if(StringUtils.isEmpty(question)){
			question = "\u9638\u6ad9\u8741";
		}
		return question;
	}
	
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response is ignored, and a parse failure is only logged, which leaves result null
		// so nothing is dispatched.
		if (t != null) {
			JSONObject result = null;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) t)
						.getContent());
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}
			// The husky set on the request identifies which API this reply answers.
			CustomerAPI api = (CustomerAPI) request.getRequestOption()
					.getHusky();
			if (result != null) {
				switch (api) {
					case getRecentChat: 
						processRecentChat(result);
						break;
					default:break;
				}
			}
		}
	}
	
	private void processRecentChat(JSONObject result){
		chatToken = result.getString("chatToken");
		busLine = result.getIntValue("busiLine");
		// The shortcut shows only when the token is non-empty, the timer exists and busLine is not
		// 33. For example, a token with busLine 33 hides it and cancels the timer, so polling
		// stops until the next onResume.
		if(StringUtils.isNotEmpty(chatToken)&&chatTimeCount!=null&&busLine!=33){
			fastEntranceOfOnchattingView.setVisibility(View.VISIBLE);
		}else{
			if(chatTimeCount!=null){
				chatTimeCount.cancel();
			}
			fastEntranceOfOnchattingView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onDestroy(){
	   // The timer is cancelled first so no tick can send a request while the activity is being
	   // torn down.
	   if(chatTimeCount!=null){
		   chatTimeCount.cancel();
	   }
	   unRegisterAllBroadcast();
	   super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see com.velralio.customer.fragment.OrderFAQServiceFragment.OnFragmentListener#footerViewClick()
	 */
	@Override
	public void footerViewClick() {
		// Jumps to page 1; currentIndex and the highlight are then updated through onPageSelected.
		mPageVp.setCurrentItem(1);
	}
	
	private void requestRecentChat(){
		// Logged-out users get no request, and the shortcut is simply hidden.
		if(!User.getInstance().isLogin()){
			fastEntranceOfOnchattingView.setVisibility(View.GONE);
		}else{
			JSONObject params = new JSONObject();
			// The user's card number is sent as the userId.
			params.put("userId", User.getInstance().getCardNo());
			RequestOption req = new RequestOption();
			req.setJsonParam(params);
			requestHttp(req, CustomerAPI.getRecentChat,
					StringResponse.class, false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refreshes once and then restarts polling from a full period.
		requestRecentChat();
		if(chatTimeCount!=null){
			chatTimeCount.cancel();
			chatTimeCount.start();
		}else{
			// Ticks every 1000 ms for CHAT_PERIOD_TIME.
			chatTimeCount = new InputTimeCount(CHAT_PERIOD_TIME, 1000);
			chatTimeCount.start();
		}
	}
	
	//Method------------------------------------------
	
	//注册广播
    private void registerAllBroadcast(){
    	// Registered in initEvents and unregistered in onDestroy.
    	mToCustomerReceiver = new GoToCustomerServiceReceiver();
    	IntentFilter intentFilterCustomer = new IntentFilter(ACTION_CUSTOMER_GO_HOME);
    	LocalBroadcastManager.getInstance(this).registerReceiver(mToCustomerReceiver, intentFilterCustomer);
    }
    
    //取消注册广播
    private void unRegisterAllBroadcast(){
    	try{
    		// Exceptions from unregistering are only printed.
    		LocalBroadcastManager.getInstance(this).unregisterReceiver(mToCustomerReceiver);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	//Properties-------------------------------------
	private static final int CHAT_PERIOD_TIME = 3*60*1000;
	private static final String TAG = "PluginBaseActivity";

	private static final String INDEX = "index";
	private static final String ACTION_CUSTOMER_GO_HOME = "com.velralio.customer.action.home";
	//BroadcastReceiver-------------------------------
	private class GoToCustomerServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Here the index arrives as a string extra, unlike the int extra read in initData.
			String index = intent.getStringExtra(INDEX);
			try {
				if (!StringUtils.isEmpty(index)) {
					currentIndex = Integer.valueOf(index);
				}
			} catch (NumberFormatException e) {
				// A non-numeric index such as "abc" falls back to page 0.
				currentIndex=0;
			}
			// As on launch, a logged-out user is forced to page 1.
			if(!User.getInstance().isLogin()){
				currentIndex=1;
			}
			if(mPageVp != null)
				mPageVp.setCurrentItem(currentIndex);
		}
	}
	
	class InputTimeCount extends CountDownTimer {  
		/**
		 * A copy of the interval is kept so onTick can turn milliseconds into whole seconds.
		 */
		private long countDownInterval = 1000;
	    public InputTimeCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);
	        this.countDownInterval = countDownInterval;
	    }  
	  
	    /**
	     * Nothing happens at the end, so polling stops after three minutes until the next
	     * onResume.
	     */
	    public void onFinish() {  
	    }  
	    //每隔十秒请求一次，剩余秒数可以被10整除就发起请求
	    public void onTick(long millisUntilFinished) {  
	    	// Whole seconds left, found by integer division; for example 169999 ms gives 169.
	    	String timeLeftStr = (millisUntilFinished/countDownInterval)+"";
	    	int timeLeft = Integer.valueOf(timeLeftStr);
	    	// Requests fire at 170, 160, and so on down to 10 seconds left, but never at 0.
	    	if(timeLeft>0&&timeLeft%10==0){
	    		requestRecentChat();
	    	}
	    }  
	}  
}
