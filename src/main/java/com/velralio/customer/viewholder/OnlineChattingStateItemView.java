/*
 * A chat-list row that shows a connection-state hint text, with a bottom spacer under the last
 * row. setDatas must be called before setDataToView, because chatList is read for the spacer.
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

public class OnlineChattingStateItemView extends LinearLayout {

    // 连接状态提示
    public TextView state;
    public View bottomSpace;
    
    
    private List<ChatMsgEntity> chatList;

    public OnlineChattingStateItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_chatting_state, this);
        initView();
    }

    private void initView() {
        state=(TextView)findViewById(R.id.tv_state);
        bottomSpace = findViewById(R.id.v_bottom_space);
    }

    /**
     * An empty hint changes nothing, neither the text nor the spacer, so the row keeps its earlier
     * values.
     */
    public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
        String connectState=chatMsgEntity.getArtificialConnectHint();
        if (!StringUtils.isEmpty(connectState)){
            state.setText(connectState);
            if (position==chatList.size()-1){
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
