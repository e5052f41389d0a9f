/*
 * Shows a numbered list of question strings, at first capped at DEFAULT_SHOW_COUNT rows, until
 * showAllData lifts the cap. getCount returns the cap rather than the list size, so rows past the
 * cap are never requested.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.utils.StringUtils;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> questionsList;
    /**
     * Holds the number of rows shown; it stays zero until setData stores a list.
     */
    private int showCount = 0;
    public static final int DEFAULT_SHOW_COUNT = 5;

    public QuestionAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        // A null or empty list is ignored, and the old list and count are kept.
        if (list == null || list.size() < 1) {
            return;
        }
        questionsList = list;
        // Example: 8 questions show 5 rows at first; 3 questions show all 3.
        if (questionsList.size() > DEFAULT_SHOW_COUNT) {
            showCount = DEFAULT_SHOW_COUNT;
        } else {
            showCount = questionsList.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showCount;
    }

    @Override
    public Object getItem(int position) {
        return questionsList == null ? null : questionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String question = questionsList.get(position);
        QuestionItemView questionView;
        if (convertView instanceof QuestionItemView) {
            questionView = (QuestionItemView) convertView;
        } else {
            questionView = null;
        }
        if (questionView == null) {
            convertView = questionView = new QuestionItemView(mContext);
        }
        questionView.setDataToView(question, position);
        return questionView;
    }

    /**
     * 当显示学习问题数量大于默认值的时候，点击查看更多的时候，显示全部
     */
    public void showAllData() {
        // Uses the list held since setData. Example: with 8 questions, the 5 rows become 8.
        showCount = questionsList.size();
        notifyDataSetChanged();
    }

    /** item的view */
    class QuestionItemView extends LinearLayout {
        public TextView questionView;

        public QuestionItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_chatting_msg_question, this);
            initView();
        }

        private void initView() {
            questionView = (TextView) findViewById(R.id.tv_question);
        }

        public void setDataToView(final String question, int position) {
            if (!StringUtils.isEmpty(question)) {
                questionView.setVisibility(View.VISIBLE);
                // Numbering starts at 1 from the position, and leading and trailing spaces are
                // trimmed. Example: position 0 with " Refund? " shows "1.Refund?".
                questionView.setText((position + 1) + "." + question.trim());

            } else {
                // When StringUtils.isEmpty reports the question empty, the text is hidden but the
                // row stays in the list.
                questionView.setVisibility(View.GONE);
            }
        }
    }
}
