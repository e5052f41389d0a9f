/*
 * Shows a two-level list of complaint categories for an order and opens the complaint fill-in
 * screen for the chosen subcategory. initContentView builds the adapter, finds the list and adds
 * its header, then initEvent sends the getComplaintDict request and installs the listeners. The
 * adapter is attached only when onTaskPost routes a successful response to processComplaintDict.
 * The parsed categories are kept in complaintDictData, which the child-click listener reads by
 * position, so clicks do nothing until data has arrived. When the fill-in screen returns RESULT_OK
 * for request code SUBMIT_SUCCESS, this screen passes RESULT_OK on to its own caller and closes.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.ComplaintDicListAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.GetComplaintDictItemEntry;
import com.velralio.customer.entity.GetComplaintDictSubItemEntry;
import com.velralio.customer.entity.request.GetComplaintDictReq;
import com.velralio.customer.entity.response.GetComplaintDictResp;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.utils.MVTTools;

import java.util.List;

/**
 * 投诉字典一级列表.
 */

public class ComplaintDictListActivity extends BaseVolleyActivity<IResponse<?>> {

    private static final String TAG = "ComplaintDictListActivi";

    private ExpandableListView expandableListView;

    private ComplaintDicListAdapter complaintDicListAdapter;

    /**
     * Order number read from the launching intent in initLocalData and forwarded unchanged to the
     * fill-in screen on every child click.
     */
    private String orderNo;

    /**
     * Top-level categories from the last successful response. The field is null until then, which
     * the child-click listener checks before indexing by group position.
     */
    private List<GetComplaintDictItemEntry> complaintDictData;

    /**
     * 当前选中的子投诉项
     */
    private GetComplaintDictSubItemEntry currentSubComplaintDict;

    /**
     * Request code used when starting the fill-in screen; onActivityResult acts only on results
     * that carry this code.
     */
    private static final int SUBMIT_SUCCESS = 77;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_complaint_list);
        // The adapter and the list view must exist before initEvent runs, because it sends the
        // request and registers listeners on expandableListView.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected synchronized void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
    }

    /**
     * 初始化相关监听事件.
     */
    private void initEvent() {

        getComplaintDictRequest();
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 点击当前组时会展开,收起其他组.
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                // Collapses every group except the one just opened, so at most one stays expanded.
                // With three groups, opening group 1 collapses groups 0 and 2.
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });

        // 点击子项,跳转到投诉填写页.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                if (complaintDictData != null) {
                    GetComplaintDictItemEntry dictItemEntry = complaintDictData.get(groupPosition);
                    if (dictItemEntry != null) {
                        List<GetComplaintDictSubItemEntry> subItems = dictItemEntry.subItems;
                        // A group with no subitems opens nothing. Otherwise the chosen subitem and
                        // its parent group both go to the fill-in screen, along with the order
                        // number.
                        if (subItems != null && subItems.size() > 0) {
                            currentSubComplaintDict = subItems.get(childPosition);
                            
                            InfoEvent event=new InfoEvent();
                            event.put("option",currentSubComplaintDict.contentName );
                            MVTTools.recordInfoEvent("userOnFbFirstPage", "btnFeedback", event);
                            
                            Intent intent = new Intent(ComplaintDictListActivity.this,
                                    CustomerServiceComplaintFillinActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("sub_complaintdict", currentSubComplaintDict);
                            intent.putExtra("complaintdict", dictItemEntry);
                            startActivityForResult(intent, SUBMIT_SUCCESS);
                        }
                    }
                }
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 初始化View视图.
     */
    private void initView() {
        setHeader("投诉描述");
        View complaintHeaderView = LayoutInflater.from(this).inflate(R.layout.header_complaint_dic_list, null, false);
        expandableListView = (ExpandableListView) findViewById(R.id.elv_complaint_dic_list);
        // The header is added here, before processComplaintDict calls setAdapter; older Android
        // versions require header views to be added before an adapter is set.
        expandableListView.addHeaderView(complaintHeaderView);
        // 去掉默认的展开图标
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        complaintDicListAdapter = new ComplaintDicListAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MVTTools.recordShowEvent("userOnFbFirstPage");
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                // The response body is parsed as one JSON object. Unparsable content is logged and
                // the response is dropped.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, -2, e);
                return;
            }
            if (checkNetworkResponse(result)) {
                // Dispatches on the API constant stored in the request and read back through
                // getHusky(); only getComplaintDict is handled here.
                switch ((CustomerAPI) request.getRequestOption().getHusky()) {
                    case getComplaintDict:
                        processComplaintDict(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 解析投诉字典.
     */
    private void processComplaintDict(JSONObject result) {
        GetComplaintDictResp complaintDictResp = (GetComplaintDictResp) JSON
                .toJavaObject(result, GetComplaintDictResp.class);
        // An error response leaves the previous data untouched. A null or empty root is still
        // stored, but no adapter is set, so the list stays empty.
        if (complaintDictResp != null && !complaintDictResp.IsError) {
            complaintDictData = complaintDictResp.root;
            if (complaintDictData != null && complaintDictData.size() > 0) {
                complaintDicListAdapter.setComplaintDicData(complaintDictData);
                expandableListView.setAdapter(complaintDicListAdapter);
            }
        }
    }

    private void getComplaintDictRequest() {
        GetComplaintDictReq req = new GetComplaintDictReq();
        // The response comes back through onTaskPost, tagged with CustomerAPI.getComplaintDict.
        requestHttp(req, CustomerAPI.getComplaintDict, StringResponse.class, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SUBMIT_SUCCESS:// 提交投诉成功，关闭当前页面.
                    // RESULT_OK is forwarded so that the screen which started this one also learns
                    // the complaint was submitted.
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
