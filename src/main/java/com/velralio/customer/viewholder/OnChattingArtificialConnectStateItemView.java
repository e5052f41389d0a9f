/*
 * A chat list row that shows a hint about switching to robot or human service. The adapter must
 * call setDatas with the whole message list before setDataToView, because binding compares the row
 * position with the list size.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.utils.StringUtils;

import java.util.List;

/**
 * 
 * @Description: 转机器人或者转人工返馈View
 */
public class OnChattingArtificialConnectStateItemView extends LinearLayout{
	
	public TextView artificialConnectState;
	public  View  bottomSpace;//底部间隔空间

	private List<ChatMsgEntity> chatList;
	
	public OnChattingArtificialConnectStateItemView(Context context) {
		super(context);
		// The layout is inflated into this LinearLayout itself, so initView can find its children.
		LayoutInflater.from(context).inflate(R.layout.item_chatting_artificial_connect_state, this);
		initView();
	}
	
	private void initView() {
		artificialConnectState = (TextView) findViewById(R.id.tv_artificial_connect_state);
		bottomSpace = findViewById(R.id.v_bottom_space);
	}
	
    /**
     * 
     * @param chatMsgEntity
     * @param position
     */
	public void setDataToView(ChatMsgEntity chatMsgEntity,
			int position) {
		String connectState = chatMsgEntity.getArtificialConnectHint();
		// An empty hint leaves the text and the spacing as they were.
		if(!StringUtils.isEmpty(connectState)){
			artificialConnectState.setText(connectState);
			
			// Bottom spacing shows only on the last row; for example, with 5 messages only
			// position 4 shows it.
			if(position == (chatList.size() - 1)){
				bottomSpace.setVisibility(View.VISIBLE);
			}else{
				bottomSpace.setVisibility(View.GONE);
			}
		}
	}
	
	public void setDatas(List<ChatMsgEntity> chatList) {
		this.chatList = chatList;
	}
}
