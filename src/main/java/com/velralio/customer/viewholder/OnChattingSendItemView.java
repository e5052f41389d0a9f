/*
 * Shows one message the user sent in the customer-service chat. The constructor inflates the
 * right-aligned message layout and caches its views, and setDatas hands over the full message
 * list. setDataToView fills avatar, timestamp, send-state indicator and text for one position. The
 * list is needed to decide whether this row is last, so setDatas must come before binding. The
 * listener from addItemListener receives resend taps, and a long press copies the message text to
 * the clipboard.
 */
package com.velralio.customer.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.QuestionEntity;
import com.velralio.customer.ui.ProgressWheel;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnChattingSendItemView extends LinearLayout
{

	/** 用户头像 */
	public ImageView userPortrait;

	/** 消息发送时间 */
	public TextView sendTime;

	/** 消息发送 状态 发送中为空，发送失败显示感叹号 */
	public ImageView sendState;

	/** 消息发送 进度条 */
	public ProgressWheel sendLoadingBar;

	/** 消息内容 */
	public TextView chatContent;

	/**
	 * Extra space shown only under the last row of the list.
	 */
	public View bottomSpace;

	/** 时间格式化类 */
	private final SimpleDateFormat formatter;

	private final SimpleDateFormat minuteFormatter;

	private final SimpleDateFormat timeFormatter;

	private final SimpleDateFormat todayFormatter;
	
	private OnlineChattingAdapter.ItemClickListener itemListener;
	
	/**
	 * Full message list from setDatas; read only to test whether the bound position is the last
	 * one.
	 */
	private List<ChatMsgEntity> chatList;
	private Context mContext;
	
	public OnChattingSendItemView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_chatting_msg_right, this);
		initView();
		formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeFormatter = new SimpleDateFormat("HH:mm");
		todayFormatter = new SimpleDateFormat("yyyy-MM-dd");
		mContext = context;
	}

	private void initView()
	{
		userPortrait = (ImageView) findViewById(R.id.iv_userhead);
		sendTime = (TextView) findViewById(R.id.tv_sendtime);
		sendState = (ImageView) findViewById(R.id.iv_resend_msg);
		sendLoadingBar = (ProgressWheel) findViewById(R.id.pb_resend_loading);
		chatContent = (TextView) findViewById(R.id.tv_chatcontent);
		bottomSpace = (View) findViewById(R.id.v_bottom_space);
	}

	/**
	 * Returns without touching any view when the message has no QuestionEntity, so the row keeps
	 * what an earlier bind showed.
	 */
	public void setDataToView(ChatMsgEntity chatMsgEntity, int position)
	{
		
		QuestionEntity entity = chatMsgEntity.getQuestionEntity();
		if (entity == null)
		{
			return;
		}
		// 设置用户头像
		if (!StringUtils.isEmpty(User.getInstance().getGender()) && "F".equals(User.getInstance().getGender()))
		{
			userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
		}
		else
		{
			userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
		}
		// Messages from earlier days show month, day and time. The first message of today gets a
		// 今天 prefix before HH:mm, and later ones today show only HH:mm.
		if (chatMsgEntity.isShowDate())
		{
			if (!chatMsgEntity.isToday())
			{
				sendTime.setText(formatter.format(entity.getSendDate()));
			}
			else
			{
				if (chatMsgEntity.isFirstToday())
				{
					sendTime.setText("今天 " + timeFormatter.format(entity.getSendDate()));
				}
				else
				{
					sendTime.setText(timeFormatter.format(entity.getSendDate()));
				}
			}
			sendTime.setVisibility(View.VISIBLE);
		}
		else
		{
			sendTime.setVisibility(View.GONE);
		}
		// Send state 2 shows the spinner, 3 shows the resend icon and wires its tap, and 1 or any
		// other value hides both.
		switch (entity.getSendState())
		{
			case 1:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				break;
			case 2:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
				break;
			case 3:
				// 发送失败，显示重发按钮
				sendState.setVisibility(View.VISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				initResendEvent(entity.getQuestion(), entity.getQuestionId());
				break;
			default:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				break;
		}
		// getQuestion is trimmed here, so it must be non-null.
		chatContent.setText(entity.getQuestion().trim());
		chatContent.setOnLongClickListener(new OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View v)
			{
				// Copies the text currently shown, trimmed, and replaces whatever the clipboard
				// held.
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(chatContent.getText().toString().trim());
				Toast.makeText(mContext, "已经成功复制全部信息", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		// Compares against the list from setDatas, so setDatas must have been called before
		// binding.
		if (position == chatList.size() - 1)
		{
			bottomSpace.setVisibility(View.VISIBLE);
		}
		else
		{
			bottomSpace.setVisibility(View.GONE);
		}
	}

	/**
	 * On tap, asks the listener to resend the captured question and id, then switches the row to
	 * the sending look at once without waiting for a result.
	 */
	private void initResendEvent(final String question, final String questionId)
	{
		sendState.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				itemListener.resendQuestion(question, questionId);
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener)
	{
		this.itemListener = itemListener;
		 
	}
	
	public void setDatas(List<ChatMsgEntity> chatList)
	{
		this.chatList = chatList;
		
	}
	
}
