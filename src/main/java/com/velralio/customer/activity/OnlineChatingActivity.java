/*
 * Runs a customer-service chat screen in which a robot answers questions first and the user can be
 * queued for, connected to, and released from a human agent. initContentView forces a login,
 * initData reads the launch extras and restores the per-card, per-busLine ChattingEntity from
 * shared preferences, and the chain UserRankInfo, servChatLogin, then order detail, FAQ or
 * greeting is driven by onTaskPost, which routes every JSON reply by the CustomerAPI it was sent
 * with. chatList is the one list behind the adapter: every add helper appends a ChatMsgEntity with
 * a viewType and hands the whole list to the adapter again, while history pages are spliced in at
 * the top behind a hint row. Human mode is a polling loop that reposts requestReceiveMsg every 3
 * seconds while artificialService.isPollingMsg() is true, with two CountDownTimers for the idle
 * timeout and the typing title. The token and agent state are written back to preferences only
 * when the page is left through backThisPage.
 */
package com.velralio.customer.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Globals;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.AnswerEntity;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ChattingEntity;
import com.velralio.customer.entity.ChattingImageInfo;
import com.velralio.customer.entity.EvaluateEntity;
import com.velralio.customer.entity.GetComplaintDictSubItemEntry;
import com.velralio.customer.entity.HtmlAttriMapEntity;
import com.velralio.customer.entity.KnowledgeFilter;
import com.velralio.customer.entity.QuestionEntity;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentOrderInfoForShow;
import com.velralio.customer.entity.RichTextEntity;
import com.velralio.customer.entity.ShowingImageEntity;
import com.velralio.customer.entity.ShowingOrderDetailEntity;
import com.velralio.customer.entity.SourceDataEntity;
import com.velralio.customer.entity.SourceOrderDetailEntity;
import com.velralio.customer.entity.request.GetOrderDetailForCallCenterReq;
import com.velralio.customer.entity.request.ServChatLoginReq;
import com.velralio.customer.entity.response.AppChatMessage;
import com.velralio.customer.entity.response.CheckServiceApplyResp;
import com.velralio.customer.entity.response.GetHistoryMessagesResp;
import com.velralio.customer.entity.response.GetOrderDetailForCallCenterResp;
import com.velralio.customer.entity.response.ReceiveMsgResp;
import com.velralio.customer.entity.response.ServiceApplyEnqueueResp;
import com.velralio.customer.entity.response.SyncServiceResp;
import com.velralio.customer.keyword.util.IMMUtils;
import com.velralio.customer.keyword.util.SoftKeyboardCompat;
import com.velralio.customer.keyword.vkb.LinearLayoutManager;
import com.velralio.customer.keyword.vkb.VirtualKeyboardController;
import com.velralio.customer.ui.SuperListView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.ChattingUpLoadImgAsyncTask;
import com.velralio.customer.utils.CompressUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.MathUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineChatingActivity extends BaseVolleyActivity<IResponse<?>>
        implements ElongPermissions.PermissionCallbacks{

    /**
     * Result extra key that backThisPage fills with connectCustomerSuccess, and only when the chat
     * was opened from the complaint form flow.
     */
    public static final String CONNECT_CUSTOMER_STATE = "connect_customer_state";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each of the
     * four values must stay distinct.
     */
    private static final int REQUEST_IMAGE_SYSTEM = 1;
    private static final int TAKE_PICTURE = 2;
    private static final int ACTIVITY_LOGIN_FOR_ONLINECHAT = 0;
    private static final int ACTIVITY_TASK_SELECT_ORDERS = 3;

    /**
     * Page name passed to every MVTTools show and click event recorded by this screen.
     */
    private final String MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE = "userServiceChatPage";

    // RP : Request Permission
    private static final int RP_CAMERA = 0;
    /**
     * Request codes for the two permission prompts; onPermissionsDenied switches on these values
     * to choose which settings dialog to show.
     */
    private static final int RP_STORAGE = 1;

    private OnlineChattingAdapter chattingAdapter;
    private SuperListView msgListView;
    private EditText messageEditText;
    private TextView sendMsgBtn;
    private ImageView plusMsgBtn;

    /**
     * Backing list for the adapter. After initData, index 0 always holds the loading-history hint
     * row, and processCustomerHistoryMessage removes index 0 on that assumption before inserting a
     * page.
     */
    private List<ChatMsgEntity> chatList;
    /**
     * Set together with photoFileName by takePhoto; the TAKE_PICTURE result only sends the photo
     * when this file still exists.
     */
    private File mTakePhotoFile;
    /**
     * Defaults to 1 and is replaced by the launch extra; it picks the stored ChattingEntity, the
     * order button visibility, the payment fields of the robot request and several source-code
     * rules.
     */
    private int busLine = 1;
    /**
     * Holds the chat token and the human-agent state (polling flag, timers, last message id, staff
     * name). Most request builders dereference it directly, so it must be set by initData before
     * any request goes out.
     */
    private ChattingEntity chattingEntity;
    private String userLevel = "";
    private String defaultQuestion = "你好呀";
    /**
     * question is the text every robot request sends; when it still equals defaultQuestion,
     * requestSyncService sends NeedSave false.
     */
    private String question = "你好呀";
    private String photoFileName;
    /**
     * Next history page to ask for. It starts at 1, grows by one for each page loaded by
     * pull-down, and is reset to 1 when login reports human mode.
     */
    private int pageIndex = 1;
    private int pageSize = 25;
    /**
     * Set in onDestroy and cleared in onResume; onTaskPost drops every reply while it is true.
     */
    private boolean isDestroy;
    private TimeCount timeCount;
    private InputTimeCount intputTimeCount;
    /**
     * Text held back while a human agent is being found; processCheckServiceApply sends it once
     * the agent is connected and isExceed20ToArtificial is still set.
     */
    private String exceed20ToArtificialQuestion;
    /**
     * Set by every session-closing method; the next robot-mode login then skips the entry flow
     * (order detail, FAQ or greeting) instead of replaying it.
     */
    private boolean isEvaluateFinish = false;
    /**
     * Set when the server reports a transfer (Status 5); the next robot-mode login then enqueues
     * for a human at once and clears it.
     */
    private boolean isCrossBuslineChat = false;
    /**
     * Source value sent with the chat login, chosen by treateSourceCode from the entry source
     * code; 5 is kept when no rule matches.
     */
    private int source = 5;
    private boolean isFromOrderFaq = false;
    private byte orderFrom;
    private SourceDataEntity sourceDataEntity;
    private GetOrderDetailForCallCenterResp orderDetailForCallCenterResp;
    /**
     * Copy of the flag passed to the last history request, kept because the reply handler needs it
     * to decide whether to advance pageIndex.
     */
    private boolean isNeedCurrentMsg = false;
    /**
     * True from the moment a long question triggers the switch to a human until the connection
     * succeeds and the held question is sent.
     */
    private boolean isExceed20ToArtificial = false;
    /**
     * Allows the back-tips dialog; a robot reply sets it true and a successful human connection
     * sets it false.
     */
    private boolean isNeedShowBackWindows = true;
    /**
     * Order status id from the order detail reply, passed to the extended robot request as
     * statusId.
     */
    private int statusId = 0;
    private boolean isNeedBackTips = false;
    private boolean isNeedSwitchArtificial = false;
    private int payment;
    /**
     * Counts replies with error code "700"; each one clears the token and logs in again, but only
     * while the count is 10 or less.
     */
    private int apiRequestLimits = 0;
    private String vouchSet;
    private KnowledgeFilter knowledgeFilter;
    private int knowledgeType;//是否使用Filter包含的关键词进行拉取FAQ
    //由目录选择进入表单 start
    private boolean fromComplaintFlag;  //true表示从 目录选择->表单进入聊天
    private GetComplaintDictSubItemEntry currentSubComplaintDict;
    private String complaintDesc;
    private List<String> imagePaths;
    private String orderNoFromComplaint;
    /**
     * connectCustomerSuccess and quitCustom together stop the complaint flow from enqueueing again
     * in onResume and after a failed enqueue reply.
     */
    private boolean connectCustomerSuccess;
    private boolean quitCustom;
    //由目录选择进入表单 end
    private VirtualKeyboardController.LayoutManager mLayoutManager;
    private SoftKeyboardCompat mSoftKeyboardCompat;
    private VirtualKeyboardController mVirtualKeyboardController;
    /**
     * The controller toggles a custom keyboard panel; the layout manager anchors it to the content
     * view and gives focus back to the message box when the soft input is wanted.
     */
    private View mVirtualKeyboardLayout;

    /**
     * Adapter callbacks for taps inside chat rows; each one feeds back into this activity's
     * request methods, so the adapter never sends requests itself.
     */
    private OnlineChattingAdapter.ItemClickListener questionListener =
            new OnlineChattingAdapter.ItemClickListener() {

                @Override
                public void onClickQuestion(String resendQuestion) {
                    // The trimmed text goes into question because requestSyncService reads the
                    // field, not the argument; the bubble itself shows the untrimmed text.
                    question = resendQuestion.trim();
                    addQuestionToList(resendQuestion, true);
                }

                @Override
                public void onClickQuestion(String resendQuestion, String requestId) {
                    question = resendQuestion.trim();
                    // requestId must be a decimal string; Integer.valueOf throws
                    // NumberFormatException on anything else.
                    addQuestionToList(resendQuestion, true, Integer.valueOf(requestId));
                }


                @Override
                public void resendQuestion(String resendQuestion, String questionId) {
                    // Resends under the old questionId, so the reply updates the existing bubble's
                    // send state instead of adding a new one.
                    question = resendQuestion;
                    requestSyncService(questionId);
                }

                @Override
                public void switchBaseLine(int baseLine, String initQuestion) {
                    // The stored entity for the new line is loaded before login, so the login
                    // carries that line's saved token rather than the current one.
                    busLine = baseLine;
                    question = initQuestion;
                    chattingEntity = getChattingEntityFromPreference(busLine);
                    requestChatLogin();
                }

                @Override
                public void convertService(int commType) {
                    // commType is not used; every conversion request goes through the same enqueue
                    // call.
                    requestServiceApplyEnqueue();
                }

                @Override
                public void evaluateService(EvaluateEntity evaluateEntity) {
                    requestSaveServiceScore(evaluateEntity);
                }

                @Override
                public void resendImage(String imageUrl, String itemId) {
                    // The rebuilt info keeps the original itemId, so progress updates from the new
                    // upload land on the bubble that failed.
                    ChattingImageInfo imgInfo = new ChattingImageInfo();
                    imgInfo.setImgUrl(imageUrl);
                    imgInfo.setItemId(itemId);
                    requestUploadImage(imgInfo);
                }

                @Override
                public void resendQuestion(String content, String questionId,
                        ShowingOrderDetailEntity orderDetailEntity) {
                    // Resends an order card through the human channel with the card's own html
                    // map.
                    requestASyncService(content, questionId, orderDetailEntity);
                }

            };

    private TextWatcher msgTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Only the final text matters: it decides whether the send button is enabled or
            // swapped for the plus button.
            showSendMsgBtn(s.toString());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag set by onDestroy so replies are handled again.
        this.isDestroy = false;
        treateOrderSelectBtnStyle();

        //选择目录->表单，而且会话没有结束而且还没有连接上客服
        if (fromComplaintFlag &&
                !quitCustom &&
                !connectCustomerSuccess) {
            // In the complaint form flow, each return to the page enqueues again until an agent
            // connects or the session is closed.
            requestServiceApplyEnqueue();
        }
    }

    private void treateOrderSelectBtnStyle()
    {
        // The stored amount is written as 1 the first time the order icon is tapped, so after that
        // the normal drawable is used for good.
        int orderClickAmount = getOrderIconClickAmountFromPreference();
        if (orderClickAmount != 0)
        {
            this.findViewById(R.id.iv_select_from_orders).setBackgroundResource(R.drawable.selector_chatting_select_order_normal);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before timers are cancelled and before super, so replies arriving during teardown
        // are dropped by onTaskPost.
        this.isDestroy = true;
        if (this.timeCount != null) {
            // Cancelling matters because TimeCount.onFinish calls closeServChat, which would add
            // rows and send a login for a finished page.
            this.timeCount.cancel();
        }
        if (this.intputTimeCount != null) {
            this.intputTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initContentView() {
        // ADJUST_RESIZE shrinks the window for the soft keyboard so the input bar and list stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_online_chating);
        setHeader(R.string.online_chat_reboot_title);

        initView();

        // 判断用户是否登录
        if (!User.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, ACTIVITY_LOGIN_FOR_ONLINECHAT);
        } else {
            initData();
            initEvent();
        }
    }

    private void initView() {
        // Only binds views and builds the keyboard controller; nothing here depends on intent data
        // or login state.
        msgListView = this.findViewById(R.id.lv_msg_list);
        msgListView.setHeaderTipText("松开加载聊天记录", "下拉加载聊天记录");
        messageEditText = this.findViewById(R.id.et_sendmessage);
        sendMsgBtn = this.findViewById(R.id.tv_send_msg);
        plusMsgBtn = this.findViewById(R.id.iv_plus_msg);
        messageEditText.addTextChangedListener(msgTextWatcher);
        mVirtualKeyboardLayout = findViewById(R.id.vkb_layout);
        mVirtualKeyboardController = new VirtualKeyboardController(this);
        mSoftKeyboardCompat = new SoftKeyboardCompat(this);
        // The layout manager needs the soft keyboard helper so it can swap between the system
        // keyboard and the custom panel.
        mLayoutManager = new LinearLayoutManager(this, mSoftKeyboardCompat);
        mLayoutManager.setAnchorView(findViewById(R.id.content));
        mLayoutManager.setSoftInputFocusView(messageEditText);
        mLayoutManager.setVirtualKeyboardView(mVirtualKeyboardLayout);
        mVirtualKeyboardController.setLayoutManager(mLayoutManager);
        MVTTools.recordShowEvent(MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE);
    }

    private void initEvent() {
        // Click handling for all these views is done in onClick by view id.
        findViewById(R.id.iv_select_img).setOnClickListener(this);
        findViewById(R.id.iv_select_from_camera).setOnClickListener(this);
        findViewById(R.id.iv_select_from_orders).setOnClickListener(this);
        // The order picker is offered only for busLine 1, 2 and 5.
        if (busLine == 1 || busLine == 2 || busLine == 5) {
            findViewById(R.id.select_orders_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.select_orders_layout).setVisibility(View.GONE);
        }
        plusMsgBtn.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        messageEditText.setOnClickListener(this);
        // 点击内容框外(或者数据为空) 收起键盘
        msgListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the custom panel if it is open, otherwise the soft keyboard; returning
                // false lets the list still scroll.
                if (!hideVirtualKeyboardIfNeeded(false)) {
                    IMMUtils.hideSoftInput(OnlineChatingActivity.this, messageEditText);
                }
                return false;
            }
        });

        this.msgListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads the older page in pageIndex without asking for current messages, so the
                // reply advances pageIndex.
                requestGetHistoryMessages(false, pageIndex);
            }
        });
    }

    private void initData() {
        // Intent params are read first because busLine, which chooses the stored entity, comes
        // from them.
        getIntentParams();
        String chatToken = getIntent().getStringExtra("chatToken");
        this.chattingEntity = getChattingEntityFromPreference(this.busLine);
        if (this.chattingEntity == null) {
            this.chattingEntity = new ChattingEntity();
        }
        this.chattingEntity.busLine = this.busLine;
        // A token passed in the launch intent replaces the one restored from preferences.
        if (StringUtils.isNotEmpty(chatToken)) {
            this.chattingEntity.chatToken = chatToken;
        }
        this.chatList = new ArrayList<ChatMsgEntity>();
        this.chattingAdapter = new OnlineChattingAdapter(this);
        this.chattingAdapter.setQuestionItemClickListener(questionListener);
        msgListView.setFooterStyle(R.string.loading_more, false, false);
        msgListView.setAdapter(this.chattingAdapter);
        this.chattingAdapter.setData(this.chatList);
        // This hint is added before any other row so it sits at index 0, where
        // processCustomerHistoryMessage expects it.
        addLoadingHistoryHint("下拉查看聊天记录");
        userLevel = User.getInstance().getGradeId();
        // With no grade id the rank request runs first and its reply calls requestChatLogin;
        // otherwise the login goes out at once.
        if (StringUtils.isEmpty(userLevel)) {
            requestUserRankInfo();
        } else {
            requestChatLogin();
        }
        showSendMsgBtn("");
    }

    public static boolean isYibotMvt() {
        // Reads an experiment variable with default "0"; only the value "1" returns true, which
        // switches RobotId to 2 and adds SourceId to robot requests.
        String expVarValue =
                MVTTools.getMvtExpVarValue("271", "258", "0");
        return expVarValue.equals("1");
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        this.busLine = getIntent().getIntExtra("busLine", 1);
        this.defaultQuestion = getIntent().getStringExtra("initQuery");
        this.payment = getIntent().getIntExtra("payment", 0);
        this.vouchSet = getIntent().getStringExtra("vouchSet");
        // An absent initQuery becomes the greeting, so the defaultQuestion.equals check in
        // requestSyncService always has a non-null receiver.
        if (StringUtils.isEmpty(this.defaultQuestion)) {
            this.defaultQuestion = "你好呀";
        }
        this.question = this.defaultQuestion;
        this.sourceDataEntity = new SourceDataEntity();
        SourceOrderDetailEntity orderDetailEntity = new SourceOrderDetailEntity();
        String sourceCode = intent.getStringExtra("sourceCode");

        String orderPayAmount = intent.getStringExtra("orderPrice");
        this.orderFrom = (byte) intent.getIntExtra("orderFrom", 0);
        this.isFromOrderFaq = intent.getBooleanExtra("isFromOrderFaq", false);
        this.isNeedBackTips = intent.getBooleanExtra("isNeedBackTips", false);
        // Runs after busLine is read: busLine 1 and 2 force back tips on whatever the extra said.
        setNeedBackTips();
        this.isNeedSwitchArtificial = intent.getBooleanExtra("isNeedSwitchArtificial", false);

        String hotelKnowledgeFilterStr =intent.getStringExtra("HotelKnowledgeFilter");
        // Parse failures are only logged; knowledgeType below follows the raw string being
        // non-empty, not the parse having worked.
        try {
            //设置filter，有filter时knowledgeType为1，否则为0
            knowledgeFilter= JSONObject.parseObject(hotelKnowledgeFilterStr,
                    KnowledgeFilter.class);
        }catch (Exception e){
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
        if (StringUtils.isNotEmpty(hotelKnowledgeFilterStr)){
            knowledgeType = 1;
        }else{
            knowledgeType = 0;
        }
        String faq = intent.getStringExtra("faqQuestion");
        boolean isFlightOrderFaq = intent.getBooleanExtra("isFlightOrderFaq", false);
        String stateCode = intent.getStringExtra("stateCode");
        // The FAQ extra is split on "##" and the segments holding "&&" are split again. For
        // "Q##x&&T&&K" the code takes richText "Q" from the first segment, type "T" and key "K",
        // so faqId becomes "K" and faqQuestion "Q".
        if (!StringUtils.isEmpty(faq)) {
            RichTextEntity entity = new RichTextEntity();
            String[] split = faq.split("##");
            for (int j = 0; j < split.length; j++) {
                if (split[j].contains("&&")) {
                    String richText = split[j].trim();
                    String[] splitRichText = richText.split("&&");
                    entity.richText = split[0].trim();
                    if (splitRichText.length > 2) {
                        entity.type = splitRichText[1].trim();
                        entity.key = splitRichText[2].trim();
                    }
                    entity.index = j;
                }
            }
            this.sourceDataEntity.setFaqId(entity.key);
            this.sourceDataEntity.setFaqQuestion(entity.richText);
        } else {
            // Without a FAQ the id is "0", which keeps later Integer parsing of faqId valid.
            this.sourceDataEntity.setFaqId("0");
            this.sourceDataEntity.setFaqQuestion("");
        }



        this.fromComplaintFlag = intent.getBooleanExtra("fomr_complaint_fill_flag", false);

        // An orderNo of 0 means no order and turns off the order detail request below.
        Long orderNo = intent.getLongExtra("orderNo", 0L);
        orderDetailEntity.setOrderId(orderNo);
        orderDetailEntity.setOrderPrice(orderPayAmount);
        orderDetailEntity.setStateCode(stateCode);

        this.sourceDataEntity.setSourceCode(sourceCode);
        this.sourceDataEntity.setOrderDetailEntity(orderDetailEntity);
        this.sourceDataEntity.setFlightOrderFaq(isFlightOrderFaq);

        // Changes only the local copy after it was stored, so for busLine 5 a flight FAQ no longer
        // blocks the order detail request.
        if(busLine == 5)
            isFlightOrderFaq = false;

        // The order detail is fetched at login only when a source code came in, it is not a flight
        // FAQ, the user did not ask to go straight to a human, and an order number exists.
        if (StringUtils.isNotEmpty(sourceCode) &&
                !isFlightOrderFaq &&
                !this.isNeedSwitchArtificial && orderNo != 0) {
            this.sourceDataEntity.setNeedRequestOrderDetial(true);
        } else {
            this.sourceDataEntity.setNeedRequestOrderDetial(false);
        }

        // Runs after setSourceCode because it may overwrite the stored source code.
        treateSourceCode(sourceCode);

        // The greeting is used when no initial query came in.
        if (StringUtils.isEmpty(this.question)) {
            this.question = "你好呀";
        }

        //由目录选择进入表单 start
        this.currentSubComplaintDict = (GetComplaintDictSubItemEntry) intent.getSerializableExtra("sub_complaintdict");
        String jsonImagPath = intent.getStringExtra("complaint_img_path");
        this.complaintDesc = intent.getStringExtra("complaint_desc");
        this.imagePaths = JSON.parseArray(jsonImagPath,String.class);
        // Becomes "0" when no order number was passed.
        this.orderNoFromComplaint = String.valueOf(intent.getLongExtra("orderNo", 0L));
        //由目录选择进入表单 end
    }

    private void setNeedBackTips() {
        if (busLine == 2 || busLine == 1) {
            this.isNeedBackTips = true;
        }
    }

    // 根据入口的sourceCode确定请求使用的source
    private void treateSourceCode(String sourceCode) {
        // Returns early on null, leaving source at its current value even when isFromOrderFaq is
        // set. Example: busLine 1 with "1121" gets source 5 from the first block, then source code
        // "1001" and source 21 from the busLine 1 block, and finally 7 if isFromOrderFaq.
        if (sourceCode == null) {
            return;
        }
        if ("1001".equals(sourceCode) ||
                "1002".equals(sourceCode) ||
                "1003".equals(sourceCode)) {
            this.source = 4;
        }else if("1511".equals(sourceCode)){
            // "1511" also rewrites the stored source code to "1003".
            this.source = 14;
            this.sourceDataEntity.setSourceCode("1003");
        } else {
            this.source = 5;
        }

        // For busLine 1 the stored source code is always rewritten to "1001", whatever came in.
        if (this.busLine == 1) {
            this.sourceDataEntity.setSourceCode("1001");
            if ("1101".equals(sourceCode)) {
                this.source = 12;
            } else if ("1119".equals(sourceCode)) {
                this.source = 19;
            } else if ("1120".equals(sourceCode)) {
                this.source = 20;
            } else if ("1121".equals(sourceCode)) {
                this.source = 21;
            } else if ("1122".equals(sourceCode)) {
                this.source = 22;
            } else if ("1123".equals(
                    sourceCode)) {
                this.source = 23;
            } else if ("1124".equals(
                    sourceCode)) {
                this.source = 24;
            } else if ("1125".equals(
                    sourceCode)) {
                this.source = 25;
            } else if ("1126".equals(
                            sourceCode)) {
                this.source = 26;
            }
        } else if (this.busLine == 3) {
            if("1301".equals(sourceCode) ||
                    "1301".equals(sourceCode)){
                this.source = 33;
                this.sourceDataEntity.setSourceCode("1003");
            }else if("1303".equals(sourceCode)){
                this.source = 34;
            }else if("1304".equals(sourceCode)){
                this.source = 4;
            }
        }

        if(this.isFromOrderFaq){
            this.source = 7;
        }
    }

    private void requestUserRankInfo() {
        // The reply is handled by processUserRankInfo, which stores the grade and then starts the
        // chat login.
        RequestOption requestOption = new RequestOption();
        JSONObject obj = new JSONObject();

        obj.put("CardNo", User.getInstance().getCardNo());
        // The proxy message is sent only when the user object has one.
        if (User.getInstance().getProxyMsg() != null) {
            obj.put("proxy", User.getInstance().getProxyMsg());
        }
        requestOption.setJsonParam(obj);
        this.requestHttp(requestOption, CustomerAPI.UserRankInfo, StringResponse.class, true);
    }

    private void requestChatLogin() {
        // Any exception while building the request, such as a missing package info, is logged and
        // no login is sent.
        try {
            ServChatLoginReq req = new ServChatLoginReq();
            req.AppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            req.BusiLine = (byte) this.busLine;
            req.ChatToken = this.chattingEntity.chatToken;
            int servType;
            // ServType is 2 when a human session is being polled and 5 otherwise; the reply is
            // handled in processChatLogin.
            if (this.chattingEntity.artificialService.isPollingMsg()) {
                servType = 2;
            } else {
                servType = 5;
            }
            if (isYibotMvt()) {
                req.RobotId = 2;
            } else {
                req.RobotId = 1;
            }
            req.ServType = servType;
            req.Source = this.source;
            // Concatenation with "" turns the card number into a string, since the request fields
            // are strings.
            req.UserId = "" + User.getInstance().getCardNo();
            req.UserLevel = this.userLevel;

            ServChatLoginReq.AppChatCustomerInfo appChatCustomerInfo =
                    new ServChatLoginReq.AppChatCustomerInfo();
            appChatCustomerInfo.CustomerEmailAddress = "" + User.getInstance().getEmail();
            appChatCustomerInfo.CustomerIP = CustomerUtils.getLocalIpAddress();
            appChatCustomerInfo.CustomerLocation = "";
            appChatCustomerInfo.CustomerName = "" + User.getInstance().getName();
            appChatCustomerInfo.CustomerPhone = "" + User.getInstance().getPhoneNo();
            appChatCustomerInfo.OrderId = "";
            req.AppChatCustomerInfo = appChatCustomerInfo;
            this.requestHttp(req, CustomerAPI.servChatLogin, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }

    }

    // 携带extendMessage重新登录
    private void requestChatLogin(int busLine, String extendMessage) {
        // Used for transfers: busLine comes from the caller (switchArtificialServChat passes 0),
        // ServType is 1 instead of 5 outside polling, and the server's extendMessage is passed
        // through.
        try {
            ServChatLoginReq req = new ServChatLoginReq();
            req.AppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            req.BusiLine = (byte) busLine;
            req.ChatToken = this.chattingEntity.chatToken;
            int servType;
            if (this.chattingEntity.artificialService.isPollingMsg()) {
                servType = 2;
            } else {
                servType = 1;
            }
            if (isYibotMvt()) {
                req.RobotId = 2;
            } else {
                req.RobotId = 1;
            }
            req.ServType = servType;
            req.Source = this.source;
            req.UserId = "" + User.getInstance().getCardNo();
            req.UserLevel = this.userLevel;
            req.ExtendMessage = extendMessage;

            ServChatLoginReq.AppChatCustomerInfo appChatCustomerInfo =
                    new ServChatLoginReq.AppChatCustomerInfo();
            appChatCustomerInfo.CustomerEmailAddress = "" + User.getInstance().getEmail();
            appChatCustomerInfo.CustomerIP = CustomerUtils.getLocalIpAddress();
            appChatCustomerInfo.CustomerLocation = "";
            appChatCustomerInfo.CustomerName = "" + User.getInstance().getName();
            appChatCustomerInfo.CustomerPhone = "" + User.getInstance().getPhoneNo();
            appChatCustomerInfo.OrderId = "";
            req.AppChatCustomerInfo = appChatCustomerInfo;
            this.requestHttp(req, CustomerAPI.servChatLogin, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    public void requestOrderDetail(long orderId) {
        // Asks for a summary of the order with the current busLine and orderFrom;
        // processOrderDetail handles the reply.
        GetOrderDetailForCallCenterReq orderDetailreq = new GetOrderDetailForCallCenterReq();
        orderDetailreq.CardNo = User.getInstance().getCardNo();
        orderDetailreq.imageSize = 3;
        orderDetailreq.orderNo = (int) orderId;
        orderDetailreq.imageType = 2;
        orderDetailreq.productLine = this.busLine;
        orderDetailreq.orderFrom = this.orderFrom;
        this.requestHttp(orderDetailreq, CustomerAPI.getOrderDetailForCallCenter,
                StringResponse.class, true);
    }

    private void requestSyncService(String questionId) {
        // Plain robot question. The tag is the bubble's questionId, so onTaskPost can hand it to
        // processSyncService to update that bubble.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("Token", this.chattingEntity.chatToken);
        jsonParam.put("Platform", "android");
        jsonParam.put("Query", this.question);
        // payment and vouchSet are sent only for busLine 1.
        if (busLine == 1) {
            jsonParam.put("payment", payment);
            jsonParam.put("vouchSet", vouchSet);
        }
        // The greeting or default question is sent with NeedSave false, every other text with
        // NeedSave true.
        if (this.defaultQuestion.equals(this.question)) {
            jsonParam.put("NeedSave", false);
        } else {
            jsonParam.put("NeedSave", true);
        }
        if (isYibotMvt()) {
            jsonParam.put("SourceId", 1);
        }

        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        req.setTag(questionId);
        this.requestHttp(req, CustomerAPI.syncService, StringResponse.class, false);
    }

    private void requestSyncService(String questionId, String extType, int statusId, int requestId) {
        // Extended robot question that also sends the source code, the order state as ExtType, the
        // status id and the FAQ request id.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("Token", this.chattingEntity.chatToken);
        jsonParam.put("Platform", "android");
        jsonParam.put("Query", this.question);
        if (busLine == 1) {
            jsonParam.put("payment", payment);
            jsonParam.put("vouchSet", vouchSet);
        }
        if (this.defaultQuestion.equals(this.question)) {
            jsonParam.put("NeedSave", false);
        } else {
            jsonParam.put("NeedSave", true);
        }
        jsonParam.put("SourceCode", sourceDataEntity.getSourceCode());
        jsonParam.put("ExtType", extType);

        jsonParam.put("ExtType1", null);
        jsonParam.put("ExtType2", null);
        jsonParam.put("statusId", statusId);
        jsonParam.put("RequestId", requestId);

        // The knowledge filter goes out only when one was passed in and the "MAPIQA" app switch is
        // on; otherwise knowledgeType is sent as 0.
        if (knowledgeType == 1 && Utils.getAppSwitch("MAPIQA", false)){
            jsonParam.put("KnowledgeFilter", knowledgeFilter);
            jsonParam.put("knowledgeType", 1);
        }else{
            jsonParam.put("knowledgeType", 0);
        }
        if (isYibotMvt()) {
            jsonParam.put("SourceId", 1);
        }

        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        req.setTag(questionId);
        this.requestHttp(req, CustomerAPI.syncService, StringResponse.class, false);
    }

    private void requestReceiveMsg(int LatestMsgId) {
        // LatestMsgId is the id of the last agent message already shown, so the reply carries only
        // newer messages.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        jsonParam.put("LatestMsgId", LatestMsgId);

        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        this.requestHttp(req, CustomerAPI.receiveMsg, StringResponse.class, false);
    }

    private void requestASyncService(String content, String questionId) {
        // Sends user text to the human agent; the questionId tag lets processAsyncService update
        // the bubble.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("UserId", "" + User.getInstance().getCardNo());
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        jsonParam.put("Content", content);

        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        req.setTag(questionId);
        this.requestHttp(req, CustomerAPI.asyncService, StringResponse.class, false);
    }

    private void requestASyncService(String content, String questionId,
            ShowingOrderDetailEntity orderDetailEntity) {
        // Sends an order card to the agent: empty Content, ContentType "1" and the card's html map
        // plus flight and train info.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("UserId", "" + User.getInstance().getCardNo());
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        jsonParam.put("Content", "");
        jsonParam.put("HtmlAttriMap", orderDetailEntity.getMap());
        jsonParam.put("ContentType", "1");
        jsonParam.put("flightInfo", orderDetailEntity.flightOrderInfo);
        jsonParam.put("trainInfo", orderDetailEntity.trainOrderInfo);
        jsonParam.put("productLine", "" + busLine);

        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        req.setTag(questionId);
        this.requestHttp(req, CustomerAPI.asyncService, StringResponse.class, false);
    }

    private void requestServiceApplyEnqueue() {
        // Asks to queue for a human; processServiceApplyEnqueue handles the reply.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        this.requestHttp(req, CustomerAPI.serviceApplyEnqueue, StringResponse.class, false);
    }

    private void requestCheckServiceApply() {
        // Asks how the queued request is doing; processCheckServiceApply may call it again after
        // each reply.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        this.requestHttp(req, CustomerAPI.checkServiceApply, StringResponse.class, false);
    }

    private void requestCloseServChat() {
        // Ends the human session; on success onTaskPost calls closeServChat.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ChatToken", this.chattingEntity.chatToken);
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        this.requestHttp(req, CustomerAPI.closeServChat, StringResponse.class, true);
    }

    private void requestSaveServiceScore(EvaluateEntity evaluateEntity) {
        // The evaluate entity is the tag so the reply handler can mark that same row as evaluated.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ChatToken", evaluateEntity.getEvaluateToken());
        jsonParam.put("ServiceScore", evaluateEntity.getEvaluateScore());
        jsonParam.put("ServiceComment", evaluateEntity.getEvaluateComment());
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        req.setTag(evaluateEntity);
        this.requestHttp(req, CustomerAPI.saveServiceScore, StringResponse.class, true);
    }

    private void requestGetHistoryMessages(boolean isNeedCurrentMsg, int pageIndex) {
        // The flag is stored because the reply handler needs it and the request carries no tag.
        this.isNeedCurrentMsg = isNeedCurrentMsg;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("UserId", "" + User.getInstance().getCardNo());
        jsonParam.put("PageSize", this.pageSize);
        jsonParam.put("PageIndex", pageIndex);
        jsonParam.put("needCurrentMsg", isNeedCurrentMsg);
        jsonParam.put("BusiLine", this.busLine);
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        this.requestHttp(req, CustomerAPI.getHistoryMessages, StringResponse.class, false);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the window is locked.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            // The header confirm button is only shown during human sessions (setConfirmButton),
            // where it closes the chat.
            case R.id.common_head_ok:
                requestCloseServChat();
                break;
            case R.id.iv_select_img:
                selectPhoto();
                break;
            case R.id.iv_select_from_camera:
                // The camera path needs both camera and storage permissions; when either is
                // missing the prompts are shown and onPermissionsGranted calls takePhoto again.
                if(ElongPermissions.hasPermissions(this
                    ,new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                    takePhoto();
                }else{
                    if (!ElongPermissions.hasPermissions(this, new String[]{android.Manifest.permission.CAMERA})) {
                        ElongPermissions.requestPermissions(this, "请求相机拍照权限",
                            RP_CAMERA, new String[]{android.Manifest.permission.CAMERA});
                    } else if(!ElongPermissions.hasPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                        ElongPermissions.requestPermissions(this, "请求存储权限",RP_STORAGE,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
                break;
            case R.id.iv_select_from_orders:
                saveOrderIconClickAmountToPreference(1); //数量非0表示点击历史选择
                gotoSelectOrders();
                break;
            case R.id.et_sendmessage:
                hideVirtualKeyboardIfNeeded(true);
                break;
            case R.id.tv_send_msg:
                // The trimmed box text becomes question, which the robot request reads from the
                // field.
                this.question = this.messageEditText.getText().toString().trim();
                if (StringUtils.isEmpty(this.question)) {
                    return;
                } else if (StringUtils.isEmpty(this.chattingEntity.chatToken)) {
                    // 没有获取到token,重新请求
                    requestChatLogin();
                    return;
                } else {
                    // In robot mode a question longer than 20 characters switches to a human the
                    // first time. Example: a 21-character question clears the box, sets
                    // isExceed20ToArtificial and is held until an agent connects; later long
                    // questions go to the robot until that flag is cleared.
                    if (this.question.length() > 20 &&
                            !this.isExceed20ToArtificial
                            && !this.chattingEntity.artificialService.isPollingMsg()) {
                        this.messageEditText.setText("");
                        this.isExceed20ToArtificial = true;
                        switchToArtificialState(this.question);
                        return;
                    } else {
                        this.messageEditText.setText("");
                    }

                    // The second argument is true in robot mode, so the text goes to the robot,
                    // and false while polling, so it goes to the agent.
                    addQuestionToList(this.question,
                            !this.chattingEntity.artificialService.isPollingMsg());
                }
                break;
            case R.id.iv_plus_msg:
                // Opens or closes the custom panel.
                mVirtualKeyboardController.toggleVirtualKeyboard();
                break;
            default:
                break;
        }
    }

     private void sendQuestion2Custom(){
         // Builds the complaint summary from order number, complaint item name and description;
         // currentSubComplaintDict must be non-null here. The bubble is shown as sent (state 1)
         // and the same text goes to the agent.
         if(this.chattingEntity != null){
             QuestionEntity questionEntity = new QuestionEntity();
             questionEntity.setQuestion("咨询订单编号: " + orderNoFromComplaint+"\n\n咨询的问题是: " + currentSubComplaintDict.contentName+"\n问题描述:\n"+complaintDesc);
             questionEntity.setSendDate(new Date(System.currentTimeMillis()));
             questionEntity.setSendState(1);
             ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
             chatMsgEntity.setQuestionEntity(questionEntity);
             chatMsgEntity.setViewType(0);
             chatList.add(chatMsgEntity);
             this.chattingAdapter.setData(this.chatList);
             this.msgListView.setSelection(this.msgListView.getCount() - 1);
             this.exceed20ToArtificialQuestion = "咨询订单编号: " + orderNoFromComplaint+"\n\n咨询的问题是: " + currentSubComplaintDict.contentName+"\n问题描述:\n"+complaintDesc;
             requestASyncService(this.exceed20ToArtificialQuestion,
                     questionEntity.getQuestionId());

         }
     }

    private void gotoSelectOrders()
    {
        // Clicks are recorded before the picker opens; the chosen order returns in
        // onActivityResult under ACTIVITY_TASK_SELECT_ORDERS.
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE, "ordersend");

        Intent intent = new Intent();
        intent.setClass(this, OnlineChattingSelectOrdersActivity.class);
        // With a source code, the order detail flag is set again, so the next agent connection
        // sends the order card from the stored order detail reply.
        if (StringUtils.isNotEmpty(sourceDataEntity.getSourceCode()))
        {
            sourceDataEntity.setNeedRequestOrderDetial(true);
            intent.putExtra("orderId", String.valueOf(sourceDataEntity.getOrderDetailEntity().getOrderId()));
        }
        intent.putExtra("busLine", busLine);
        startActivityForResult(intent, ACTIVITY_TASK_SELECT_ORDERS);
    }

    private void selectPhoto() {
        // The chosen image comes back under REQUEST_IMAGE_SYSTEM.
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picture, REQUEST_IMAGE_SYSTEM);
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE, "photos");
    }

    public void takePhoto() {
        // Photos go to a fixed folder under external storage, named by the current time in
        // milliseconds.
        String saveDir = Environment.getExternalStorageDirectory() + "/Elong/Photo";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoFileName = saveDir + "/" + System.currentTimeMillis() + ".jpg";

            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            mTakePhotoFile = new File(photoFileName);
            // Any old file with that name is removed and an empty one made, so the capture result
            // can be checked by file existence.
            mTakePhotoFile.delete();
            if (!mTakePhotoFile.exists()) {
                try {
                    mTakePhotoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // 启动拍照,并保存到临时文件
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri mImageCaptureUri;
                // From API 24 a file URI may not be passed to another app, so a MediaStore row
                // pointing at the file is inserted and its content URI used instead. From API 29 the
                // store names the file itself, and the photo is the file of that row.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues contentValues = new ContentValues(3);
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mTakePhotoFile.getName());
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Elong");
                    mImageCaptureUri = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Cursor cursor = getContentResolver().query(mImageCaptureUri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    cursor.moveToFirst();
                    photoFileName = cursor.getString(0);
                    cursor.close();
                    mTakePhotoFile = new File(photoFileName);
                } else if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTakePhotoFile.getAbsolutePath());
                    mImageCaptureUri = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    mImageCaptureUri = Uri.fromFile(mTakePhotoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, TAKE_PICTURE);
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE, "takephotos");
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "请检查相机设备", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(this, "请检查手机存储设备", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class sees every reply first; nothing is processed after destroy or for a null
        // reply.
        super.onTaskPost(request, t);
        if (this.isDestroy || t == null) {
            return;
        }
        JSONObject result;
        try {

            // An empty body or one that does not parse to an object ends processing; a
            // JSONException is only logged.
            if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                return;
            }
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());

            if (result == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }
        // The CustomerAPI the request was sent with decides how the reply is handled.
        CustomerAPI customerAPI = (CustomerAPI) request.getRequestOption().getHusky();
        // Error code "1016" from the human channel ends the session without evaluation; "1001"
        // from either channel sends a new login.
        if (customerAPI == CustomerAPI.asyncService && "1016".equals(result.getString("ErrorCode"))) {
            closeServChatWithoutEvaluate();
        } else if ((customerAPI == CustomerAPI.syncService || customerAPI == CustomerAPI.asyncService) && "1001".equals(result.getString("ErrorCode"))) {
            requestChatLogin();
        } else if ("700".equals(result.getString("ErrorCode"))) {
            this.apiRequestLimits ++;
            if(apiRequestLimits <= 10){
                this.chattingEntity.chatToken = "";
                requestChatLogin();
            }
        } else {
            switch (customerAPI) {
                case UserRankInfo:
                    if (checkNetworkResponse(result)) {
                        processUserRankInfo(result);
                    }
                    break;
                case servChatLogin:
                    if (checkNetworkResponse(result)) {
                        processChatLogin(result);
                    }
                    break;
                case syncService:
                    // Any robot reply allows the back-tips dialog again.
                    this.isNeedShowBackWindows = true;
                    String questionId = (String) request.getRequestOption().getTag();
                    processSyncService(result, questionId);
                    break;
                case asyncService:
                    String asyncQuestionId = (String) request.getRequestOption().getTag();
                    processAsyncService(result, asyncQuestionId);
                    break;
                case serviceApplyEnqueue:
                    processServiceApplyEnqueue(result);
                    break;
                case saveServiceScore:
                    if (checkNetworkResponse(result)) {
                        // The tag set in requestSaveServiceScore comes back here, so the rated row
                        // itself is marked as no longer open to rating.
                        EvaluateEntity evaluateEntity = (EvaluateEntity) request
                                .getRequestOption().getTag();
                        evaluateEntity.setCanEvaluate(false);
                        evaluateEntity.setShowUnsatisfiedLayout(false);
                        this.chattingAdapter.updateEvaluateState(evaluateEntity);
                        addGrayStateToList("感谢您的评价，我们会继续努力");
                    }
                    break;
                case getHistoryMessages:
                    processCustomerHistoryMessage(result);
                    break;
                case closeServChat:
                    if (checkNetworkResponse(result)) {
                        closeServChat();
                    }
                    break;
                case checkServiceApply:
                    processCheckServiceApply(result);
                    break;
                case receiveMsg:
                    processReceiveMsg(result);
                    break;
                case getOrderDetailForCallCenter:
                    processOrderDetail(result);
                    break;
                default:
                    break;
            }
        }
    }

    private void processOrderDetail(JSONObject result) {
        // For busLine 5 the state code is taken from the flight info's shown status when flight
        // info exists.
        try {
            this.orderDetailForCallCenterResp =
                    JSON.parseObject(result.toString(), GetOrderDetailForCallCenterResp.class);
            if (this.orderDetailForCallCenterResp != null &&
                    !this.orderDetailForCallCenterResp.IsError) {
                if (busLine == 5) {
                    if(orderDetailForCallCenterResp.flightInfo!=null) {
                        orderDetailForCallCenterResp.stateCode = this.orderDetailForCallCenterResp.flightInfo.orderStatusShow;
                    }
                }
                this.sourceDataEntity.getOrderDetailEntity()
                        .setStateCode(this.orderDetailForCallCenterResp.stateCode);
                // Stored FAQ text is sent to the robot with faqId as the request id; without it an
                // empty query carries only the order state and status id. A non-numeric faqId
                // makes Integer.valueOf throw, and the catch below only logs it.
                final String question = this.sourceDataEntity.getFaqQuestion();
                this.statusId = this.orderDetailForCallCenterResp.statusId;


                if (!StringUtils.isEmpty(question)) {
                    this.question = question.trim();
                    addQuestionToList(question.trim(), true,
                            Integer.valueOf(this.sourceDataEntity.getFaqId()));
                    return;
                } else {
                    requestSyncService("",
                            this.orderDetailForCallCenterResp.stateCode,
                            this.statusId, 0);
                    return;
                }

            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void sendAndShowOrderDetails(GetOrderDetailForCallCenterResp resp){
        // Builds the order card shown in the chat and the html map sent to the agent;
        // processCheckServiceApply calls it once an agent connects and the order detail flag is
        // set.
        ShowingOrderDetailEntity orderDetailEntity = new ShowingOrderDetailEntity();
        orderDetailEntity.setHotelName(resp.hotelName);
        orderDetailEntity.setOrderNo(MathUtils.parseInt(String.valueOf(this.sourceDataEntity.getOrderDetailEntity().getOrderId())));
        orderDetailEntity.setImgUrl(resp.imgUrl);
        // busLine 1 shows the price from the launch intent; other lines format the reply's
        // payAmount with its currency.
        if (this.busLine == 1) {
            orderDetailEntity.setPayAmount(this.sourceDataEntity.getOrderDetailEntity()
                            .getOrderPrice());
        } else {
            orderDetailEntity.setPayAmount(getPriceString(CustomerUtils.formatAmountStr(resp.payAmount), resp.currency));
        }
        orderDetailEntity.setRoomTypeName(resp.roomTypeName);
        orderDetailEntity.setStateCode(resp.stateCode);
        orderDetailEntity.setArriveLeaveDateDesc(resp.arriveLeaveDateDesc);
        orderDetailEntity.setApplyCouponStatusDesc(resp.applyCouponStatusDesc);
        orderDetailEntity.setStateName(resp.stateName);
        orderDetailEntity.setTicketDesc(resp.ticketDesc);
        orderDetailEntity.setTicketOrderId(resp.ticketOrderId);
        orderDetailEntity.setHotelTicketOrder(resp.isHotelTicketOrder);
        orderDetailEntity.setBusLine(busLine);
        orderDetailEntity.setTicketDesc(resp.ticketDesc);
        orderDetailEntity.setHotelTicketOrder(resp.isHotelTicketOrder);
        orderDetailEntity.setTicketOrderId(resp.ticketOrderId);
        orderDetailEntity.flightOrderInfo = resp.flightInfo;
        orderDetailEntity.trainOrderInfo = resp.trainOrderInfo;
        User user = User.getInstance();
        HtmlAttriMapEntity htmlEntity = new HtmlAttriMapEntity();
        htmlEntity.Apply_Coupon_StatusDes = resp.applyCouponStatusDesc;
        htmlEntity.ARRIVE_LEAVE_DATE = resp.arriveLeaveDateDesc;
        htmlEntity.CARD_NO = String.valueOf(user.getCardNo());
        htmlEntity.GUEST = resp.gutests;
        htmlEntity.HOTEL_NAME = resp.hotelName;
        htmlEntity.ORDER_ID = String.valueOf(this.sourceDataEntity.getOrderDetailEntity
                ().getOrderId());
        // Only busLine 1 adds status text, order type and the two cash-back amounts, each
        // formatted only when present.
        if (this.busLine == 1) {
            htmlEntity.ORDER_PRICE = this.sourceDataEntity.getOrderDetailEntity()
                    .getOrderPrice();
            htmlEntity.STATUSDESC =resp.statusDesc;
            htmlEntity.ORDERTYPE = resp.orderType;
            if (resp.cashBackMoney != null) {
                htmlEntity.CASHBACKMONEY = getPriceString(CustomerUtils.formatAmountStr(resp.cashBackMoney.doubleValue()));
            }
            if (resp.hongbaoBackMoney != null) {
                htmlEntity.HONGBAOBACKMONEY = getPriceString(CustomerUtils.formatAmountStr(resp.hongbaoBackMoney.doubleValue()));
            }
        } else {
            htmlEntity.ORDER_PRICE = getPriceString(CustomerUtils.formatAmountStr(resp.payAmount), resp.currency);
        }

        htmlEntity.ORDER_STATE_NAME = resp.stateName;
        htmlEntity.ROOM_COUNT = String.valueOf(resp.roomCount);
        htmlEntity.ROOM_TYPE_NAME = resp.roomTypeName;
        htmlEntity.TELE_PHONE = user.getPhoneNo();
        htmlEntity.USER_EMAIL = user.getEmail();
        htmlEntity.USER_NAME = user.getName();
        htmlEntity.TICKETDESC = resp.ticketDesc;

        this.sourceDataEntity.getOrderDetailEntity().setStateCode(resp.stateCode);
        orderDetailEntity.setMap(htmlEntity.generateHtmlMap());
        addOrderDetailsToList(orderDetailEntity, htmlEntity.generateHtmlMap());
    }

    private void addOrderDetailsToList(ShowingOrderDetailEntity orderDetailEntity,
            Map<String, String> map) {
        // The card row (viewType 7) carries a question entity in state 2, so setSendStateToFailed
        // can mark it failed if the request errors.
        if(orderDetailEntity!=null) {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setOrderEntity(orderDetailEntity);
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.setSendState(2);
            chatMsgEntity.setQuestionEntity(questionEntity);
            chatMsgEntity.setMsgTime(new Date(System.currentTimeMillis()));
            orderDetailEntity.setSendDate(new Date(System.currentTimeMillis()));
            chatMsgEntity.setViewType(7);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
            // The card is sent through the human channel right after it is shown.
            requestASyncService("", questionEntity.getQuestionId(), orderDetailEntity);
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        // Any network error marks the newest sending bubble failed; during a human session it also
        // ends that session without evaluation.
        setSendStateToFailed();
        if (this.chattingEntity.artificialService.isPollingMsg()) {
            this.closeServChatWithoutEvaluate();
        }
        super.onTaskError(request, ex);
    }

    private void setSendStateToFailed() {
        // Walks from the end and changes only the first question or order row still in state 2
        // (sending) to 3 (failed).
        for (int i = this.chatList.size() - 1; i >= 0; i--) {
            if (this.chatList.get(i).getViewType() == 0 ||
                    this.chatList.get(i).getViewType() == 7) {
                if(this.chatList.get(i).getQuestionEntity() != null &&  this.chatList.get(i).getQuestionEntity().getSendState() == 2) {
                    this.chatList.get(i).getQuestionEntity().setSendState(3);
                    break;
                }
            }
        }
        this.chattingAdapter.setData(this.chatList);
    }

    private void closeServChat() {
        // quitCustom stops the complaint flow from enqueueing again in onResume.
        quitCustom = true;
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        if (this.intputTimeCount != null) {
            this.intputTimeCount.cancel();
        }
        setConfirmButton(-1);
        this.chattingEntity.artificialService.setPollingMsg(false);
        String disconnectedOfTimeOutStr = getResources().getString(R.string.unconnected_artificial_chatting_hint);
        addGrayStateToList(disconnectedOfTimeOutStr);
        this.isEvaluateFinish = true;
        showSendMsgBtn("");
        // The evaluate row copies chatToken when it is built, so it must be added before the token
        // is cleared below; the relogin then returns to robot mode.
        addEvaluateViewToList();
        this.chattingEntity.chatToken = "";
        requestChatLogin();
    }

    private void closeServChatWithoutEvaluate() {
        // Same close steps with the no-network hint and no rating row.
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        if (this.intputTimeCount != null) {
            this.intputTimeCount.cancel();
        }
        setConfirmButton(-1);
        this.chattingEntity.artificialService.setPollingMsg(false);
        String disconnectedOfTimeOutStr =
                getResources().getString(R.string.nowifi_unconnected_artificial_chatting_hint);
        addGrayStateToList(disconnectedOfTimeOutStr);
        this.isEvaluateFinish = true;
        showSendMsgBtn("");
        this.chattingEntity.chatToken = "";
        requestChatLogin();
    }

    private void closeServChatWithoutEvaluate(String grayStateStr) {
        // Like the closing method above but with the caller's hint text, and the send button is
        // not refreshed here.
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        if (this.intputTimeCount != null) {
            this.intputTimeCount.cancel();
        }
        setConfirmButton(-1);
        this.chattingEntity.artificialService.setPollingMsg(false);
        String disconnectedOfTimeOutStr = grayStateStr;
        addGrayStateToList(disconnectedOfTimeOutStr);
        this.isEvaluateFinish = true;
        this.chattingEntity.chatToken = "";
        requestChatLogin();
    }

    private void switchArtificialServChat(String extendMessage) {
        // Stops timers and polling, drops the token and logs in again with busLine 0 and the
        // server's extendMessage, so a new session is opened for the transfer.
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        if (this.intputTimeCount != null) {
            this.intputTimeCount.cancel();
        }
        setConfirmButton(-1);
        this.chattingEntity.artificialService.setPollingMsg(false);
        this.chattingEntity.chatToken = "";
        requestChatLogin(0, extendMessage);
    }

    private void switchToArtificialState(String question1) {
        // The long question is shown at once with state 1 and held in exceed20ToArtificialQuestion
        // until an agent connects; empty text does nothing.
        if (!StringUtils.isEmpty(question1)) {
            String exceed20ToArtificialStr = "已超出20字，机器人自动转为人工";
            addGrayStateToList(exceed20ToArtificialStr);
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.setQuestion(question1);
            questionEntity.setSendDate(new Date(System.currentTimeMillis()));
            questionEntity.setSendState(1);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setQuestionEntity(questionEntity);
            chatMsgEntity.setViewType(0);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
            this.exceed20ToArtificialQuestion = question1;
            requestServiceApplyEnqueue();
        }
    }

    private void processReceiveMsg(JSONObject result) {
        // Handles each polling reply; a reply with IsError set ends the session without
        // evaluation.
        try {
            ReceiveMsgResp resp =
                    JSON.parseObject(result.toString(),
                            ReceiveMsgResp.class);
            if (resp != null && !resp.IsError) {
                if (resp.Status == 1) {// 1:正常；
                    List<AppChatMessage> receiveMsgList = resp.Messages;
                    // The newest message id is stored first, so the next poll asks only for later
                    // messages.
                    if (receiveMsgList != null && receiveMsgList.size() > 0) {
                        this.chattingEntity.artificialService.setCurrentReceiveMsgId(
                                receiveMsgList.get(receiveMsgList.size() - 1).MsgId);
                        addReceiveMsgToList(receiveMsgList);
                    }
                    // Polling continues only while the polling flag is set; any closing method
                    // clears it, which ends the loop after the pending poll.
                    if (this.chattingEntity.artificialService.isPollingMsg()) {
                        this.msgListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                requestReceiveMsg(chattingEntity.artificialService
                                        .getCurrentReceiveMsgId());
                            }
                        }, 3000);
                    }
                } else if (resp.Status == 2) {// 2:人工结束；
                    // Status 2 (agent ended): timers stop, the last messages are shown, and a
                    // polling session closes with a rating row.
                    if (this.timeCount != null) {
                        this.timeCount.cancel();
                    }
                    if (this.intputTimeCount != null) {
                        this.intputTimeCount.cancel();
                    }
                    List<AppChatMessage> receiveMsgList = resp.Messages;
                    if (receiveMsgList != null && receiveMsgList.size() > 0) {
                        this.chattingEntity.artificialService.setCurrentReceiveMsgId(
                                receiveMsgList.get(receiveMsgList.size() - 1).MsgId);
                        addReceiveMsgToList(receiveMsgList);
                    }
                    // 轮询模式:主动结束连接的同时，提示小结评价
                    if (this.chattingEntity.artificialService.isPollingMsg()) {
                        closeServChat();
                    }
                } else if (resp.Status == 3) {// 3：无会话；
                    closeServChatWithoutEvaluate();
                } else if (resp.Status == 4) {
                } else if (resp.Status == 5) {// 5：转接中；
                    // Status 5 marks a cross-line transfer, so the robot-mode login that follows
                    // enqueues for a human at once.
                    this.isCrossBuslineChat = true;
                    String filterChange = "正在为您转接中...";
                    addGrayStateToList(filterChange);
                    this.chattingEntity.artificialService.setPollingMsg(false);
                    // 使用返回的extendMessage进行转接
                    switchArtificialServChat(resp.ExtendMessage);
                }
            } else {
                closeServChatWithoutEvaluate();
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void addReceiveMsgToList(List<AppChatMessage> receiveMsgList) {
        // Only message types 3 and 4 are shown; content type 1 is text, every other type is
        // handled as an image.
        if (receiveMsgList != null) {
            for (AppChatMessage msg : receiveMsgList) {
                if (msg.MsgType == 3 || msg.MsgType == 4) {
                    int contentType = msg.ContentType;
                    if (contentType == 1) {
                        AnswerEntity answerEntity = new AnswerEntity();
                        answerEntity.setAnswer(msg.Content);
                        answerEntity.setPrefixMsg("");
                        answerEntity.setQuestions(null);
                        answerEntity.setSuffixMsg("");
                        answerEntity.setMsgTime(msg.SendTime);
                        answerEntity.setRobot(false);
                        answerEntity.setStaffName(this.chattingEntity.artificialService
                                .getNickName());
                        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                        chatMsgEntity.setAnswerEntity(answerEntity);
                        chatMsgEntity.setViewType(1);
                        this.chatList.add(chatMsgEntity);
                    } else {
                        addReceiveImageToList(msg, false);
                    }

                    // Each type 3 message restarts the idle timeout and stops the typing timer.
                    // Example: a HoldTime of 300 gives totalTimes 300000 ms, so TimeCount runs 300
                    // one-second ticks; later restarts reuse that first length.
                    if (msg.MsgType == 3) {
                        if (this.timeCount != null) {
                            this.timeCount.cancel();
                            this.timeCount.start();
                        } else {
                            this.timeCount =
                                    new TimeCount(
                                            this.chattingEntity.artificialService.getTotalTimes(),
                                            1000);
                            this.timeCount.start();
                        }
                        if (this.intputTimeCount != null) {
                            this.intputTimeCount.cancel();
                        }
                    }
                }
            }
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void addEvaluateViewToList() {
        // The token copied here is the one the rating is later saved under, which is why callers
        // add this row before clearing the token.
        EvaluateEntity evaluateEntity = new EvaluateEntity();
        evaluateEntity.setEvaluateToken(this.chattingEntity.chatToken);
        evaluateEntity.setCanEvaluate(true);

        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setEvaluateEntity(evaluateEntity);
        chatMsgEntity.setViewType(2);
        this.chatList.add(chatMsgEntity);
        this.chattingAdapter.setData(this.chatList);
        this.msgListView.setSelection(this.msgListView.getCount() - 1);
    }

    private void processCheckServiceApply(JSONObject result) {
        try {
            CheckServiceApplyResp resp =
                    JSON.parseObject(result.toString(),
                            CheckServiceApplyResp.class);
            if (resp != null && !resp.IsError) {
                // ApplyStatus 1 is connected, 2 still queued, 3 failed, and 4 agents busy; any
                // other value only refreshes the send button.
                switch (resp.ApplyStatus) {
                    case 1:// 排到座席，聊天窗口中提示已连接人工客服；
                        this.connectCustomerSuccess = true;
                        String connectState = "已为您连接人工客服";
                        addArtificialConnectStateToList(connectState);
                        setHeaderAndInputTypeHintByChatType(2);
                        // The order card is sent first when order detail was requested at entry or
                        // through the order picker, and a detail reply is held.
                        if(sourceDataEntity.isNeedRequestOrderDetial() && orderDetailForCallCenterResp != null) {
                            sendAndShowOrderDetails(orderDetailForCallCenterResp);
                        }
                        this.isNeedShowBackWindows = false;
                        this.chattingEntity.artificialService.setPollingMsg(true);
                        this.chattingEntity.artificialService.setConnectStateItemId("");
                        setConfirmButton(R.string.close_artificial_chatting);
                        if (this.chattingEntity.artificialService.isPollingMsg()) {
                            // HoldTime is in seconds and stored in milliseconds; WarningTime stays
                            // in seconds because TimeCount.onTick compares it with whole seconds
                            // left.
                            this.chattingEntity.artificialService.setTotalTimes(resp.HoldTime * 1000);
                            this.chattingEntity.artificialService.setRemindTime(resp.WarningTime);
                            this.chattingEntity.artificialService.setCurrentReceiveMsgId(0);
                            if (resp.ServiceStaffInfo != null) {
                                this.chattingEntity.artificialService
                                        .setStaffId(resp.ServiceStaffInfo.StaffId);
                                this.chattingEntity.artificialService
                                        .setNickName(resp.ServiceStaffInfo.NickName);
                            }
                            // The long question held since switchToArtificialState is sent now, as
                            // a new sending bubble.
                            if (this.isExceed20ToArtificial) {
                                this.isExceed20ToArtificial = false;
                                QuestionEntity questionEntity = new QuestionEntity();
                                questionEntity.setQuestion(this.exceed20ToArtificialQuestion);
                                questionEntity.setSendDate(new Date(System.currentTimeMillis()));
                                questionEntity.setSendState(2);
                                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                                chatMsgEntity.setQuestionEntity(questionEntity);
                                chatMsgEntity.setViewType(0);
                                this.chatList.add(chatMsgEntity);
                                this.chattingAdapter.setData(this.chatList);
                                this.msgListView.setSelection(this.msgListView.getCount() - 1);
                                requestASyncService(this.exceed20ToArtificialQuestion,
                                        questionEntity.getQuestionId());
                            }
                            // Starts the polling loop that processReceiveMsg keeps alive every 3
                            // seconds.
                            this.msgListView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    requestReceiveMsg(chattingEntity.artificialService
                                            .getCurrentReceiveMsgId());
                                }
                            }, 3000);
                        }
                        break;
                    case 2:// 正在排队；
                        this.connectCustomerSuccess = false;
                        // Each queued reply replaces the previous queue hint and asks again at
                        // once, with no delay between checks.
                        connectState = "前面有" + resp.WaitNum + "位在排队，请稍等";
                        addArtificialConnectStateToList(connectState);
                        requestCheckServiceApply();
                        break;
                    case 3:// 排队失败；
                        this.connectCustomerSuccess = false;
                        connectState = "排队失败，请稍后重试";
                        addArtificialConnectStateToList(connectState);
                        this.chattingEntity.artificialService.setPollingMsg(false);
                        break;
                    case 4:// 客服忙，无法排队
                        this.connectCustomerSuccess = false;
                        connectState = "客服MM实在忙不过来啦~请让小艺来帮你解决问题吧~";
                        this.chattingEntity.artificialService.setPollingMsg(false);
                        // Busy agents close the session with this hint and log back into robot
                        // mode.
                        closeServChatWithoutEvaluate(connectState);
                        break;
                    default:
                        break;
                }
            } else {
                closeServChatWithoutEvaluate();
            }
            // Runs after every handled reply, since the polling flag may have changed.
            showSendMsgBtn("");
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void processServiceApplyEnqueue(JSONObject result) {
        try {
            ServiceApplyEnqueueResp resp =
                    JSON.parseObject(result.toString(),
                            ServiceApplyEnqueueResp.class);
            if (resp != null && !resp.IsError) {
                // ApplyResult 1 means queued or already queued, 2 queueing failed, and 3
                // conversion failed with an optional server message.
                switch (resp.ApplyResult) {
                    case 1:// 排队成功（或者已排队）
                        this.connectCustomerSuccess = true;
                        String connectState = "连接中，请稍后";
                        addArtificialConnectStateToList(connectState);
                        requestCheckServiceApply();

                        //由目录选择进入表单 start
                        //聊天窗口显示订单编号，"咨询的问题是：" ，之后发送图片
                        if(fromComplaintFlag){
                            sendQuestion2Custom();
                            if(imagePaths!=null && imagePaths.size()>0) {
                                for(String imgPath:imagePaths) {
                                    sendImageMsg(imgPath);
                                }
                            }
                        }
                        //由目录选择进入表单 end
                        break;
                    case 2:// 排队失败
                        this.connectCustomerSuccess = false;
                        connectState = "连接失败，请稍后再试";
                        addArtificialConnectStateToList(connectState);
                        this.chattingEntity.artificialService.setPollingMsg(false);
                        break;
                    case 3:// 转人工失败
                        this.connectCustomerSuccess = false;
                        this.chattingEntity.artificialService.setPollingMsg(false);
                        String outTimeMsg = resp.Message;
                        if (StringUtils.isEmpty(outTimeMsg)) {
                            outTimeMsg = "转人工失败，请稍后再试";
                        }
                        // The failure text is shown as a robot answer so it looks like a reply in
                        // the chat.
                        AnswerEntity answerEntity = new AnswerEntity();
                        answerEntity.setAnswer(outTimeMsg);
                        answerEntity.setPrefixMsg("");
                        answerEntity.setQuestions(null);
                        answerEntity.setSuffixMsg("");
                        answerEntity.setMsgTime(new Date(System.currentTimeMillis()));
                        answerEntity.setRobot(true);
                        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                        chatMsgEntity.setAnswerEntity(answerEntity);
                        chatMsgEntity.setViewType(1);
                        this.chatList.add(chatMsgEntity);
                        this.chattingAdapter.setData(this.chatList);
                        this.msgListView.setSelection(this.msgListView.getCount() - 1);
                        break;
                    default:
                        Log.e("PluginBaseActivity", "processServiceApplyEnqueue: ----->>转人工排队接口返回未知");
                        break;
                }

            } else {
                //选择目录->表单，而且会话没有结束而且还没有连接上客服
                if(fromComplaintFlag &&
                        !quitCustom &&
                        !connectCustomerSuccess) {
                    requestServiceApplyEnqueue();
                }
            }


        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "processServiceApplyEnqueue: ----->>转人工排队异常", e);
            Log.e("PluginBaseActivity", "processServiceApplyEnqueue: ----->>转人工排队异常"+e.toString());
        }
    }

    private void processSyncService(JSONObject result, String questionId) {
        try {
            SyncServiceResp resp = JSONObject.parseObject(result.toJSONString(), SyncServiceResp.class);
            if (resp != null && !resp.IsError) {
                // 更新发送状态
                this.chattingAdapter.updateTextSendState(questionId, 1);
                // Status 1 means the robot hands over: the bubble is marked sent and a human is
                // requested instead of showing an answer.
                if (resp.Status == 1) {
                    // 转人工
                    requestServiceApplyEnqueue();
                } else {
                    addAnswerToList(resp);
                }
            } else {
                // An error reply marks the bubble failed (state 3).
                this.chattingAdapter.updateTextSendState(questionId, 3);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void processAsyncService(JSONObject result, String questionId) {
        try {
            SyncServiceResp resp = JSONObject.parseObject(result.toJSONString(), SyncServiceResp.class);
            if (resp != null && !resp.IsError) {
                // 更新发送状态
                this.chattingAdapter.updateTextSendState(questionId, 1);
                // 轮询模式
                if (this.timeCount != null) {
                    // The user spoke, so the idle timeout stops until the agent answers, and the
                    // 60-second typing timer starts again.
                    this.timeCount.cancel();
                }
                if (this.intputTimeCount != null) {
                    this.intputTimeCount.cancel();
                    this.intputTimeCount.start();
                } else {
                    this.intputTimeCount = new InputTimeCount(60000, 1000);
                    this.intputTimeCount.start();
                }
            } else {
                this.chattingAdapter.updateTextSendState(questionId, 3);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void processCustomerHistoryMessage(JSONObject result) {
        try {
            GetHistoryMessagesResp resp =
                    JSON.parseObject(result.toString(),
                            GetHistoryMessagesResp.class);
            // The pull-down spinner stops whatever the reply holds.
            this.msgListView.onRefreshComplete();
            if (resp != null && !resp.IsError) {
                List<AppChatMessage> appChatMessages = resp.Messages;
                if (appChatMessages != null) {
                    // Only pull-down loads advance pageIndex. Example: the first pull asks for
                    // page 1, and the reply makes pageIndex 2, which adds the history divider
                    // below; the next pull asks for page 2.
                    if (!this.isNeedCurrentMsg) {
                        this.pageIndex += 1;
                    }
                    List<ChatMsgEntity> chatHistoryList = new ArrayList<>();
                    for (AppChatMessage msg : appChatMessages) {
                        int msgType = msg.MsgType;
                        // Message type 1 holds robot answers whose content is the JSON of an
                        // AnswerEntity, or an image map for content type 2.
                        if (msgType == 1) {
                            if (!StringUtils.isEmpty(msg.Content)) {
                                int contentType = msg.ContentType;
                                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                                if (contentType == 1) {
                                    AnswerEntity answerEntity =
                                            (AnswerEntity) JSON.parseObject(
                                                    msg.Content.toString(),
                                                    AnswerEntity.class);
                                    answerEntity.setMsgTime(msg.SendTime);
                                    answerEntity.setRobot(true);
                                    chatMsgEntity.setAnswerEntity(answerEntity);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setViewType(1);
                                }else if(contentType == 2){
                                    Map<String, String> imgMap = getPictureUrlOfMap(msg.Content);
                                    ShowingImageEntity imageEntity = new ShowingImageEntity();
                                    imageEntity.setLocalImage(false);
                                    imageEntity.setImgMap(imgMap);
                                    imageEntity.setSenderName(msg.SenderName);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setImageEntity(imageEntity);
                                    chatMsgEntity.setViewType(6);
                                }
                                chatHistoryList.add(chatMsgEntity);
                            }
                        } else if (msgType == 2) {
                            // Message type 2 holds the user's own messages: text, images, or order
                            // cards rebuilt from htmlAttriMap for content type 3.
                            if (!StringUtils.isEmpty(msg.Content) || msg.htmlAttriMap != null) {
                                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                                int contentType = msg.ContentType;
                                if (contentType == 1) {
                                    QuestionEntity questionEntity = new QuestionEntity();
                                    questionEntity.setQuestion(msg.Content);
                                    questionEntity.setSendDate(msg.SendTime);
                                    questionEntity.setSendState(1);
                                    chatMsgEntity.setQuestionEntity(questionEntity);
                                    chatMsgEntity.setViewType(0);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                }else if (contentType == 2) {
                                    Map<String, String> imgMap = getPictureUrlOfMap(msg.Content);
                                    ShowingImageEntity imageEntity = new ShowingImageEntity();
                                    imageEntity.setLocalImage(false);
                                    imageEntity.setImgMap(imgMap);
                                    imageEntity.setSendState(1);
                                    imageEntity.setSenderName(msg.SenderName);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setImageEntity(imageEntity);
                                    chatMsgEntity.setViewType(5);
                                } else if (contentType == 3) {
                                    Map<String, String> map = msg.htmlAttriMap;
                                    HtmlAttriMapEntity htmlEntity = new HtmlAttriMapEntity();
                                    htmlEntity.parseHtmlMap(map);
                                    QuestionEntity questionEntity = new QuestionEntity();
                                    questionEntity.setSendState(1);

                                    ShowingOrderDetailEntity orderDetailEntity =
                                            new ShowingOrderDetailEntity();
                                    orderDetailEntity.setHotelName(htmlEntity.HOTEL_NAME);
                                    if (!StringUtils.isEmpty(htmlEntity.ORDER_ID)) {
                                        orderDetailEntity.setOrderNo(Integer.valueOf(htmlEntity.ORDER_ID));
                                    }
                                    orderDetailEntity.setPayAmount(htmlEntity.ORDER_PRICE);
                                    orderDetailEntity.setArriveLeaveDateDesc(htmlEntity.ARRIVE_LEAVE_DATE);
                                    orderDetailEntity
                                            .setApplyCouponStatusDesc(htmlEntity.Apply_Coupon_StatusDes);
                                    orderDetailEntity.setStateName(htmlEntity.ORDER_STATE_NAME);
                                    orderDetailEntity.setSendState(1);

                                    orderDetailEntity.setTicketDesc(htmlEntity.TICKETDESC);

                                    if(StringUtils.isNotEmpty(htmlEntity.flightInfo)){
                                        try {
                                            orderDetailEntity.flightOrderInfo =
                                                    JSON.parseObject(htmlEntity.flightInfo,
                                                    RecentFlightOrderInfo.class);
                                        } catch (Exception e) {
                                            LogWriter.logException("PluginBaseActivity", "", e);
                                        }

                                    }

                                    // A busLine 5 card with no flight order id is skipped, so it
                                    // never enters the history.
                                    if(!StringUtils.isEmpty(htmlEntity.busLine)){
                                        orderDetailEntity.setBusLine(Integer.valueOf(htmlEntity.busLine));
                                        //不能找到订单或订单不存在，不添加orderInfo到聊天记录
                                        if(orderDetailEntity.getBusLine() == 5 &&
                                                (orderDetailEntity.flightOrderInfo == null ||
                                                StringUtils.isEmpty(orderDetailEntity.flightOrderInfo.orderId))){
                                            continue;
                                        }
                                    }

                                    if(StringUtils.isNotEmpty(htmlEntity.TICKETDESC)){
                                        orderDetailEntity.setHotelTicketOrder(true);
                                    } else {
                                        orderDetailEntity.setHotelTicketOrder(false);
                                    }
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setOrderEntity(orderDetailEntity);
                                    chatMsgEntity.setQuestionEntity(questionEntity);
                                    chatMsgEntity.setViewType(7);
                                }
                                chatHistoryList.add(chatMsgEntity);
                            }
                        } else if (msgType == 3) {
                            if (!StringUtils.isEmpty(msg.Content)) {
                                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                                int contentType = msg.ContentType;
                                if (contentType == 1) {
                                    AnswerEntity answerEntity = new AnswerEntity();
                                    answerEntity.setAnswer(msg.Content);
                                    answerEntity.setPrefixMsg("");
                                    answerEntity.setQuestions(null);
                                    answerEntity.setSuffixMsg("");
                                    answerEntity.setMsgTime(msg.SendTime);
                                    answerEntity.setRobot(false);
                                    answerEntity.setStaffName(msg.SenderName);
                                    chatMsgEntity.setAnswerEntity(answerEntity);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setViewType(1);
                                }else if(contentType == 2){
                                    Map<String, String> imgMap = getPictureUrlOfMap(msg.Content);
                                    ShowingImageEntity imageEntity = new ShowingImageEntity();
                                    imageEntity.setLocalImage(false);
                                    imageEntity.setImgMap(imgMap);
                                    imageEntity.setSenderName(msg.SenderName);
                                    chatMsgEntity.setImageEntity(imageEntity);
                                    chatMsgEntity.setMsgTime(msg.SendTime);
                                    chatMsgEntity.setViewType(6);
                                }
                                chatHistoryList.add(chatMsgEntity);
                            }
                        }
                    }

                    // Removes the hint row from index 0; the page is sorted by time and inserted
                    // at the top, and the hint is put back above it.
                    this.chatList.remove(0);
                    Collections.sort(chatHistoryList, new Comparator<ChatMsgEntity>() {
                        @Override
                        public int compare(ChatMsgEntity arg0, ChatMsgEntity arg1) {
                            return arg0.getMsgTime().compareTo(arg1.getMsgTime());
                        }
                    });
                    // The divider is added only after the first page, where pageIndex has just
                    // become 2.
                    if (this.pageIndex == 2) {
                        ChatMsgEntity chatMsgEntity = getStartingHistoryHint("以上是历史记录");
                        chatHistoryList.add(chatHistoryList.size(), chatMsgEntity);
                    }
                    this.chatList.addAll(0, chatHistoryList);
                    addLoadingHistoryHint("下拉查看聊天记录");
                    this.chattingAdapter.setData(this.chatList);
                    // Selecting the page size keeps the view at the boundary between loaded
                    // history and the rows that were already shown.
                    this.msgListView
                            .setSelection(
                                    chatHistoryList.size());
                } else {
                    // A reply without messages during pull-down disables pull-down and replaces
                    // the hint with a no-history hint.
                    if (!this.isNeedCurrentMsg) {
                        this.msgListView.setOnRefreshListener(null);
                        this.chatList.remove(0);
                        addLoadingHistoryHint("暂无聊天记录");
                    }
                }

            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private Map<String, String> getPictureUrlOfMap(String content) {
        // Expects content like {"imgMap":{"maxImg":...,"minImg":...}}; empty text, a missing
        // imgMap or a parse error returns null.
        if(StringUtils.isEmpty(content))
            return null;

        try {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if(jsonObject == null)
                return null;

            JSONObject mapJson = jsonObject.getJSONObject("imgMap");
            if(mapJson == null)
                return null;

            Map<String, String> map = new HashMap<>();
            map.put("maxImg", mapJson.getString("maxImg"));
            map.put("minImg", mapJson.getString("minImg"));
            return map;
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return null;
        }
    }

    private void addAnswerToList(SyncServiceResp resp) {
        // Copies the robot reply, including follow-up questions and answer items, into an answer
        // row marked as robot.
        if (resp != null) {
            AnswerEntity answerEntity = new AnswerEntity();
            answerEntity.setAnswer(resp.Answer);
            answerEntity.setAnswerItemList(resp.answerItemList);
            answerEntity.setPrefixMsg(resp.PrefixMsg);
            answerEntity.setQuestions(resp.Questions);
            answerEntity.setSuffixMsg(resp.SuffixMsg);
            answerEntity.setMsgTime(resp.MsgTime);
            answerEntity.setRobot(true);

            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setAnswerEntity(answerEntity);
            chatMsgEntity.setViewType(1);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void addQuestionToList(String question, boolean isRobot) {
        // Empty text adds nothing. The bubble starts in state 2 (sending) and its questionId tags
        // the request, so the reply or an error updates this bubble.
        if (!StringUtils.isEmpty(question)) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.setQuestion(question);
            questionEntity.setSendDate(new Date(System.currentTimeMillis()));
            questionEntity.setSendState(2);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setQuestionEntity(questionEntity);
            chatMsgEntity.setViewType(0);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
            if (isRobot) {
                requestSyncService(questionEntity.getQuestionId());
            } else {
                requestASyncService(question, questionEntity.getQuestionId());
            }
        }
    }

    private void addQuestionToList(String question, boolean isRobot, int requestId) {
        // Same as above, but robot questions go through the extended request with the order state,
        // statusId and the FAQ request id.
        if (!StringUtils.isEmpty(question)) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.setQuestion(question);
            questionEntity.setSendDate(new Date(System.currentTimeMillis()));
            questionEntity.setSendState(2);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setQuestionEntity(questionEntity);
            chatMsgEntity.setViewType(0);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
            if (isRobot) {
                requestSyncService(questionEntity.getQuestionId(),
                        sourceDataEntity.getOrderDetailEntity().getStateCode(), statusId,
                        requestId);
            } else {
                requestASyncService(question, questionEntity.getQuestionId());
            }
        }
    }

    private void addArtificialConnectStateToList(String connectState) {
        // Only one connect-state row is kept: the row whose id was stored is removed before the
        // new one is added. Example: a "3 ahead" queue hint is replaced by the "2 ahead" one.
        if (!StringUtils.isEmpty(connectState)) {
            if (!StringUtils.isEmpty(this.chattingEntity.artificialService.getConnectStateItemId())) {
                deleteConnectState();
            }
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setArtificialConnectHint(connectState);
            chatMsgEntity.setViewType(3);
            this.chattingEntity.artificialService.setConnectStateItemId(chatMsgEntity.getItemId());
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void deleteConnectState() {
        // Looks only at viewType 3 rows and removes the first match from the end.
        for (int i = this.chatList.size() - 1; i >= 0; i--) {
            if (this.chatList.get(i).getViewType() == 3) {
                if (this.chatList.get(i).getItemId()
                        .equals(this.chattingEntity.artificialService.getConnectStateItemId())) {
                    this.chatList.remove(i);
                    break;
                }
            }
        }
    }

    private void addLoadingHistoryHint(String hint) {
        // Always inserted at index 0, which processCustomerHistoryMessage relies on when it
        // removes the first row.
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setArtificialConnectHint(hint);
        chatMsgEntity.setViewType(4);
        this.chatList.add(0, chatMsgEntity);
        this.chattingAdapter.setData(this.chatList);
    }

    private ChatMsgEntity getStartingHistoryHint(String hint) {
        // Builds the divider row without adding it, so the caller can place it at the end of a
        // history page.
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setArtificialConnectHint(hint);
        chatMsgEntity.setViewType(4);
        return chatMsgEntity;
    }

    private void addGrayStateToList(String connectState) {
        // Gray hints share viewType 3 with connect-state rows but their ids are not stored, so
        // deleteConnectState never removes them.
        if (!StringUtils.isEmpty(connectState)) {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setArtificialConnectHint(connectState);
            chatMsgEntity.setViewType(3);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void addStateToList(String connectState) {
        // Like the gray hint but with viewType 4, the hint style, appended at the end.
        if (!StringUtils.isEmpty(connectState)) {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setArtificialConnectHint(connectState);
            chatMsgEntity.setViewType(4);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void processChatLogin(JSONObject result) {
        // CommType 1 is robot mode, 2 an existing human session and 3 still queued; the header and
        // hint follow it.
        this.chattingEntity.chatToken = result.getString("ChatToken");
        int commType = result.getIntValue("CommType");
        setHeaderAndInputTypeHintByChatType(commType);
        if (commType == 1) {// 机器人模式：commType=1
            this.chattingEntity.artificialService.setPollingMsg(false);
            // The entry flow runs only for a fresh session: order detail, else flight FAQ, else
            // direct human request, else the greeting to the robot.
            if (!this.isEvaluateFinish) {
                // 订单详单查询提交机器人
                if (this.sourceDataEntity.isNeedRequestOrderDetial()) {
                    requestOrderDetail(this.sourceDataEntity.getOrderDetailEntity().getOrderId());
                } else if (this.sourceDataEntity.isFlightOrderFaq()) {
                    if (StringUtils.isNotEmpty(this.sourceDataEntity.getFaqQuestion())) {
                        this.question = this.sourceDataEntity.getFaqQuestion().trim();
                        addQuestionToList(this.question, true,
                                MathUtils.valueOf2Int(this.sourceDataEntity.getFaqId()));
                    } else {
                        requestSyncService("", this.sourceDataEntity.getOrderDetailEntity().getStateCode(), 0, 0);
                    }
                    // The flag is cleared so a later robot-mode login does not send the flight FAQ
                    // again.
                    this.sourceDataEntity.setFlightOrderFaq(false);
                } else if (this.isNeedSwitchArtificial) {
                    requestServiceApplyEnqueue();

                } else {
                    requestSyncService("");
                }
            } else {
                // After a close, a transfer enqueues for a human again; otherwise the flag is
                // cleared so the next login runs the entry flow.
                if (this.isCrossBuslineChat) {
                    requestServiceApplyEnqueue();
                    this.isCrossBuslineChat = false;
                } else {
                    this.isEvaluateFinish = false;
                }
            }
            setConfirmButton(-1);
        } else if (commType == 2) {// 人工模式：commType=2
            // Resumes a running human session: reloads history with current messages from page 1,
            // starts polling from the stored message id and shows the close button.
            this.chattingEntity.artificialService.setPollingMsg(true);
            this.pageIndex = 1;
            requestGetHistoryMessages(true, this.pageIndex);
            requestReceiveMsg(this.chattingEntity.artificialService.getCurrentReceiveMsgId());
            setConfirmButton(R.string.close_artificial_chatting);
            // 刷新底部输入框
            showSendMsgBtn(messageEditText.getText().toString());

        } else if (commType == 3) {// 排队人工模式：commType=3
            requestCheckServiceApply();
        }

    }

    private void processUserRankInfo(JSONObject obj) {
        // Copies the rank fields into the shared User object, then takes the grade id as userLevel
        // for the login.
        User user = User.getInstance();
        user.setGradeId(obj.getString("gradeId"));
        user.setGradeName(obj.getString("gradeName"));
        user.setGradeNickname(obj.getString("gradeNickname"));
        user.setExpTotal(obj.getLongValue("expTotal"));
        user.setExpAvailiable(obj.getLongValue("expAvailiable"));
        user.setMaxExp(obj.getLongValue("maxExp"));
        user.setProxyMsg(obj.getString("proxy"));
        user.setProxy(obj.getBooleanValue("isProxy"));

        this.userLevel = User.getInstance().getGradeId();
        requestChatLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_LOGIN_FOR_ONLINECHAT:
                // The login result decides whether the chat starts or the page closes.
                if (resultCode == RESULT_OK) {
                    initData();
                    initEvent();
                } else {
                    finish();
                }
                break;
            case REQUEST_IMAGE_SYSTEM:// 处理标准相册返回的图片
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // Only content URIs are read, by asking the resolver for the file path column;
                    // other schemes get a toast instead.
                    if (selectedImage.getScheme().toString().compareTo("content") == 0) {
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver()
                                .query(selectedImage, filePathColumns, null, null, null);
                        if (c == null) {
                            return;
                        }
                        String picturePath = null;
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            if (columnIndex >= 0) {
                                picturePath = c.getString(columnIndex);
                            }
                        }
                        c.close();
                        if (!StringUtils.isEmpty(picturePath)) {
                            sendImageMsg(picturePath);
                        }
                    } else {
                        DialogUtils.showToast(this, "不支持云图片，请选择本地图片！", false);
                    }
                }
                break;
            case TAKE_PICTURE:
                // 处理拍照返回的图片
                if (resultCode == RESULT_OK) {
                    // The camera result is used only when the prepared file still exists.
                    if (this.mTakePhotoFile != null && this.mTakePhotoFile.exists()) {
                        sendImageMsg(this.photoFileName);
                    }
                }
                break;
            case ACTIVITY_TASK_SELECT_ORDERS:
                if (data != null) {
                    // The order picker returns the chosen order under "hotelOrder"; for busLine 5
                    // the hotel fields are skipped and only the flight info and user fields are
                    // set.
                    RecentOrderInfoForShow hotelOrderInfo =
                            (RecentOrderInfoForShow) data
                                    .getSerializableExtra("hotelOrder");

                    User user = User.getInstance();
                    HtmlAttriMapEntity htmlEntity = new HtmlAttriMapEntity();
                    ShowingOrderDetailEntity orderDetailEntity = new ShowingOrderDetailEntity();

                    if(hotelOrderInfo.busLine != 5) {
                        htmlEntity.Apply_Coupon_StatusDes = hotelOrderInfo.applyCouponStatusDesc;
                        // The arrive-leave text is built as month-day pairs only when both dates
                        // exist.
                        if (hotelOrderInfo.arriveDate != null && hotelOrderInfo.leaveDate != null) {
                            htmlEntity.ARRIVE_LEAVE_DATE =
                                    "入 " + CalendarUtils.formatDateToString(hotelOrderInfo.arriveDate, "MM-dd")
                                            + "   离 "
                                            + CalendarUtils.formatDateToString(hotelOrderInfo.leaveDate, "MM-dd");
                        }
                        htmlEntity.CARD_NO = String.valueOf(user.getCardNo());
                        htmlEntity.GUEST = hotelOrderInfo.gutests;
                        htmlEntity.HOTEL_NAME = hotelOrderInfo.hotelName;
                        htmlEntity.ORDER_ID = hotelOrderInfo.orderId;

                        if (hotelOrderInfo.sumPrice != null) {
                            htmlEntity.ORDER_PRICE =
                                    getPriceString(CustomerUtils.formatAmountStr(hotelOrderInfo.sumPrice.doubleValue()), hotelOrderInfo.currency);
                        }
                        htmlEntity.ORDER_STATE_NAME = hotelOrderInfo.clientStatusDesc;
                        htmlEntity.ROOM_COUNT = String.valueOf(hotelOrderInfo.roomCount);
                        htmlEntity.ROOM_TYPE_NAME = hotelOrderInfo.roomTypeName;
                        htmlEntity.TICKETDESC = hotelOrderInfo.ticketDesc;

                        orderDetailEntity.setHotelName(hotelOrderInfo.hotelName);
                        orderDetailEntity.setOrderNo(MathUtils.valueOf2Int(hotelOrderInfo.orderId));
                        if (hotelOrderInfo.sumPrice != null) {
                            orderDetailEntity.setPayAmount(getPriceString(CustomerUtils.formatAmountStr(hotelOrderInfo.sumPrice.doubleValue()), hotelOrderInfo.currency));
                        }
                        orderDetailEntity.setArriveLeaveDateDesc("入 "
                                + CalendarUtils.formatDateToString(hotelOrderInfo.arriveDate, "MM-dd")
                                + "   离 "
                                + CalendarUtils.formatDateToString(hotelOrderInfo.leaveDate, "MM-dd"));
                        orderDetailEntity.setApplyCouponStatusDesc(hotelOrderInfo.applyCouponStatusDesc);
                        orderDetailEntity.setStateName(hotelOrderInfo.clientStatusDesc);

                        orderDetailEntity.setTicketDesc(hotelOrderInfo.ticketDesc);
                        orderDetailEntity.setHotelTicketOrder(hotelOrderInfo.isHotelTicketOrder);
                        orderDetailEntity.setTicketOrderId(hotelOrderInfo.ticketOrderId);
                    }

                    htmlEntity.TELE_PHONE = user.getPhoneNo();
                    htmlEntity.USER_EMAIL = user.getEmail();
                    htmlEntity.USER_NAME = user.getName();

                    orderDetailEntity.setBusLine(hotelOrderInfo.busLine);

                    orderDetailEntity.flightOrderInfo = hotelOrderInfo.flightOrderInfo;

                    orderDetailEntity.setMap(htmlEntity.generateHtmlMap());
                    addOrderDetailsToList(orderDetailEntity,
                            htmlEntity.generateHtmlMap());
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送图片
     */
    private void sendImageMsg(String imagePath) {
        // The bubble is added first so its item id can tag the upload; the upload starts 500 ms
        // later on the list's handler.
        final ChattingImageInfo imgInfo = addSendImageToList(imagePath);
        this.msgListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUploadImage(imgInfo);
            }
        }, 500);
    }

    private void requestUploadImage(final ChattingImageInfo imgInfo) {
        // A null info, from an empty path, is ignored. Upload states are 2 uploading, 1 done and 3
        // failed; the bubble shows 0 percent while the image is compressed.
        if (imgInfo != null) {
            JSONObject params = new JSONObject();
            params.put("chatToken", this.chattingEntity.chatToken);
            params.put("CardNo", "" + User.getInstance().getCardNo());
            this.chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), 0, 2);
            CompressUtils.compressAsBitmap(imgInfo.getImgUrl(), new BitmapCallback() {
                @Override
                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                    // A failed compression marks the bubble failed; a successful one starts the
                    // upload task with the chat token and card number.
                    if (isSuccess) {
                        ChattingUpLoadImgAsyncTask task =
                                new ChattingUpLoadImgAsyncTask(imgInfo,
                                        bitmap,
                                        imageCallback);
                        task.execute(params);
                    }else{
                        chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), 0, 3);
                    }
                }
            });
        }
    }

    private void addReceiveImageToList(AppChatMessage msg, boolean isHistory){
        // isHistory only decides whether the list scrolls to the new row.
        if (msg != null) {
            Map<String, String> imgMap = getPictureUrlOfMap(msg.Content);
            ShowingImageEntity imageEntity = new ShowingImageEntity();
            imageEntity.setLocalImage(false);
            imageEntity.setImgMap(imgMap);
            imageEntity.setSenderName(msg.SenderName);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setImageEntity(imageEntity);
            chatMsgEntity.setMsgTime(msg.SendTime);
            chatMsgEntity.setViewType(6);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            if(!isHistory)
                this.msgListView.setSelection(this.msgListView.getCount() - 1);
        }
    }

    private void addSendImageToList(Map<String, String> imgMap){
        // Appends an image that is already on the server, in state 1, without scrolling.
        if(imgMap != null){
            ShowingImageEntity imageEntity = new ShowingImageEntity();
            imageEntity.setLocalImage(false);
            imageEntity.setImgMap(imgMap);
            imageEntity.setSendState(1);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setImageEntity(imageEntity);
            chatMsgEntity.setViewType(5);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
        }
    }

    /**
     * 添加图片到聊天窗口
     *
     * @param imagePath：图片地址
     * @return 上传图片需要的参数信息封装类
     */
    private ChattingImageInfo addSendImageToList(String imagePath) {
        // The local path is shown at once in state 2 at 0 percent; an empty path returns null,
        // which requestUploadImage ignores.
        if(!StringUtils.isEmpty(imagePath)){
            ShowingImageEntity imageEntity = new ShowingImageEntity();
            imageEntity.setLocalImage(true);
            imageEntity.setLocalImageURL(imagePath);
            imageEntity.setUploadingProgress(0);
            imageEntity.setSendState(2);
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setImageEntity(imageEntity);
            chatMsgEntity.setViewType(5);
            this.chatList.add(chatMsgEntity);
            this.chattingAdapter.setData(this.chatList);
            this.msgListView.setSelection(this.msgListView.getCount() - 1);
            ChattingImageInfo imgInfo = new ChattingImageInfo();
            imgInfo.setImgUrl(imagePath);
            imgInfo.setItemId(chatMsgEntity.getItemId());
            return imgInfo;
        }

        return null;
    }

    /**
     * Upload callbacks; each update is posted through msgListView, so adapter changes run on the
     * main thread about 100 ms later.
     */
    ChattingUpLoadImgAsyncTask.ImageAsynTaskCallBack imageCallback =
            new ChattingUpLoadImgAsyncTask.ImageAsynTaskCallBack() {

                @Override
                public void updateProgress(final ChattingImageInfo imgInfo, final Integer progress) {
                    msgListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), progress, 2);
                        }
                    }, 100);

                }

                @Override
                public void beforeUpload(final ChattingImageInfo imgInfo) {
                    msgListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), 0, 2);
                        }
                    }, 100);
                }

                @Override
                public void afterUpload(final ChattingImageInfo imgInfo, final JSONObject result) {
                    msgListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The upload counts as done only when a result came back and its
                            // IsError is false.
                            if (result != null && !result.getBooleanValue("IsError")) {
                                chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), 100, 1);
                            }else{
                                chattingAdapter.updateImageUploadProgress(imgInfo.getItemId(), 0, 3);
                            }
                        }
                    }, 100);
                }
            };

    /**
     * 显示发送消息按钮
     *
     * @param msgContent：输入框文字
     */
    private void showSendMsgBtn(String msgContent) {
        // 机器人模式
        if (!this.chattingEntity.artificialService.isPollingMsg()) {
            // In robot mode the send button is always visible and enabled only when there is text;
            // in human mode an empty box shows the plus button in its place.
            this.sendMsgBtn.setVisibility(View.VISIBLE);
            this.plusMsgBtn.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(msgContent)) {
                this.sendMsgBtn.setEnabled(true);
            } else {
                this.sendMsgBtn.setEnabled(false);
            }
        } else {
            if (!StringUtils.isEmpty(msgContent)) {
                this.sendMsgBtn.setVisibility(View.VISIBLE);
                this.sendMsgBtn.setEnabled(true);
                this.plusMsgBtn.setVisibility(View.GONE);
            } else {
                this.sendMsgBtn.setVisibility(View.GONE);
                this.sendMsgBtn.setEnabled(false);
                this.plusMsgBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<ChattingEntity> getChattingListFromPreference() {
        // All saved entities live as one JSON array under the same key; an empty value or a parse
        // error returns null.
        SharedPreferences preference =
                Globals.getContext().getSharedPreferences("chattingEntity", Context.MODE_PRIVATE);
        String json = preference.getString("chattingEntity", "");
        List<ChattingEntity> chattingEntities = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                chattingEntities = JSONObject.parseArray(json, ChattingEntity.class);
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
        }
        return chattingEntities;
    }

    private ChattingEntity getChattingEntityFromPreference(int busLine) {
        // Matches on both card number and busLine; with no match a new entity for that busLine is
        // returned, so this never returns null.
        ChattingEntity chattingEntity = null;
        List<ChattingEntity> chattingEntities = getChattingListFromPreference();
        if (chattingEntities != null) {
            String cardNo = "" + User.getInstance().getCardNo();
            for (ChattingEntity entity : chattingEntities) {
                if (cardNo.equals(entity.cardNo)) {
                    if (entity.busLine == busLine) {
                        chattingEntity = entity;
                        break;
                    }
                }
            }
        }

        if (chattingEntity == null) {
            chattingEntity = new ChattingEntity();
            chattingEntity.busLine = busLine;
        }

        return chattingEntity;
    }

    private void saveChattingEntityToPreference() {
        // Every stored entry with the same busLine and card number is replaced, and the entity is
        // appended when none matched. If building the JSON throws, the empty string is stored,
        // which the reader treats as no entries.
        SharedPreferences preference =
                Globals.getContext().getSharedPreferences("chattingEntity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = "";
        try {
            List<ChattingEntity> chattingEntities = getChattingListFromPreference();
            if (chattingEntities == null) {
                chattingEntities = new ArrayList<>();
            }
            boolean isPushToList = false;
            this.chattingEntity.cardNo = "" + User.getInstance().getCardNo();
            for (int i = 0; i < chattingEntities.size(); i++) {
                if (chattingEntities.get(i).busLine == this.chattingEntity.busLine) {
                    if (this.chattingEntity.cardNo.equals(chattingEntities.get(i).cardNo)) {
                        chattingEntities.set(i, this.chattingEntity);
                        isPushToList = true;
                    }
                }
            }

            if (!isPushToList) {
                chattingEntities.add(this.chattingEntity);
            }
            json = JSONObject.toJSONString(chattingEntities);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }

        editor.putString("chattingEntity", json);
        editor.apply();
    }

    @Override
    public void back() {
        String sourceCode = this.sourceDataEntity.getSourceCode();
        // The dialog shows only with back tips on, source code "1003" or busLine 1 or 2, the
        // dialog allowed, and no human session running.
        if (this.isNeedBackTips && (StringUtils.isNotEmpty(sourceCode) && sourceCode.equals("1003") || this.busLine == 1 || this.busLine == 2)
                && this.isNeedShowBackWindows
                && !this.chattingEntity.artificialService.isPollingMsg()) {
            showBackTipsWindows();
            MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_SERVICE_CHAT_PAGE, "robotback");
        } else {
            backThisPage();
        }
    }

    public void backThisPage() {
        // Saving here is the only place the token and agent state are persisted, so other ways of
        // leaving do not update preferences.
        saveChattingEntityToPreference();
        if (fromComplaintFlag)  //如果是从目录选择->表单进入聊天的，返回时返回客服是否连接上状态
        {
            Intent intent=new Intent();
            intent.putExtra(CONNECT_CUSTOMER_STATE,connectCustomerSuccess);
            setResult(RESULT_OK,intent);
        }
        super.back();
    }

    public void showBackTipsWindows() {
        // The positive button asks for a human and keeps the page open; the negative button leaves
        // it.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    requestServiceApplyEnqueue();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    backThisPage();
                }
            }
        };
        DialogUtils.showConfirmDialog(this, null, R.string.back_windows_tips_content,
                R.string.back_windows_switch_artificial_btn,
                R.string.back_windows_solve, false, listener);
    }

    private void setHeaderAndInputTypeHintByChatType(int chatType) {
        // Type 3, set only by InputTimeCount, shows the agent-typing title; unknown types fall
        // back to robot mode.
        switch (chatType) {
            case 1:// 机器人模式
                setHeader(R.string.online_chat_reboot_title);
                this.messageEditText.setHint(R.string.message_reboot_input_hint);
                break;
            case 2:// 人工模式
                setHeader(R.string.online_chat_artificial_title);
                this.messageEditText.setHint(R.string.message_artificial_input_hint);
                break;
            case 3:// 人工输入中
                setHeader(R.string.online_chat_artificial_inputing_titile);
                this.messageEditText.setHint(R.string.message_artificial_input_hint);
                break;
            default:
                setHeader(R.string.online_chat_reboot_title);
                this.messageEditText.setHint(R.string.message_reboot_input_hint);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard panel, and only a second press leaves the page.
        if (!hideVirtualKeyboardIfNeeded(false)) {
            super.onBackPressed();
        }
    }

    private boolean hideVirtualKeyboardIfNeeded(boolean shouldShowSoftInput) {
        // Returns true when the panel was open and has been hidden, so callers know the event was
        // used.
        if (mVirtualKeyboardController.isVirtualKeyboardShown()) {
            mVirtualKeyboardController.hideVirtualKeyboard(shouldShowSoftInput);
            return true;
        }
        return false;
    }

    /**
     * 保存聊天界面订单图标点击计数
     */
    private void saveOrderIconClickAmountToPreference(int amount) {
        // Uses the same preferences file as the chat entities under its own key.
        SharedPreferences preference =
                Globals.getContext().getSharedPreferences("chattingEntity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("clickAmount", amount);
        editor.apply();
    }

    /**
     * 读取聊天界面订单图标点击计数
     */
    private int getOrderIconClickAmountFromPreference() {
        // 0 means the order icon was never tapped.
        int amount = 0;

        SharedPreferences preference =
                Globals.getContext().getSharedPreferences("chattingEntity", Context.MODE_PRIVATE);
        amount = preference.getInt("clickAmount", 0);

        return amount;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the permission helper, which calls onPermissionsGranted or
        // onPermissionsDenied.
        ElongPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The photo starts once camera and storage are both granted (they are asked for apart).
        if(perms!=null && perms.size()>0){
            if(ElongPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)){
                takePhoto();
            } else if (requestCode == RP_CAMERA && !ElongPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ElongPermissions.requestPermissions(this, "请求存储权限",RP_STORAGE,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission opens a settings dialog; a plain denial shows
        // nothing.
        switch (requestCode){
            case RP_CAMERA:
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale("应用没有拍照权限,可能无法正常运行,请打开设置页面进行授权!")
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(android.R.string.cancel)
                            .setPositiveButton(android.R.string.ok)
                            .build()
                            .show();
                }
                break;
            case RP_STORAGE:
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale("应用没有存储权限,可能无法正常运行,请打开设置页面进行授权!")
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


    /**
     * Timer started after each user message to the agent; its ticks switch the header between the
     * agent title and the typing title, and the end restores the agent title.
     */
    class InputTimeCount extends CountDownTimer {

        /**
         * Kept because onTick needs the interval to turn remaining milliseconds into whole
         * intervals.
         */
        private long countDownInterval = 1000;

        public InputTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            setHeaderAndInputTypeHintByChatType(2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example with 60000 ms and 1000 ms: a tick at 55000 gives 55, a multiple of 5, so the
            // plain agent title shows, while 54 shows the typing title.
            int timeLeftStr = (int) (millisUntilFinished / this.countDownInterval);
            if (timeLeftStr > 0 && timeLeftStr % 5 == 0) {
                setHeaderAndInputTypeHintByChatType(2);
            } else if (timeLeftStr % 6 == 0) {
                setHeaderAndInputTypeHintByChatType(3);
            } else {
                setHeaderAndInputTypeHintByChatType(3);
            }
        }
    }

    /**
     * Idle timeout for a human session, restarted by each agent message; when it ends the session
     * closes with a rating row.
     */
    class TimeCount extends CountDownTimer {

        private long countDownInterval = 1000;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            closeServChat();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: totalTimes 300000 and remindTime 60 give 60 seconds left at the matching
            // tick, so lastTime is 300 - 60 = 240, which is put into the warning shown as an agent
            // message.
            int timeLeftStr = (int) (millisUntilFinished / this.countDownInterval);
            if (timeLeftStr == OnlineChatingActivity.this.chattingEntity.artificialService
                    .getRemindTime()) {
                long lastTime = OnlineChatingActivity.this.chattingEntity.artificialService
                        .getTotalTimes() / this.countDownInterval - timeLeftStr;
                String content =
                        String.format(
                                getResources().getString(R.string.stop_artificial_chatting_hint),
                                lastTime + "");
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.setAnswer(content);
                answerEntity.setPrefixMsg("");
                answerEntity.setQuestions(null);
                answerEntity.setSuffixMsg("");
                answerEntity.setMsgTime(new Date(System.currentTimeMillis()));
                answerEntity.setRobot(false);
                answerEntity
                        .setStaffName(OnlineChatingActivity.this.chattingEntity.artificialService
                                .getNickName());
                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setAnswerEntity(answerEntity);
                chatMsgEntity.setViewType(1);
                OnlineChatingActivity.this.chatList.add(chatMsgEntity);
                OnlineChatingActivity.this.chattingAdapter
                        .setData(OnlineChatingActivity.this.chatList);
                OnlineChatingActivity.this.msgListView
                        .setSelection(OnlineChatingActivity.this.msgListView.getCount() - 1);
            }
        }
    }
}
