/*
 * A chat-list row for an image the user sent. It shows a portrait chosen by gender and a timestamp
 * that follows the same rules as received rows. It also shows the upload state: sent, uploading
 * with a percentage, or failed with a resend icon. The image comes from a local file or a remote
 * small version. Tapping the image opens OnlineChattingPhotosActivity with the large image, and
 * tapping the resend icon calls the adapter listener's resendImage. setDatas must be called before
 * binding and addItemListener before resending.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.activity.OnlineChattingPhotosActivity;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ShowingImageEntity;
import com.velralio.customer.ui.ClipedImageView;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnlineChattingSendItemPicture extends LinearLayout {

    // 发送时间
    public TextView msgTime;
    // 自己的头像
    public ImageView userPortrait;
    // 发送状态
    public ImageView sendState;
    // 上传图片进度
    public TextView progressText;
    // 发送图片
    public ClipedImageView mIvChatPicture;
    // 底部空间
    public View bottomSpace;

    private List<ChatMsgEntity> chatList;

    private OnlineChattingAdapter.ItemClickListener itemListener;
    /**
     * Set on each binding and read later by the image tap listener.
     */
    private ShowingImageEntity entity;
    private final Context mContext;
    private final SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
    // 小时:分钟
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

    private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_chatting_image)
                    .showImageOnLoading(R.drawable.default_chatting_image).cacheInMemory(true).cacheOnDisk(true).build();

    public OnlineChattingSendItemPicture(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_chatting_msg_right_picture, this);
        initView();
    }

    private void initView() {
        msgTime = (TextView) findViewById(R.id.tv_sendtime);
        userPortrait = (ImageView) findViewById(R.id.iv_userhead);
        sendState = (ImageView) findViewById(R.id.iv_resend_msg);
        progressText = (TextView) findViewById(R.id.tv_uploading_progress);
        mIvChatPicture = (ClipedImageView) findViewById(R.id.iv_chatcontent);
        bottomSpace = findViewById(R.id.v_bottom_space);
        initClickEvent();
    }

    private void initClickEvent() {
        mIvChatPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OnlineChattingPhotosActivity.class);
                if (entity.isLocalImage()) {
                    intent.putExtra("imageUrl", "file://" + entity.getLocalImageURL());
                } else {
                    String imageUrl = "";
                    if (entity.getImgMap() != null) {
                        imageUrl = entity.getImgMap().get("maxImg");
                    }
                    intent.putExtra("imageUrl", imageUrl);
                }

                mContext.startActivity(intent);
            }
        });
    }

    public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {

        entity = chatMsgEntity.getImageEntity();
        if (entity != null) {
            // Only the gender "F" selects the woman icon; any other value, including an empty one,
            // selects the man icon.
            if (!StringUtils.isEmpty(User.getInstance().getGender()) && "F".equals(User.getInstance().getGender())) {
                userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
            } else {
                userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
            }
            if (chatMsgEntity.isShowDate()) {
                if (!chatMsgEntity.isToday()) {
                    msgTime.setText(formatter.format(chatMsgEntity.getMsgTime()));
                } else {
                    if (chatMsgEntity.isFirstToday()) {
                        msgTime.setText("今天" + " " + timeFormatter.format(chatMsgEntity.getMsgTime()));
                    } else {
                        msgTime.setText(timeFormatter.format(chatMsgEntity.getMsgTime()));
                    }
                }
                msgTime.setVisibility(View.VISIBLE);
            } else {
                msgTime.setVisibility(View.GONE);
            }

            // Clears progress text and alpha left from the previous binding. Only the uploading
            // and failed branches set them again: they use alpha 0.7, and every other state keeps
            // the alpha of 0.0 set here.
            resetProgressState();
            // 1: 已发送, 2: 上传中（显示进度）, 3: 发送失败（可重发）
            switch (entity.getSendState()) {
                case 1:
                    sendState.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    sendState.setVisibility(View.INVISIBLE);
                    // Progress is shown only in the range 0 to 100, for example 45 shows "45%"; a
                    // value outside it falls back to the reset state.
                    if (entity.getUploadingProgress() < 0 || entity.getUploadingProgress() > 100) {
                        resetProgressState();
                    } else {
                        progressText.setVisibility(View.VISIBLE);
                        String temp = entity.getUploadingProgress() + "%";
                        progressText.setText(temp);
                        mIvChatPicture.setAlpha(0.7f);
                    }
                    break;
                case 3:
                    sendState.setVisibility(View.VISIBLE);
                    mIvChatPicture.setAlpha(0.7f);
                    String localImage = entity.getLocalImageURL();
                    // The resend listener is set again on each failed binding with this message's
                    // local path and id, replacing any earlier one.
                    initResendEvent(localImage, chatMsgEntity.getItemId());
                    break;
                default:
                    sendState.setVisibility(View.INVISIBLE);
                    break;
            }

            String mImageUrl = "";
            // A local image is loaded from its file whatever its send state; only a non-local one
            // uses the remote "minImg" URL.
            if (entity.isLocalImage()) {
                ImageLoader.getInstance().displayImage("file://" + entity.getLocalImageURL(), mIvChatPicture, options);
            } else {
                if (entity.getImgMap() != null) {
                    mImageUrl = entity.getImgMap().get("minImg");
                }
                ImageLoader.getInstance().displayImage(mImageUrl, mIvChatPicture, options);
            }
            if (position == chatList.size() - 1) {
                bottomSpace.setVisibility(View.VISIBLE);
            } else {
                bottomSpace.setVisibility(View.GONE);
            }
        }

    }

    // 重置状态
    private void resetProgressState() {
        progressText.setVisibility(View.GONE);
        mIvChatPicture.setAlpha(0.0f);
    }

    /**
     * Hides the resend icon right after handing the path and id to the listener. The entity's send
     * state is not changed here, so the next binding decides again whether the icon shows.
     */
    private void initResendEvent(final String imageUrl, final String itemId) {
        sendState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.resendImage(imageUrl, itemId);
                sendState.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void addItemListener(OnlineChattingAdapter.ItemClickListener listener) {

        itemListener = listener;
    }
    
    public void setDatas(List<ChatMsgEntity> chatList) {
        this.chatList=chatList;
    }
}
