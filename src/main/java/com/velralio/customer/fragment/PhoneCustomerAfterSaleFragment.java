/*
 * Builds the after-sale customer service screen: two hotel entries open their own activities, and
 * a grid of business lines either shows a call dialog with fixed numbers or, for the international
 * hotel and group-buy entries, asks the server for queue state first. A grid click stores the
 * chosen id in targetId and refreshes phoneNumber, and both fields feed every later request and
 * dialog title. Server replies arrive in onTaskPost, which dispatches on the CustomerAPI tag. The
 * queue reply leads either to an inbound-number request, whose reply opens the call dialog, or to
 * a callback-status query, whose reply opens the queue dialog or a notice. Queue counts and time
 * slots from the first reply are kept in fields for the queue dialog and the appointment screen.
 */
package com.velralio.customer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.countly.util.NetUtils;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.activity.CustomerCallBackAppointmentActivity;
import com.velralio.customer.activity.CustomerServiceComeToHotelNoRoomActivity;
import com.velralio.customer.activity.CustomerServiceHotelComplaintActivity;
import com.velralio.customer.adapter.PhoneCustomerSaleAdapter;
import com.velralio.customer.base.BaseVolleyFragment;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.others.PhoneCustomerSaleEntity;
import com.velralio.customer.entity.request.CustomerCallReq;
import com.velralio.customer.entity.request.QueryCallbackStatReq;
import com.velralio.customer.ui.NoUpDownGridView;
import com.velralio.customer.ui.PhoneCustomerCallDialog;
import com.velralio.customer.ui.PhoneCustomerCallWithOnlineChattingDialog;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后服务
 */
public class PhoneCustomerAfterSaleFragment extends BaseVolleyFragment<IResponse<?>> implements View.OnClickListener
{
    /**
     * Default preferences, set in initData. getPhoneNumber reads them for logged-out users, so
     * they must be loaded before any click is handled.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Filled by handleBusinessTypeDatas; its item clicks drive most of the request and dialog
     * flow.
     */
    private NoUpDownGridView gridView; // 售后其它提问

    /** 到店无房 */
    private LinearLayout mHotelNoRoomView;

    /**
     * Adapter over the business list, which is padded with blank entries.
     */
    private PhoneCustomerSaleAdapter adapter;

    /** 提问唯一的ID 1：国内酒店提问 5：国内酒店预订 2 国内机票问题 6 国内机票预订 */
    private String targetId;

    /** 国内客服电话 */
    private String defaultInlandPhoneNum;

    /** 国外客服电话 */
    private String defaultOverseasPhoneNum;

    /** 手机号码 */
    private String phoneNumber;

    // 岗位
    private static final String CUSTOMER_SERVICE_DEPARTMENT_TARGET_ID = "9";

    /** 提问唯一的ID 1：国内酒店提问 5：国内酒店预订 10：国内酒店投诉 */
    private static final String HOTEL_CUSTOMER_SERVICE_TARGET_ID = "1";

    /** 国内酒店预订 */
    private static final String HOTEL_BOOK_TARGET_ID = "5";

    /** 国际酒店预订 */
    private static final String GLOBAL_HOTEL_BOOK_TARGET_ID = "7";

    /** 国际酒店售后咨询 */
    private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID = "4";

    /** 国内机票咨询 */
    private static final String FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID = "2";

    /** 国内机票预订 */
    private static final String FLIGHT_BOOK_TARGET_ID = "6";

    /** 国际机票咨询 */
    private static final String GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID = "19";

    /** 国际机票预订 */
    private static final String GLOBAL_FLIGHT_BOOK_TARGET_ID = "8";

    /** 团购产品预订 */
    private static final String GROUP_BUY_TARGET_ID = "3";

    /** 酒店投诉 Target */
    private static final String HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "10";

    /** 国际酒店投诉 */
    private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "11";

    /** 到店无房 Target */
    private static final String HOTEL_NO_ROOM_TARGET_ID = "12";
    
    /**
     * The three-digit ids from here down are sent as the request target and matched in
     * getHeadTitle in the same way as the shorter ids above.
     */
    private static final String TRAIN_TARGET_ID = "101";

    private static final String BUS_TARGET_ID = "102";
    
    private static final String TICKET_TARGET_ID = "103";

    private static final String HOMESTAY_TARGET_ID = "104";
    
    private static final String HOLIDAY_TARGET_ID = "105";
    
    private static final String SHIP_TARGET_ID = "106";
    
    /**
     * Time slots parsed from the timeDiv array of the getServerStat reply and handed to the
     * callback appointment screen.
     */
    private List<Integer> timedataList;

    /**
     * Expected wait in minutes from the getServerStat reply, shown in the queue dialog.
     */
    private int expectWaitTime;

    /**
     * Queue length from the getServerStat reply; zero sends the flow straight to the
     * inbound-number request.
     */
    private int waitNumber;

    /**
     * Intent extra key under which both hotel activities receive their target id.
     */
    private static final String TARGET_ID = "targetId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes false for attachToRoot because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_phone_customer_after_sale, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so the grid and hotel layouts exist by the time initData
        // sets the adapter.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // initData and initEvent run before super.onActivityCreated. Both need the views found in
        // onViewCreated, and the click handlers need the preferences that initData loads.
        initData();
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Both hotel layouts route their clicks to this fragment's onClick; grid clicks are wired
     * separately in initEvent.
     */
    private void initView(View view)
    {
        mHotelNoRoomView = (LinearLayout) view.findViewById(R.id.lyt_phone_customer_after_sale_no_room);
        mHotelOtherQuestionView = (LinearLayout) view.findViewById(R.id.lyt_phone_customer_after_sale_hotel_other_question);
        gridView = (NoUpDownGridView) view.findViewById(R.id.gv_phone_after_sale_others);

        mHotelNoRoomView.setOnClickListener(this);
        mHotelOtherQuestionView.setOnClickListener(this);
    }

    private void initData()
    {
        // Must happen before any click, since getPhoneNumber dereferences this field for
        // logged-out users.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        handleBusinessTypeDatas();

    }

    /**
     * Six entries always appear. Group buy, bus, attraction tickets and ship are added only when
     * CustomerUtils.isElongHotel() returns false, and they are inserted at fixed points so that
     * the order stays stable.
     */
    private void handleBusinessTypeDatas()
    {
        List<PhoneCustomerSaleEntity> businessList = new ArrayList<PhoneCustomerSaleEntity>();
        businessList.add(new PhoneCustomerSaleEntity("国际酒店", R.drawable.icon_phone_customer_hotel_global, GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID));
        businessList.add(new PhoneCustomerSaleEntity("民宿", R.drawable.icon_phone_customer_homestay, HOMESTAY_TARGET_ID));

        if (!CustomerUtils.isElongHotel())
        {
            businessList.add(new PhoneCustomerSaleEntity("团购产品", R.drawable.icon_phone_customer_groupon,
                    GROUP_BUY_TARGET_ID));
        }

        businessList.add(new PhoneCustomerSaleEntity("国内机票", R.drawable.icon_phone_customer_air, FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID));
        businessList.add(new PhoneCustomerSaleEntity("国际机票", R.drawable.icon_phone_customer_air_global, GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID));
        businessList.add(new PhoneCustomerSaleEntity("国内火车票", R.drawable.icon_phone_customer_train, TRAIN_TARGET_ID));

        if (!CustomerUtils.isElongHotel())
        {
            businessList.add(new PhoneCustomerSaleEntity("国内汽车票", R.drawable.icon_phone_customer_bus, BUS_TARGET_ID));
            businessList.add(new PhoneCustomerSaleEntity("景点门票", R.drawable.icon_phone_customer_ticket, TICKET_TARGET_ID));
        }

        businessList.add(new PhoneCustomerSaleEntity("旅游度假", R.drawable.icon_phone_customer_holiday, HOLIDAY_TARGET_ID));

        if (!CustomerUtils.isElongHotel())
        {
            businessList.add(new PhoneCustomerSaleEntity("船票", R.drawable.icon_phone_customer_ship, SHIP_TARGET_ID));
        }

        // Pads the list to a multiple of three. For example, 10 entries give 10 % 3 = 1, so
        // leftNums = 2 and two blanks make 12; with 6 entries nothing is added. The blanks carry
        // an empty targetId, so the click handler ignores them.
        if ((businessList.size() % 3) != 0)
        {
            int leftNums = 3 - (businessList.size() % 3);
            for (int i = 0; i < leftNums; i++)
            {
                businessList.add(new PhoneCustomerSaleEntity("", 0, ""));
            }
        }

        adapter = new PhoneCustomerSaleAdapter(getActivity(), businessList);
        gridView.setAdapter(adapter);
    }

    private void initEvent()
    {

        // Each handled entry sets targetId before requesting or showing anything, because the
        // requests, replies and dialog titles all read that field.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            /**
             * Callback method to be invoked when an item in this AdapterView has been clicked.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent The AdapterView where the click happened.
             * @param view The view within the AdapterView that was clicked (this will be a view
             * provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                /** 防止重复请求 */
                if (isWindowLocked())
                {
                    return;
                }

                // Runs before the position check, so phoneNumber is refreshed even for clicks that
                // are ignored; the requests below send it.
                getPhoneNumber();

                // Out-of-range positions are ignored rather than passed to getItemAtPosition.
                if (position == -1 || position < 0 || position >= parent.getCount())
                {
                    return;
                }

                PhoneCustomerSaleEntity entity = (PhoneCustomerSaleEntity) parent.getItemAtPosition(position);
                // Padding cells from handleBusinessTypeDatas stop here because their targetId is
                // empty.
                if (entity == null || CustomerUtils.isEmptyString(entity.targetId))
                {
                    return;
                }

                // Kept in a field because replies handled later in onTaskPost, and getHeadTitle,
                // read it after this handler has returned.
                targetId = entity.targetId;

                // 国际酒店售后申请
                if (GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID.equals(targetId))
                {
                    // International hotel goes through the server queue check instead of a fixed
                    // number. The call or queue dialog appears only once the replies reach
                    // onTaskPost.
                    RequestCustomerCallData();

                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "international_hotel_complaint");
                }
               
                // 民宿
                else if (HOMESTAY_TARGET_ID.equals(targetId))
                {
                    // Sets both an inland and an overseas number. The no-argument dialog overload
                    // then opens PhoneCustomerCallDialog for this target with its default titles.
                    defaultInlandPhoneNum = "4000000001";
                    defaultOverseasPhoneNum = "860000000000";
                    showCallCustomerPhoneDialog();

                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "charactoris_tichotel");
                }
                // 团购产品
                else if (GROUP_BUY_TARGET_ID.equals(targetId))
                {
                    // Group buy uses the same server round trip as international hotel.
                    RequestCustomerCallData();

                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "group_purchase_products");
                }

                // 国内机票服务(国内)
                else if (FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID.equals(targetId))
                {
                    // The overseas number is reset to null so a value left by an earlier selection
                    // is not shown. The two-argument overload sets custom titles and never
                    // switches to the online chatting dialog.
                    defaultInlandPhoneNum = "4000000002";
                    defaultOverseasPhoneNum = null;

                    showCallCustomerPhoneDialog("请拨打", "");
                }

                // 国际机票
                else if (GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID.equals(targetId))
                {
                    defaultInlandPhoneNum = "4000000003";
                    defaultOverseasPhoneNum = null;

                    showCallCustomerPhoneDialog("请拨打", "");
                } 
                
                // 国内火车票
                else if (TRAIN_TARGET_ID.equals(targetId))
                {
                    // Train follows the flight pattern, with a fixed inland number, no overseas
                    // number and custom titles, and it also records a click event.
                    defaultInlandPhoneNum = "4000000004";
                    defaultOverseasPhoneNum = null;

                    showCallCustomerPhoneDialog("请拨打", "");
                    
                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "train_ticket");
                } 
                
                // 国内汽车票
                else if (BUS_TARGET_ID.equals(targetId))
                {
                    defaultInlandPhoneNum = "4000000005";
                    defaultOverseasPhoneNum = null;

                    showCallCustomerPhoneDialog("请拨打", "");

                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "bus_ticket");
                }
                
                // 景点门票
                else if (TICKET_TARGET_ID.equals(targetId))
                {
                    defaultInlandPhoneNum = "4000000006";
                    defaultOverseasPhoneNum = null;

                    showCallCustomerPhoneDialog("请拨打", "");

                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "c_vacation_after_sale");
                }
                
                // 旅游度假
                else if (HOLIDAY_TARGET_ID.equals(targetId))
                {
                    // Holiday uses the no-argument overload, so the dialog keeps its default
                    // titles.
                    defaultInlandPhoneNum = "021-00000000";
                    defaultOverseasPhoneNum = null;
                    showCallCustomerPhoneDialog();
                    
                    MVTTools.recordClickEvent("userPhoneAfterPage",
                            "ticket");
                }
                
                // 船票
                else if (SHIP_TARGET_ID.equals(targetId))
                {
                    // Ship uses the same no-argument overload as holiday and records no click
                    // event.
                    defaultInlandPhoneNum = "4000-000-007";
                    defaultOverseasPhoneNum = null;
                    showCallCustomerPhoneDialog();
                }


            }
        });
    }

    /**
     * Writes under "callbackphone", the key that getPhoneNumber reads for logged-out users. commit
     * writes synchronously, and its success flag is not checked here.
     */
    private void saveCallbackPhone(String str)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("callbackphone", str);
        editor.commit();
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first. The lock check and phone refresh below then mirror the grid
        // handler.
        super.onClick(v);

        /** 防止重复请求 */
        if (isWindowLocked())
        {
            return;
        }

        getPhoneNumber();

        // 到店无房
        if (v.getId() == R.id.lyt_phone_customer_after_sale_no_room)
        {
            // No room on arrival starts its own activity with target id 12 instead of requesting
            // any numbers here.
            Intent intent = new Intent(getActivity(), CustomerServiceComeToHotelNoRoomActivity.class);
            intent.putExtra(TARGET_ID, HOTEL_NO_ROOM_TARGET_ID);
            startActivity(intent);
            
            MVTTools.recordClickEvent("userPhoneAfterPage",
                    "domestic_hotel_noroom");

        }
        // 酒店其他问题
        else if (v.getId() == R.id.lyt_phone_customer_after_sale_hotel_other_question)
        {  
            Intent intent = new Intent(getActivity(), CustomerServiceHotelComplaintActivity.class);
            intent.putExtra(TARGET_ID, HOTEL_CUSTOMER_SERVICE_TARGET_ID);
            // Started on the host activity with request code 1, so the result goes to that
            // activity's onActivityResult rather than to this fragment's.
            getActivity().startActivityForResult(intent, 1);
            
            MVTTools.recordClickEvent("userPhoneAfterPage",
                    "domestic_hotel_complaint");
        }
    }

   

    @SuppressWarnings("null")
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response)
    {
        // A null response skips everything, including super.onTaskPost.
        if (response != null)
        {
            JSONObject jsonObject;
            try {
                // Every request in this class passes StringResponse.class, which makes this cast
                // valid. On a parse failure the exception is logged and the method returns without
                // calling super.onTaskPost.
                jsonObject = (JSONObject) JSONObject.parse(((StringResponse)response).getContent());
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }

            // Only responses that pass the base class check are dispatched. super.onTaskPost still
            // runs below either way.
            if (checkNetworkResponse(jsonObject))
            {
                // The request option carries the CustomerAPI value given to requestHttp, and the
                // switch uses it to tell the three replies apart.
                CustomerAPI type = (CustomerAPI) request.getRequestOption().getHusky();
                switch (type)
                {
                    case getServerStat:
                        // The timeDiv array is re-serialised and parsed into a list of Integers
                        // for the appointment screen.
                        timedataList = JSONArray.parseArray(jsonObject.getJSONArray("timeDiv").toJSONString(),Integer.class);
                        
                        // In fastjson, getIntValue yields 0 for a missing key, so a reply without
                        // waitNumber counts as no queue. For example, waitNumber 0 requests an
                        // inbound number, while 3 checks for an existing callback.
                        expectWaitTime = jsonObject.getIntValue("expectWaitTime");
                        waitNumber = jsonObject.getIntValue("waitNumber");
                        if (waitNumber == 0)
                        {
                            requestCustomerInbound();
                        } else
                        {
                            requestAppointmentSuccess();
                        }
                        break;
                    case customerInbound:
                        String result = jsonObject.getString("_access_number");
                        String overseasPhoneNumStr = jsonObject.getString("overseasPhoneNum");
                        // An empty or missing access number falls back to a fixed inland number,
                        // so the dialog below always gets a non-empty inland number, and the
                        // overseas number is handled the same way.
                        if (!StringUtils.isEmpty(result))
                        {
                            defaultInlandPhoneNum = result;
                        } else
                        {
                            defaultInlandPhoneNum = "4000000008";
                        }
                        if (!StringUtils.isEmpty(overseasPhoneNumStr))
                        {
                            defaultOverseasPhoneNum = overseasPhoneNumStr;
                        } else
                        {
                            defaultOverseasPhoneNum = "860000000000";
                        }
                        // No-argument overload; targetId is still the one set by the grid click
                        // that started this chain.
                        showCallCustomerPhoneDialog();
                        break;
                    case queryCallbackStat:
                        // An empty RequestId means no callback is booked yet, so the queue dialog
                        // offers one. A non-empty id shows a notice that one already exists.
                        String requestId = jsonObject.getString("RequestId");
                        if (StringUtils.isEmpty(requestId))
                        {
                            showCustomerPhoneQueueDialog();
                        } else
                        {
                            DialogUtils.showInfo(getActivity(), "您已经预约过一次回电", "如有其它问题，可一并在电话中提出，无需再次预约");
                        }
                        break;
                    default:
                        break;
                }

            }

            // Runs for every parsed response, whether or not checkNetworkResponse passed.
            super.onTaskPost(request, response);
        }
    }

    /**
     * 客户售后信息
     */
    private void RequestCustomerCallData()
    {
        // Without a network, the call dialog opens at once with the number fields as they stand,
        // either from an earlier selection or null if none was made.
        if (NetUtils.isNetworkReady(getActivity()))
        {
            try
            {
                CustomerCallReq req = new CustomerCallReq();
                req.target = targetId;
                req.clientType = HttpHeader.getClientType() + "";
                req.deviceId = HttpHeader.getDeviceId();
                // A card number is sent only for a logged-in user with a non-zero card; otherwise
                // an empty string is sent.
                if (User.getInstance().isLogin() && User.getInstance().getCardNo() !=0l)
                {
                    req.cardNo = User.getInstance().getCardNo()+"";
                } else
                {
                    req.cardNo = "";
                }

                // Starts the chain; the reply is handled in the getServerStat case of onTaskPost.
                // Any exception is logged, and nothing is shown.
                requestHttp(req, CustomerAPI.getServerStat, StringResponse.class, true);

            } catch (Exception e)
            {
                LogWriter.logException("BaseActivity", "", e);
            }

        } else {
            showCallCustomerPhoneDialog();
        }

    }

    /**
     * 查询回电预约状态
     */
    private void requestAppointmentSuccess()
    {
        // 手机号码为空时无从查询，直接显示排队弹窗，预约页再填写手机号
        if (StringUtils.isEmpty(phoneNumber))
        {
            showCustomerPhoneQueueDialog();
            return;
        }

        try
        {
            QueryCallbackStatReq req = new QueryCallbackStatReq();
            req.PhoneNumber = phoneNumber;
            req.Target = targetId;
            // Unlike RequestCustomerCallData, this takes the card number without a login check.
            req.CardNo = User.getInstance().getCardNo() + "";

            requestHttp(req, CustomerAPI.queryCallbackStat, StringResponse.class);

        } catch (Exception e)
        {
            LogWriter.logException("BaseActivity", "", e);
        }

    }

    /**
     * Called only from the getServerStat case when waitNumber is 0. The reply comes back through
     * the customerInbound case, which opens the call dialog.
     */
    private void requestCustomerInbound()
    {
        CustomerCallReq req = new CustomerCallReq();
        req.cardNo = User.getInstance().getCardNo()+"";
        req.target = targetId;
        req.phoneNumber = phoneNumber;
        requestHttp(req, CustomerAPI.customerInbound, StringResponse.class, true);
    }

    private void showCallCustomerPhoneDialog()
    {

            // Only the domestic flight target, id 2, gets the dialog with online chatting. Every
            // other target gets the plain call dialog.
            if(!FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID.equals(targetId))
            {
                PhoneCustomerCallDialog callDialog = new PhoneCustomerCallDialog(getActivity(), getHeadTitle(), defaultInlandPhoneNum, defaultOverseasPhoneNum);
                callDialog.show();
            }
            else
            {
                showCallCustomerPhoneWithOnlineChattingDialog();
            }
    }

    /**
     * Always builds the plain call dialog and overrides its titles, with no check on the target.
     */
    private void showCallCustomerPhoneDialog(String fistTitile, String secondTitle)
    {

        PhoneCustomerCallDialog callDialog = new PhoneCustomerCallDialog(getActivity(), getHeadTitle(), defaultInlandPhoneNum, defaultOverseasPhoneNum);
        callDialog.setTitiles(fistTitile, secondTitle);
        callDialog.show();
    }

    private void showCallCustomerPhoneWithOnlineChattingDialog()
    {
        // Gets the same title and numbers as the plain dialog; only the dialog class differs.
        PhoneCustomerCallWithOnlineChattingDialog callDialog = new PhoneCustomerCallWithOnlineChattingDialog(getActivity(),  getHeadTitle(), defaultInlandPhoneNum,
                defaultOverseasPhoneNum);
        callDialog.show();
    }

    private void showCustomerPhoneQueueDialog()
    {
        // The message uses the values from the last getServerStat reply. For example, waitNumber 3
        // and expectWaitTime 5 give 前面还有3位排队，预计等待5分钟. The dialog has a null title.
        DialogUtils.show2ButtonInfo(getActivity(), null, "前面还有" + waitNumber + "位排队，预计等待" + expectWaitTime + "分钟", "预约回电", "在线咨询",

        new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                MVTTools.recordClickEvent("userPhoneAfterPage", "dia_busyordcb");
                Intent intent = new Intent(getActivity(), CustomerCallBackAppointmentActivity.class);

                // The appointment screen gets the target, the first-callback option, the time
                // slots and the current phone as one JSON string under the "appointParam" extra.
                CallBackAppointmentParam appointParam = new CallBackAppointmentParam();
                appointParam.setTarget(targetId);
                appointParam.setOptionType(CallBackAppointmentParam.OptionType.FIRSTCALLBACK);
                appointParam.setTimeData(timedataList);
                appointParam.setCallbackPhone(phoneNumber);
                intent.putExtra("appointParam", JSONObject.toJSONString(appointParam));

                startActivity(intent);
            }
        },

        new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                MVTTools.recordClickEvent("userPhoneAfterPage", "dia_busylinecon");
                // The online consult button records a click and then finishes the host activity.
                getActivity().finish();
            }
        });

    }

    /**
     * Assigned in initView together with the no-room layout, and its clicks go to onClick.
     */
    private LinearLayout mHotelOtherQuestionView;

    /**
     * Returns null for any targetId without a branch here, so the call
     * dialogs can receive a null title. Every branch is checked rather than chained with else, but
     * because the ids are distinct at most one matches. A null targetId would throw, so callers
     * must set targetId before showing any dialog.
     */
    private String getHeadTitle() {
        String headTitleStr = null;
        if (targetId.equals(HOTEL_CUSTOMER_SERVICE_TARGET_ID))
        {
            // 国内酒店客服
            headTitleStr = "国内酒店售后/投诉";
        }

        if (targetId.equals(HOTEL_BOOK_TARGET_ID))
        {
            // 国内酒店预订
            headTitleStr = "国内酒店疑问/预订";
        }

        if (targetId.equals(GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID))
        {
            // 国际酒店客服
            headTitleStr = "国际酒店售后/投诉";
        }

        if (targetId.equals(GLOBAL_HOTEL_BOOK_TARGET_ID))
        {
            // 国际酒店预订
            headTitleStr = "国际酒店疑问/预订";
        }

        if (targetId.equals(FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID))
        {
            // 国内机票客服
            headTitleStr = "国内机票售后/投诉";
        }

        if (targetId.equals(FLIGHT_BOOK_TARGET_ID))
        {
            // 国内机票预订
            headTitleStr = "国内机票疑问/预订";
        }

        if (targetId.equals(GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID))
        {
            // 国际机票客服
            headTitleStr = "国际机票售后/投诉";
        }

        if (targetId.equals(GLOBAL_FLIGHT_BOOK_TARGET_ID))
        {
            // 国际机票预订
            headTitleStr = "国际机票疑问/预订";
        }

        if (targetId.equals(GROUP_BUY_TARGET_ID))
        {
            // 团购产品
            headTitleStr = "团购产品售后/投诉";
        }
        
        if (targetId.equals(BUS_TARGET_ID))
        {
            headTitleStr = "国内汽车票售后/投诉";
        }
        
        if (targetId.equals(TRAIN_TARGET_ID))
        {
            headTitleStr = "国内火车票售后/投诉";
        }
        
        if (targetId.equals(HOMESTAY_TARGET_ID))
        {
            headTitleStr = "民宿售后/投诉";
        }
        
        if (targetId.equals(TICKET_TARGET_ID))
        {
            headTitleStr = "景点门票售后/投诉";
        }
        
        if (targetId.equals(HOLIDAY_TARGET_ID))
        {
            headTitleStr = "旅游度假疑问/预订";
        }

        if (targetId.equals(SHIP_TARGET_ID))
        {
            headTitleStr = "船票售后/投诉";
        }

        return headTitleStr;
    }

    /**
     * A logged-in user's profile phone is always used. Otherwise the phone stored under
     * "callbackphone" is used, falling back to the profile phone when nothing is stored.
     */
    private void getPhoneNumber()
    {
        if (User.getInstance().isLogin())
        {
            phoneNumber = User.getInstance().getPhoneNo();
        } else
        {
            phoneNumber = sharedPreferences.getString("callbackphone", User.getInstance().getPhoneNo());
        }
    }
}
