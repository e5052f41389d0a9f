/*
 * A chat-list row for an image received from the other party. It shows the sender's name, a fixed
 * portrait, an optional timestamp and the image's small version. Tapping the image opens
 * OnlineChattingPhotosActivity with the URL of the large version. setDatas must be called before
 * setDataToView, because chatList is read to place the bottom spacer.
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
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ShowingImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnlineChattingReceiveItemPicture extends LinearLayout {

    // 其他人的昵称
    private TextView mTvUserName;
    // 接受时间
    public TextView receiveTime;
    // 接受图片消息
    public ImageView mIvPicture;
    // 接收人的头像
    public ImageView portrait;

    // 底部空间
    public View bottomSpace;

    private List<ChatMsgEntity> chatList;

    /**
     * Holds the "maxImg" URL from the last binding; the tap listener reads it when the image is
     * clicked.
     */
    private String mImageUrl;
    private ShowingImageEntity entity;
    /**
     * Used for messages not from today, giving month, day and time.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
    private SimpleDateFormat minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // 时间 显示格式化
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat todayFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shows the same placeholder while loading and when the URI is empty, and caches loaded images
     * in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_chatting_image)
                    .showImageOnLoading(R.drawable.default_chatting_image).cacheInMemory(true).cacheOnDisk(true).build();
    private final Context mContext;

    public OnlineChattingReceiveItemPicture(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_chatting_msg_left_picture, this);
        this.mContext = context;
        initView();
    }

    private void initView() {
        receiveTime = (TextView) findViewById(R.id.tv_receive_time);
        mIvPicture = (ImageView) findViewById(R.id.iv_chatcontent);
        portrait = (ImageView) findViewById(R.id.iv_userhead);
        bottomSpace = findViewById(R.id.v_bottom_space);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        initClickEvent();
    }

    private void initClickEvent() {
        mIvPicture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OnlineChattingPhotosActivity.class);
                intent.putExtra("imageUrl", mImageUrl);
                mContext.startActivity(intent);
            }
        });
    }

    public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
        entity = chatMsgEntity.getImageEntity();
        // Without an image entity nothing is updated, so the row keeps whatever it showed before.
        if (entity != null) {
            mImageUrl = entity.getImgMap().get("maxImg");
            portrait.setBackgroundResource(R.drawable.mm_icon);
            mTvUserName.setText(entity.getSenderName());
            // The time has three forms. A message from another day shows month, day and time. The
            // first message of today gets the today prefix before the time, for example "今天
            // 09:05". Any later message today shows only "09:05".
            if (chatMsgEntity.isShowDate()) {
                if (!chatMsgEntity.isToday()) {
                    receiveTime.setText(formatter.format(chatMsgEntity.getMsgTime()));
                } else {
                    if (chatMsgEntity.isFirstToday()) {
                        receiveTime.setText("今天" + " " + timeFormatter.format(chatMsgEntity.getMsgTime()));
                    } else {
                        receiveTime.setText(timeFormatter.format(chatMsgEntity.getMsgTime()));
                    }
                }
                receiveTime.setVisibility(View.VISIBLE);
            } else {
                receiveTime.setVisibility(View.GONE);
            }
            // The row loads the "minImg" URL, while a tap opens "maxImg".
            ImageLoader.getInstance().displayImage(entity.getImgMap().get("minImg"), mIvPicture, options);
            if (position == chatList.size() - 1) {
                bottomSpace.setVisibility(View.VISIBLE);
            } else {
                bottomSpace.setVisibility(View.GONE);
            }
        }

    }

    public void setDatas(List<ChatMsgEntity> chatList) {
        this.chatList = chatList;
    }
}
