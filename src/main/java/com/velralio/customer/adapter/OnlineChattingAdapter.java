/*
 * Feeds a chat list from ChatMsgEntity rows, choosing one of several custom row views by each
 * entry's view type and, for order cards, by the order's business line. setData stores the
 * caller's list and runs updateShowDate. That pass walks the list in order and marks which rows
 * show a time header and which header is the first one for today, and the row views read those
 * flags. The update methods each change one entry in place, found by searching from the end of the
 * list, and then redraw. Each row view receives the whole list, its own position and the click
 * listener, and received-message rows also get a callback that redraws the list.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.EvaluateEntity;
import com.velralio.customer.entity.ShowingOrderDetailEntity;
import com.velralio.customer.viewholder.OnChattingArtificialConnectStateItemView;
import com.velralio.customer.viewholder.OnChattingFlightOrderDetailView;
import com.velralio.customer.viewholder.OnChattingHotelOrderDetailView;
import com.velralio.customer.viewholder.OnChattingOrderDetailItemViewHolder;
import com.velralio.customer.viewholder.OnChattingReceiveItemView;
import com.velralio.customer.viewholder.OnChattingSendItemView;
import com.velralio.customer.viewholder.OnChattingTrainOrderDetailView;
import com.velralio.customer.viewholder.OnlineChattingEvaluateItemView;
import com.velralio.customer.viewholder.OnlineChattingReceiveItemPicture;
import com.velralio.customer.viewholder.OnlineChattingSendItemPicture;
import com.velralio.customer.viewholder.OnlineChattingStateItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OnlineChattingAdapter extends BaseAdapter {
    /**
     * These are the ChatMsgEntity.getViewType values that getView switches on; there is one case
     * for each of the eight values.
     */
    public static final int ITEM_SEND = 0;
    public static final int ITEM_RECEIVE = 1;
    public static final int ITEM_EVALUATION = 2;
    public static final int ITEM_ARTIFICIAL_CONNECT_STATE = 3;
    public static final int ITEM_HISTORY_CHAT_STATE = 4;

    public static final int ITEM_RIGHT_PICTURE = 5;
    public static final int ITEM_LEFT_PICTURE = 6;
    public static final int ITEM_RIGHT_ORDERDETAIL = 7;

    private List<ChatMsgEntity> chatList;
    private Context mContext;
    /**
     * Holds the yyyy-MM-dd form of the day the adapter was built; it is set only in the
     * constructor, so "today" is judged against that day.
     */
    String todayStr = "";
    /**
     * Holds the minute key of the last entry that got a time header; updateShowDate resets it and
     * setShowDate advances it.
     */
    String currentTime = "";

    private ItemClickListener itemListener;

    /**
     * Handed to received-message rows so that they can make the whole list redraw itself.
     */
    AdapterRefreshListener adapterRefreshListener = new AdapterRefreshListener() {
        @Override
        public void setAdapterRefresh() {
            notifyDataSetChanged();
        }
    };

    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Gives the minute-level key that decides whether neighbouring entries share one time header.
     */
    private SimpleDateFormat minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    /**
     * Gives the date-only key that is compared with todayStr.
     */
    SimpleDateFormat todayFormatter = new SimpleDateFormat("yyyy-MM-dd");

    private DisplayImageOptions options;

    public OnlineChattingAdapter(Context context) {
        // The default chat picture is shown while an image loads or when its URI is empty, and
        // images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_chatting_image)
                .showImageOnLoading(R.drawable.default_chatting_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        todayStr = todayFormatter.format(new Date(System.currentTimeMillis()));
        mContext = context;
    }

    public void setData(List<ChatMsgEntity> list) {
        // A null or empty list is ignored and the previous list stays on screen. The list is kept
        // by reference, so the update methods and the row views work on the caller's own list.
        if (list != null && list.size() >= 1) {
            chatList = list;
            // The header flags must be set before the redraw so that getView sees them.
            updateShowDate();
            notifyDataSetChanged();
        }

    }

    /**
     * 更新显示的时间信息
     */
    private void updateShowDate() {
        // Resetting the key makes the first dated entry always get a header.
        currentTime = "";
        Date date = null;
        // Only the first header that falls on today gets the firstToday flag.
        boolean isFirstToday = true;
        for (ChatMsgEntity chatEntity : chatList) {
            date = null;
            // The date source depends on the row kind: sent text uses its question's send date, a
            // sent order card uses its order's send date, and anything else uses its answer's
            // message time. An entry with none of these gets all three flags cleared.
            if (chatEntity.getViewType() == ITEM_SEND && chatEntity.getQuestionEntity() != null) {
                date = chatEntity.getQuestionEntity().getSendDate();
            } else if (chatEntity.getViewType() == ITEM_RIGHT_ORDERDETAIL && chatEntity.getOrderEntity() != null) {
                date = chatEntity.getOrderEntity().getSendDate();
            } else if (chatEntity.getAnswerEntity() != null) {
                date = chatEntity.getAnswerEntity().getMsgTime();
            }
            if (date != null) {
                // Example: entries at 09:58, 09:58 and 10:03 today give true, false, true; the
                // first of them is marked firstToday and the third is only marked today.
                boolean isShowDate = setShowDate(date);
                chatEntity.setShowDate(isShowDate);
                if (chatEntity.isShowDate()) {
                    // 判断当前时间是否是今天
                    String currDate = todayFormatter.format(date);
                    if (!currDate.equals(todayStr)) {
                        // 不是今天的时间
                        chatEntity.setToday(false);
                    } else {
                        chatEntity.setToday(true);
                        if (isFirstToday) {
                            chatEntity.setFirstToday(true);
                            isFirstToday = false;
                        } else {
                            chatEntity.setFirstToday(false);
                        }

                    }
                } else {
                    // A row without a header has neither the today nor the first-today flag, even
                    // when its date is today.
                    chatEntity.setToday(false);
                    chatEntity.setFirstToday(false);
                }
            } else {
                chatEntity.setShowDate(false);
                chatEntity.setToday(false);
                chatEntity.setFirstToday(false);
            }
        }
    }

    /**
     * 判断相邻信息条目的时间是否相同，
     *
     * @param msgTime
     * @return
     */
    private boolean setShowDate(Date msgTime) {
        boolean isShowDate = false;
        // The key has minute precision, so 10:01:05 and 10:01:50 give the same key and the second
        // entry gets no header. Each entry is compared only with the previous dated entry, not
        // with all earlier ones.
        String showDate = minuteFormatter.format(msgTime);
        if (!showDate.equals(currentTime)) {
            isShowDate = true;
            currentTime = showDate;
        }
        return isShowDate;
    }

    /**
     * 更新本地聊天数据的列表中的发送状态
     *
     * @param questionId 要更新的消息的id
     */
    public void updateTextSendState(String questionId, int state) {
        if (chatList != null && chatList.size() > 0) {
            // The search runs from the end and stops at the first match, so if an id is repeated
            // only the last such entry changes. Sent text rows and sent order cards both match
            // through their question entity.
            for (int i = chatList.size() - 1; i >= 0; i--) {
                if ((chatList.get(i).getViewType() == ITEM_SEND
                        || chatList.get(i).getViewType() == ITEM_RIGHT_ORDERDETAIL)
                        && chatList.get(i).getQuestionEntity() != null
                        && chatList.get(i).getQuestionEntity().getQuestionId().equals(questionId)) {
                    chatList.get(i).getQuestionEntity().setSendState(state);
                    break;
                }
            }
        }
        // Redraws even when nothing matched or the list is empty.
        notifyDataSetChanged();
    }

    /**
     * 更新本地图片数据的列表中的上传进度
     *
     * @param itemId
     * @param progress
     * @param sendState
     */
    public void updateImageUploadProgress(String itemId, int progress, int sendState) {
        if (chatList != null && chatList.size() > 0) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                // Only right-side picture rows that hold an image entity are checked, and they are
                // matched by the entry's own itemId.
                if (chatList.get(i).getViewType() == ITEM_RIGHT_PICTURE
                        && chatList.get(i).getImageEntity() != null
                        && chatList.get(i).getItemId().equals(itemId)) {
                    // Progress and state are written into the image entity, which the row view
                    // reads the next time it is bound.
                    chatList.get(i).getImageEntity().setUploadingProgress(progress);
                    chatList.get(i).getImageEntity().setSendState(sendState);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateEvaluateState(EvaluateEntity evaluateEntity) {
        // A null entity returns at once, without a redraw.
        if (evaluateEntity == null) {
            return;
        }
        if (chatList != null && chatList.size() > 0) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                // Matches the new entity's itemId against evaluation rows that already hold an
                // evaluation entity; the row's entity is replaced as a whole, not merged.
                if (chatList.get(i).getViewType() == ITEM_EVALUATION
                        && chatList.get(i).getEvaluateEntity() != null
                        && chatList.get(i).getItemId().equals(evaluateEntity.getItemId())) {
                    chatList.get(i).setEvaluateEntity(evaluateEntity);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateConnectState(String itemId, String artificialHint) {
        if (chatList != null && chatList.size() > 0) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                // Connect-state rows are matched by itemId and their hint text is replaced.
                if (chatList.get(i).getViewType() == ITEM_ARTIFICIAL_CONNECT_STATE
                        && chatList.get(i).getItemId().equals(itemId)) {
                    chatList.get(i).setArtificialConnectHint(artificialHint);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row views call back to the screen through these methods; the adapter itself only passes the
     * listener on.
     */
    public interface ItemClickListener {
        public void onClickQuestion(String question);

        public void resendQuestion(String questionId, String questionContent);

        public void resendImage(String itemId, String imagePath);

        public void evaluateService(EvaluateEntity evaluateEntity);

        public void convertService(int busLine);

        public void resendQuestion(String questionId, String questionContent, ShowingOrderDetailEntity entity);

        public void onClickQuestion(String faqString, String str);

        public void switchBaseLine(int busLine, String number);
    }

    public interface AdapterRefreshListener {
        public void setAdapterRefresh();
    }

    /**
     * Every getView passes the current listener to the row it binds, so a new listener takes
     * effect as rows are redrawn.
     */
    public void setQuestionItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public int getCount() {
        // chatList stays null until the first non-empty setData, so the list shows no rows before
        // that.
        return chatList == null ? 0 : chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList == null ? null : chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView is only asked for positions under getCount, which is zero until setData has
        // stored a list.
        ChatMsgEntity chatMsgEntity = chatList.get(position);
        OnChattingHotelOrderDetailView hotelOrderDetailView;

        int viewType = chatMsgEntity.getViewType();
        switch (viewType) {
            case ITEM_SEND:
                OnChattingSendItemView sendView;
                // The same reuse rule holds in every case: a recycled view is kept only if it is
                // the same row class, otherwise a new one is made. Every row is then given the
                // full list, its entry and its position.
                if (convertView instanceof OnChattingSendItemView) {
                    sendView = (OnChattingSendItemView) convertView;
                } else {
                    sendView = null;
                }
                if (sendView == null) {
                    sendView = new OnChattingSendItemView(mContext);
                    convertView = sendView;
                }
                // The listener is set again on every bind because a recycled row may last have
                // been bound for another position.
                sendView.addItemListener(itemListener);
                sendView.setDatas(chatList);
                sendView.setDataToView(chatMsgEntity, position);
                break;
            case ITEM_RECEIVE:
                OnChattingReceiveItemView receiveView;
                if (convertView instanceof OnChattingReceiveItemView) {
                    receiveView = (OnChattingReceiveItemView) convertView;
                } else {
                    receiveView = null;
                }
                if (receiveView == null) {
                    receiveView = new OnChattingReceiveItemView(mContext);
                }
                receiveView.addItemListener(itemListener);
                // Only received-message rows get the refresh callback.
                receiveView.addRefreshListener(adapterRefreshListener);
                receiveView.setDatas(chatList);
                receiveView.setDataToView(chatMsgEntity, position);
                convertView = receiveView;
                break;
            case ITEM_EVALUATION:
                OnlineChattingEvaluateItemView evaluteView;
                if (convertView instanceof OnlineChattingEvaluateItemView) {
                    evaluteView = (OnlineChattingEvaluateItemView) convertView;
                } else {
                    evaluteView = null;
                }
                if (evaluteView == null) {
                    evaluteView = new OnlineChattingEvaluateItemView(mContext);
                }
                evaluteView.addItemListener(itemListener);
                evaluteView.setDatas(chatList);
                evaluteView.setDataToView(chatMsgEntity, position);
                convertView = evaluteView;
                break;
            case ITEM_ARTIFICIAL_CONNECT_STATE:
                OnChattingArtificialConnectStateItemView connectStateView;
                if (convertView instanceof OnChattingArtificialConnectStateItemView) {
                    connectStateView = (OnChattingArtificialConnectStateItemView) convertView;
                } else {
                    connectStateView = null;
                }
                if (connectStateView == null) {
                    connectStateView = new OnChattingArtificialConnectStateItemView(mContext);
                }
                // Connect-state rows, history-state rows and left picture rows get no click
                // listener.
                connectStateView.setDatas(chatList);
                connectStateView.setDataToView(chatMsgEntity, position);
                convertView = connectStateView;
                break;
            case ITEM_HISTORY_CHAT_STATE:
                OnlineChattingStateItemView stateView;
                if (convertView instanceof OnlineChattingStateItemView) {
                    stateView = (OnlineChattingStateItemView) convertView;
                } else {
                    stateView = null;
                }
                if (stateView == null) {
                    stateView = new OnlineChattingStateItemView(mContext);
                }
                stateView.setDatas(chatList);
                stateView.setDataToView(chatMsgEntity, position);
                convertView = stateView;
                break;
            case ITEM_RIGHT_PICTURE:
                OnlineChattingSendItemPicture rightPictureView;
                if (convertView instanceof OnlineChattingSendItemPicture) {
                    rightPictureView = (OnlineChattingSendItemPicture) convertView;
                } else {
                    rightPictureView = null;
                }
                if (rightPictureView == null) {
                    rightPictureView = new OnlineChattingSendItemPicture(mContext);
                }
                rightPictureView.setDatas(chatList);
                rightPictureView.addItemListener(itemListener);
                rightPictureView.setDataToView(chatMsgEntity, position);
                convertView = rightPictureView;
                break;
            case ITEM_LEFT_PICTURE:
                OnlineChattingReceiveItemPicture leftPictureView;
                if (convertView instanceof OnlineChattingReceiveItemPicture) {
                    leftPictureView = (OnlineChattingReceiveItemPicture) convertView;
                } else {
                    leftPictureView = null;
                }
                if (leftPictureView == null) {
                    leftPictureView = new OnlineChattingReceiveItemPicture(mContext);
                }
                leftPictureView.setDatas(chatList);
                leftPictureView.setDataToView(chatMsgEntity, position);
                convertView = leftPictureView;
                break;
            case ITEM_RIGHT_ORDERDETAIL:
                // Order cards pick their row class by the order's business line: 5 gives a flight
                // card, 3 a train card, and any other value the hotel card.
                ShowingOrderDetailEntity entity = chatMsgEntity.getOrderEntity();
                int busLine = entity.getBusLine();

                switch (busLine) {
                    // Lines 0, 1 and 2 and any line without a card of its own share one hotel card.
                    // Line 0 only declares the variable and falls through to the shared code.
                    case 0:
                        OnChattingHotelOrderDetailView itemViewHolder;
                    default:
                    case 1:

                    case 2:
                        if (convertView instanceof OnChattingHotelOrderDetailView) {
                            itemViewHolder = (OnChattingHotelOrderDetailView) convertView;
                        } else {
                            itemViewHolder = null;
                        }
                        if (itemViewHolder == null) {
                            hotelOrderDetailView = new OnChattingHotelOrderDetailView(mContext);
                        } else {
                            hotelOrderDetailView = itemViewHolder;
                        }
                        hotelOrderDetailView.addItemListener(itemListener);
                        hotelOrderDetailView.setDatas(chatList);
                        hotelOrderDetailView.setDataToView(chatMsgEntity, position);
                        convertView = hotelOrderDetailView;
                        break;
                    case 5:
                        OnChattingFlightOrderDetailView flightOrderDetailView;
                        if (convertView instanceof OnChattingFlightOrderDetailView) {
                            flightOrderDetailView = (OnChattingFlightOrderDetailView) convertView;
                        } else {
                            flightOrderDetailView = null;
                        }
                        if (flightOrderDetailView == null) {
                            flightOrderDetailView = new OnChattingFlightOrderDetailView(mContext);
                        }
                        flightOrderDetailView.addItemListener(itemListener);
                        flightOrderDetailView.setDatas(chatList);
                        flightOrderDetailView.setDataToView(chatMsgEntity, position);
                        convertView = flightOrderDetailView;
                        break;
                    case 3:
                        OnChattingTrainOrderDetailView trainOrderDetailView;
                        if (convertView instanceof OnChattingTrainOrderDetailView) {
                            trainOrderDetailView = (OnChattingTrainOrderDetailView) convertView;
                        } else {
                            trainOrderDetailView = null;
                        }
                        if (trainOrderDetailView == null) {
                            trainOrderDetailView = new OnChattingTrainOrderDetailView(mContext);
                        }
                        trainOrderDetailView.addItemListener(itemListener);
                        trainOrderDetailView.setDatas(chatList);
                        trainOrderDetailView.setDataToView(chatMsgEntity, position);
                        convertView = trainOrderDetailView;
                        break;
                }
                // Ends the outer case once the inner business-line switch has set convertView.
                break;
        }
        return convertView;
    }
}
