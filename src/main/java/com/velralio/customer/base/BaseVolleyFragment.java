/*
 * Base fragment that starts network requests through RequestExecutor, keeps them in running and
 * waiting lists across the fragment lifecycle, and shows loading and timeout dialogs tied to the
 * host activity. requestHttp records each started request; the framework then calls onTaskReady,
 * onTaskPost, onTaskCancel, onTaskTimeoutMessage or onTaskError, and these touch the dialogs only
 * for requests flagged to show them. onPause parks some requests, onResume re-sends them, and
 * onDestroy cancels the rest. handleIsError and handleServerIsError map a JSON reply with IsError
 * set to a relogin, a verify-code prompt or an info dialog.
 */
package com.velralio.customer.base;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.IConfig;
import com.velralio.android.customer.R;
import com.velralio.customer.dialogutil.HttpLoadingDialog;
import com.velralio.customer.dialogutil.HttpTimeoutDialog;
import com.velralio.customer.dialogutil.IHttpErrorConfirmListener;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseVolleyFragment<T extends IResponse<?>> extends PluginBaseFragment
        implements IResponseCallback, IHttpErrorConfirmListener {

    /**
     * Requests started by requestHttp or re-sent in onResume; an entry leaves this list only when
     * onPause parks it.
     */
    private List<ElongRequest> runningList = new ArrayList<ElongRequest>();

    /**
     * Requests cancelled in onPause, kept until onResume re-sends them or onDestroy cancels them.
     */
    private List<ElongRequest> waitingList = new ArrayList<ElongRequest>();

    private HttpLoadingDialog loadingDialog;
    private HttpTimeoutDialog timeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        // Both dialogs are built on the host activity, which is attached by the time onCreate
        // runs, so they belong to its window and not to the fragment's view.
        loadingDialog = new HttpLoadingDialog(getActivity(), R.style.MyLoadingDialogStyle);
        timeoutDialog = new HttpTimeoutDialog(getActivity());
    }

    /**
     * Both dialogs are bound to the same request, and the timeout dialog sends the user's choice
     * back here through onHttpErrorConfirm or onHttpContinue.
     */
    public void bindDialogRequest(ElongRequest request) {
        loadingDialog.bindRequest(request);
        timeoutDialog.bindRequest(request);
        timeoutDialog.bindHttpErrorConfirmListener(this);
    }
    

    public void showLoading() {
        // At most one dialog is visible at a time: the other is dismissed first, and nothing is
        // shown once the fragment is detached or its activity is finishing.
        if (!loadingDialog.isShowing()) {
            dismissAllDialog();
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    public void showTimeout() {
        if (!timeoutDialog.isShowing()) {
            dismissAllDialog();
            if (getActivity() != null && !getActivity().isFinishing()) {
                timeoutDialog.show();
            }
        }
    }

    public void showError(boolean needFinish) {

    }

    public void dismissAllDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }

    @Override
    public void onHttpErrorConfirm(ElongRequest request) {

    }   

    @Override
    public void onHttpContinue(ElongRequest request) {
        // Continuing after a timeout switches back to the loading dialog, which dismisses the
        // timeout dialog.
        showLoading();
    }

    public void showTaskError(IResponse response){
        if(response!=null){
            // The content is parsed as JSON, and a dialog appears only when IsError is true,
            // showing ErrorMessage or a fixed fallback message when StringUtils.isEmpty accepts
            // it.
            String mResponse = ((StringResponse)(Object)response).getContent();
            JSONObject jsonObject = (JSONObject) JSONObject.parse(mResponse);
            if(null!=jsonObject&&jsonObject.getBooleanValue("IsError")){
                String errorMessage = jsonObject.getString("ErrorMessage");
                if(StringUtils.isEmpty(errorMessage)){
                    errorMessage = "网络错误，请稍后重试！";
                }
                DialogUtils.showInfo(getActivity(),null,errorMessage);
            }
        }
    }
    
    public ElongRequest requestHttp(RequestOption option, IHusky handler, Class<? extends IResponse<?>> beanClass) {
        return requestHttp(option, handler, beanClass, false);
    }

    public ElongRequest requestHttp(RequestOption option, IHusky handler, Class<? extends IResponse<?>> beanClass, boolean isShowDialog) {
        // Without a bean class, responses are parsed as BaseResponse.
        if (beanClass != null)
            option.setBeanClass(beanClass);
        else
            option.setBeanClass(BaseResponse.class);
        option.setHusky(handler);
        ElongRequest request = null;
        try {
            // If executeRequest throws, request stays null and null is returned below.
            request = RequestExecutor.executeRequest(option.process(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In debug mode the header, API and whole option are logged at error level, even when the
        // request failed to start.
        if(IConfig.getDebugOn()){
            Log.e("elong request:head", option.getHttpHeader().toString());
            Log.e("elong request:api", handler.toString());
            Log.e("elong request:data", JSON.toJSONString(option));
        }
        if (request == null) {
            return null;
        }
        // The dialog flag is stored on the request so that each later callback can check it.
        request.setShowDialog(isShowDialog);
        runningList.add(request);
        return request;
    }

    public void onTaskReady(ElongRequest request) {
        // Only requests started with isShowDialog set to true bind and show the loading dialog.
        if (request.isShowDialog()) {
            bindDialogRequest(request);
            showLoading();
        }
    }

    public void onTaskDoing(ElongRequest request) {
    }

    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        if (request.isShowDialog()) {
            dismissAllDialog();
        }
    }

    public void onTaskCancel(ElongRequest request) {
        // A cancelled request that showed a dialog also closes it, so a cancel during loading does
        // not leave the loading dialog up.
        if (request.isShowDialog()) {
            dismissAllDialog();
        }
    }

    public void onTaskTimeoutMessage(ElongRequest request) {
        if (request.isShowDialog()) {
            showTimeout();
        }
    }

    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        if (request.isShowDialog()) {
            dismissAllDialog();
            // The toast uses the host activity as its context, since the fragment itself is not a
            // Context.
            DialogUtils.showToast(getActivity(), R.string.network_error, true);

        }
    }

    @Override
    public void onResume() {
        // Parked requests are re-sent before the superclass resumes and go back into runningList,
        // so a later pause can park them again.
        for (ElongRequest request : waitingList) {
            request.retry();
            runningList.add(request);
        }
        waitingList.clear();
        super.onResume();
    }

    @Override
    public void onPause() {
        Iterator<ElongRequest> iter = runningList.iterator();
        while (iter.hasNext()) {
            ElongRequest request = iter.next();
            // Requests with queue level 0 are never parked; the others are parked only while
            // isProcess is true and isInNetworkProcess is false.
            if (request.getRequestOption().getQueneLev() != 0) {
                if (request.isProcess() && !request.isInNetworkProcess()) {
                    request.cancel();
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iter.remove();
                    waitingList.add(request);
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        for (ElongRequest request : runningList) {
            // Level-0 requests are left alone; in runningList only the ones still processing are
            // cancelled, while parked ones are cancelled whatever their state.
            if (request.getRequestOption().getQueneLev() != 0 && request.isProcess()) {
                request.cancel();
            }
        }

        for (ElongRequest request : waitingList) {
            if (request.getRequestOption().getQueneLev() != 0) {
                request.cancel();
            }
        }
        // Any visible dialog is dismissed before the superclass destroys the fragment.
        dismissAllDialog();
        super.onDestroy();
    }
    /**
     * 服务器返回IsError提示
     */
    protected boolean handleIsError(ElongRequest req, JSONObject json) {
        // Returns false only for a reply whose IsError is false, otherwise true. With a request
        // and a null json, the failure goes to onTaskError with code -1. An error reply leads to
        // loginForSessionTimeout for a session timeout, showInputVerifyCodeWindow for a
        // verify-code case, and handleServerIsError for anything else.
        boolean res = false;
        boolean isError = true;
        if(req==null||json==null){
            onTaskError(req, new NetFrameworkError("返回数据为空", -1));
        }else{
            isError=json.getBooleanValue("IsError");
            if(isError){
                if(isLoginForSessionTimeout(json)){
                    loginForSessionTimeout();
                }else if(isNeedVerifyCode(json)){
                    showInputVerifyCodeWindow(json);
                }else{
                    handleServerIsError(json);
                }
                isError=true;
            }else{
                isError=false;
            }          
        }
        res=isError;
        return res;
    }
    protected void handleServerIsError(JSONObject response){
        if(response!=null){
            boolean isSuccess = true;           
            String errorMessage="";
            // A missing IsError key reads as false, so such a reply counts as success and nothing
            // is shown.
            isSuccess=!response.getBooleanValue("IsError");
            if(!isSuccess){
                if(isLoginForSessionTimeout(response)){//需要重新登录
                       loginForSessionTimeout();
                }else if(isNoLoginForSessionTimeout(response)){//超时已退出

                }else if(isNeedVerifyCode(response)){//需要验证码
                    showInputVerifyCodeWindow(response);
                }
                // The info dialog is shown on every error branch, even after the relogin or
                // verify-code step, with ErrorMessage or the unknown_error string when
                // CustomerUtils.isEmptyString accepts it.
                errorMessage=response.getString("ErrorMessage");
                if(CustomerUtils.isEmptyString(errorMessage)){
                    errorMessage=getString(R.string.unknown_error);
                }
                DialogUtils.showInfo(getActivity(),null,errorMessage);
            }
        }
    }
}
