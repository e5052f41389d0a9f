/*
 * Screen where the user writes a complaint about an order, attaches up to two local photos and
 * submits it. The intent supplies the order number and the chosen category and sub-category; the
 * text and phone fields are validated on submit. With no photos the complaint request is sent at
 * once. With photos, storage permission is checked or requested, missing files are dropped and
 * each photo is uploaded; the returned file IDs are collected into mPicIDs, which postCommon then
 * sends as the attachments. A success dialog sets RESULT_OK and closes the screen once the server
 * accepts the complaint.
 */
package com.velralio.customer.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.CustomerConstants;
import com.velralio.customer.adapter.CommonImgAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.base.CustomDialogBuilder;
import com.velralio.customer.entity.GetComplaintDictItemEntry;
import com.velralio.customer.entity.GetComplaintDictSubItemEntry;
import com.velralio.customer.entity.PhotosEntity;
import com.velralio.customer.entity.request.AddComplaintReq;
import com.velralio.customer.ui.AndroidLWavesTextView;
import com.velralio.customer.ui.NoUpDownGridView;
import com.velralio.customer.ui.WithdrawClearEditText;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.ImageUploader;
import com.velralio.customer.utils.StringUtils;
import com.velralio.customer.utils.ValidatorUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 投诉反馈填写详情Activity
 */
public class CustomerServiceComplaintFillinActivity extends BaseVolleyActivity<IResponse<?>> implements
    TextWatcher, ElongPermissions.PermissionCallbacks {
    private static final String Tag = CustomerServiceComplaintFillinActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to take the image selector's result.
     */
    private static final int REQUEST_IMAGE_SELECTOR = 111;
    /**
     * Extra keys under which showBigImage passes the photo list as JSON and the start index to the
     * large-photo screen.
     */
    private static final String PHOTO_SET_KEY = "PhotoSetKey";
    private static final String PHOTO_INDEX_KEY = "PhotoIndexKey";

    public static final String FOMR_COMPLAINT_FILL_FLAG = "fomr_complaint_fill_flag";
    public static final String COMPLAINT_IMG_PATH = "complaint_img_path";
    public static final String COMPLAINT_DESC = "complaint_desc";

    /**
     * Request code for the storage permission, matched in both permission callbacks.
     */
    private final static int RP_STORAGE = 1;
    private AndroidLWavesTextView customerServiceSubmit;
    private EditText customerServiceProblemDesc;
    private TextView complaintContentCurrentnum;
    private NoUpDownGridView imgListGv;
    private CommonImgAdapter imgAdapter;
    private TextView complaintSubDesc;
    /**
     * Local file paths of the chosen photos, in display order. It is replaced wholesale by the
     * selector result and trimmed by deleteItem and removeIllegalImage, and the adapter is
     * refreshed after each change.
     */
    private List<String> imgList;

    private String categoryCode;
    private String complaintSubDescText;
    private String leafCode;
    private String orderNo;
    private WithdrawClearEditText cetPhoneNum;
    //设置最多上传图片数量2，要修改的话直接修改  MAX_UPLOAD_IMAGE_AMOUNT 这个值就行
    private static final int MAX_UPLOAD_IMAGE_AMOUNT = 2;

    /**
     * Comma-joined file IDs returned by the photo uploads, read by postCommon as the attachments.
     * It is reset to empty on upload start and on any upload error, so a failed upload never
     * leaves partial IDs behind.
     */
    private String mPicIDs = "";

    private GetComplaintDictSubItemEntry currentSubComplaintDict;

    @Override
    protected void initContentView() {
        // initView must run before initEvent and initData, because both use the view fields it
        // assigns.
        setContentView(R.layout.customer_service_complaint_fillin_activity);
        setHeader(R.string.customer_service_complaint_fillin_head);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        imgList = new ArrayList<String>();
        // complaintSubDescText and the codes used in the request are filled from the intent in
        // initLocalData.
        complaintSubDesc.setText(complaintSubDescText);
        // Pre-fills the phone field with the logged-in user's number; the user may edit it, and
        // validate only checks that it is not empty.
        cetPhoneNum.setText(User.getInstance().getPhoneNo());
        initAdapter();
    }

    private void initEvent() {
        customerServiceSubmit.setOnClickListener(this);
        customerServiceProblemDesc.addTextChangedListener(this);
        // Item width can only be computed once the grid has been laid out, so a one-shot global
        // layout listener is used.
        imgListGv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                int imgGvHeight = imgListGv.getHeight();
                int numCount = imgListGv.getNumColumns();
                int columnSpace = imgListGv.getHorizontalSpacing();
                // Splits the grid width among the columns after removing the gaps between them.
                // Example: width 300, 3 columns, spacing 15 gives (300 - 2 * 15) / 3 = 90.
                int itemWidth = (imgListGv.getWidth()- (numCount -1) * columnSpace) / numCount;
                imgAdapter.setItemSize(itemWidth);
                // The listener removes itself after the first pass; the old, differently named
                // removal method is used below API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imgListGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imgListGv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter is built and attached only once; later calls, such as the one from
        // removeIllegalImage, only push the current list into it.
        if (imgAdapter == null) {
            imgAdapter = new CommonImgAdapter(this, MAX_UPLOAD_IMAGE_AMOUNT);
            imgAdapter.setItemClickListener(itemClickListener);
            imgListGv.setAdapter(imgAdapter);
        }
        imgAdapter.setData(imgList);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        // Sub-category name and code come from this entry; without it complaintSubDescText and
        // leafCode stay null.
        currentSubComplaintDict = (GetComplaintDictSubItemEntry)intent.getSerializableExtra("sub_complaintdict");//投诉子类型
        GetComplaintDictItemEntry currentDictItem = (GetComplaintDictItemEntry)intent.getSerializableExtra("complaintdict");//投诉类型
        if (currentSubComplaintDict != null) {
            complaintSubDescText = currentSubComplaintDict.contentName;
            leafCode = currentSubComplaintDict.contentCode;
        }
        if (currentDictItem != null) {
            categoryCode = currentDictItem.categoryCode;
        }
    }

    private void initView() {
        complaintContentCurrentnum = (TextView) findViewById(R.id.complaint_content_currentnum);
        customerServiceProblemDesc = (EditText) findViewById(R.id.customer_service_problem_desc);
        imgListGv = (NoUpDownGridView) findViewById(R.id.customer_service_voucher_pictures);
        customerServiceSubmit = (AndroidLWavesTextView) findViewById(R.id.customer_service_submit);
        complaintSubDesc = (TextView)findViewById(R.id.tv_complaint_title_sub_desc);
        cetPhoneNum = (WithdrawClearEditText)findViewById(R.id.cet_phone_num);
    }

    @Override
    public void onClick(View v) {
        // Returns early while isWindowLocked reports true, before any click handling runs.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case (R.id.customer_service_submit):
                // The request is sent only if every field check passes; validate shows its own
                // message on failure.
                if (validate()) {
                    postComplaint();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the trimmed length, so "  ab  " counts as 2, matching the trimmed length that
        // validate checks.
        complaintContentCurrentnum.setText(customerServiceProblemDesc.getText().toString().trim().length() + "");
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject json = null;
            try {
                // The response is assumed to be a StringResponse holding JSON; unparsable content
                // is logged and ignored.
                json = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            if (checkNetworkResponse(json)) {
                // The request option carries the CustomerAPI value the call was made with, which
                // tells which request this response belongs to.
                CustomerAPI api = (CustomerAPI) request.getRequestOption().getHusky();
                switch (api) {
                    case addComplaint:
                        backToLast();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void backToLast() {
        DialogUtils.showInfo(this, -1, R.string.submit_succeed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting RESULT_OK before back() lets the calling screen know the complaint was
                // submitted.
                setResult(RESULT_OK);
                back();
            }
        });
    }

    private boolean validate() {
        boolean result = false;
        // Checks run in order and stop at the first failure: empty text, then length, then phone
        // number.
        if (ValidatorUtils.isEmptyString(customerServiceProblemDesc)) {
            DialogUtils.showToast(this, getString(R.string.customer_service_inputhint_empty), true);
        } else {
            String content = customerServiceProblemDesc.getText().toString().trim();
            // The trimmed text must be 10 to 500 characters inclusive: 9 is rejected, 10 and 500
            // are accepted, 501 is rejected.
            if (content.length() > 500 || content.length() < 10) {
                DialogUtils.showToast(this, getString(R.string.customer_service_inputhint_lenght), true);
            } else {
                if (TextUtils.isEmpty(cetPhoneNum.getText().toString())) {
                    Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    private void postComplaint() {
        // Storage permission is needed only when there are photos to read; without photos the
        // complaint is sent directly, with no attachments.
        if (imgList != null && imgList.size() > 0) {
            if (ElongPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                postCommonAndImageView();
            } else {
                // The request result comes back through onRequestPermissionsResult, which forwards
                // it to the callbacks below.
                ElongPermissions.requestPermissions(this, "请求SD卡写权限", RP_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            mPicIDs = "";
            postCommon();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case RP_STORAGE:
                // Once permission is granted the photo upload starts without another tap on
                // submit.
                postCommonAndImageView();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case RP_STORAGE:
                // The settings dialog appears only for a permanent denial; after an ordinary
                // denial nothing happens until the user submits again.
                if (ElongPermissions.somePermissionPermanentlyDenied(CustomerServiceComplaintFillinActivity.this, list)) {
                    new AppSettingsDialog.Builder(CustomerServiceComplaintFillinActivity.this)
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to ElongPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        ElongPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CustomerServiceComplaintFillinActivity.this);
    }

    public void postCommonAndImageView() {
        // These fields go with every photo upload as JSON parameters alongside the image.
        JSONObject params = new JSONObject();
        params.put("cardNo", "" + User.getInstance().getCardNo());
        params.put("orderId", orderNo);
        params.put("categoryCode", categoryCode);
        params.put("contentCode", leafCode);
        // Runs before the uploader receives imgList, so paths whose files no longer exist are not
        // uploaded.
        removeIllegalImage();
        final CustomDialogBuilder dialog = (CustomDialogBuilder)getLoadingDialog();
        final String requestURL = CustomerConstants.SERVER_URL + "myelong/uploadComplaintPic";
        ImageUploader.get().setServerUrl(requestURL).setJsonParams(params).setImages(imgList).setUploadListener(new ImageUploader.OnUploadListener() {
            // Counts uploads that returned a file ID. onSuccess compares it with imgList.size() to
            // decide when every photo is done.
            int uploadedAmount;

            @Override
            public void onStart() {
                dialog.show();
                mPicIDs = "";
                uploadedAmount = 0;
            }

            @Override
            public void onSuccess(JSONObject responseJSON) {
                try {
                    String fileId = responseJSON.getString("fileId");
                    if (!StringUtils.isEmpty(fileId)) {
                        // Each ID is prefixed with a comma, so two uploads returning a and b leave
                        // mPicIDs as ",a,b".
                        mPicIDs = mPicIDs + "," + fileId;
                        uploadedAmount++;
                    } else {
                        onError(null, null);
                    }

                    // When the count equals the number of photos, the loading dialog is closed and
                    // the complaint is sent with the collected IDs.
                    if (uploadedAmount == imgList.size()) {
                        if (getLoadingDialog().isShowing()) {
                            getLoadingDialog().dismiss();
                        }
                        postCommon();
                    }

                } catch (Exception e) {
                    onError(e, null);
                }
            }

            @Override
            public void onError(Throwable error, String content) {
                if (getLoadingDialog().isShowing()){
                    getLoadingDialog().dismiss();
                }
                // Clears the collected IDs so a later submit starts with no attachments from this
                // attempt.
                mPicIDs = "";
                DialogUtils.showToast(CustomerServiceComplaintFillinActivity.this, "提交失败", false);
            }
        }).launch();

    }

    /***
     * 本地图片文件可能已被删除，导致上传图片出错，所以需要从列表中移除
     */
    private void removeIllegalImage() {
        if (null != imgList && imgList.size() > 0) {
            int originalSize = imgList.size();
            // An iterator is used so entries can be removed while walking the list without a
            // concurrent modification error.
            Iterator<String> iterator = imgList.iterator();
            while (iterator.hasNext()) {
                File file = new File(iterator.next());
                if (!file.exists()) {
                    iterator.remove();
                }
            }

            int currSize = imgList.size();
            // Only when at least one path was dropped is the user told and the grid refreshed.
            if (currSize < originalSize) {
                DialogUtils.showInfo(this, "您有图片在相册中被删除", null);
                initAdapter();  //update
            }
        }
    }

    protected void postCommon() {
        try {
            AddComplaintReq req = new AddComplaintReq();
            req.CardNo = "" + User.getInstance().getCardNo();
            req.categoryCode = categoryCode;
            req.contentCode = leafCode;
            // The untrimmed text is sent, although validation measured its trimmed length.
            req.complaintDescription = customerServiceProblemDesc.getText().toString();
            req.complaintFrom = "2";
            req.mobile = cetPhoneNum.getText().toString();
            req.orderId = orderNo;
            req.productCategory = "1";
            req.opip = "1";
            // Empty when there are no photos; otherwise the comma-joined IDs built by the upload
            // callback.
            req.attachments = mPicIDs;
            // The response arrives in onTaskPost, tagged with CustomerAPI.addComplaint.
            requestHttp(req, CustomerAPI.addComplaint, StringResponse.class, true);
        } catch (Exception e) {
            // Any exception while building or sending the request goes to the crash log, and the
            // user sees no message.
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_SELECTOR:
                if (resultCode == RESULT_OK && null != data) {
                    // The selector returns the complete selection, preselected from default_list,
                    // so it replaces the list instead of adding to it.
                    imgList = data.getStringArrayListExtra("select_result");
                    imgAdapter.setData(imgList);
                }
                break;
        }
    }

    CommonImgAdapter.ItemClickListener itemClickListener = new CommonImgAdapter.ItemClickListener() {
        @Override
        public void deleteItem(String imagePath) {
            // Removes the first entry equal to the given path, then redraws the grid.
            imgList.remove(imagePath);
            imgAdapter.setData(imgList);
        }

        @Override
        public void selectImage() {
            if (isWindowLocked()) {
                return;
            } else {
                selectLocalImage();
            }
        }

        @Override
        public void showBigImage(int index) {
            try {
                List<PhotosEntity> imgs = new ArrayList<PhotosEntity>();
                for (String path : imgList) {
                    PhotosEntity entity = new PhotosEntity();
                    entity.imgUrl = "file://" + path;
                    imgs.add(entity);
                }
                Intent intent = Mantis.getPluginIntent(CustomerServiceComplaintFillinActivity.this, ActivityConfig.BigPhotosActivity.getPackageName(), ActivityConfig.BigPhotosActivity.getActivityName() );
                // The photo list is passed as a JSON string together with the tapped index.
                intent.putExtra(PHOTO_SET_KEY, JSON.toJSONString(imgs));
                intent.putExtra(PHOTO_INDEX_KEY, index);
                startActivity(intent);
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }

        }
    };

    /***
     * 本地图片多选
     */
    private void selectLocalImage() {
        Intent intent = new Intent(CustomerServiceComplaintFillinActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("select_count_mode", 1);
        // The selector is capped at the same limit the adapter was built with.
        intent.putExtra("max_select_count", MAX_UPLOAD_IMAGE_AMOUNT);
        intent.putExtra("show_camera", true);
        // Passes the current paths so photos already chosen appear selected in the selector.
        intent.putStringArrayListExtra("default_list", (ArrayList<String>) imgList);
        startActivityForResult(intent, REQUEST_IMAGE_SELECTOR);
    }

}
