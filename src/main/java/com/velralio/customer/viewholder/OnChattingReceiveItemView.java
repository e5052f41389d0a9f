/*
 * Renders one incoming chat message from the robot or a staff member. A bind fills the time
 * header, portrait and name. It then shows the answer either as one text view, with link segments
 * parsed from "##" and "&&" markers into clickable spans, or as a list of answer items, followed
 * by prefix and suffix lines, suggested questions, a separator and a bottom spacer. The message
 * list and both listeners come through setters and must be set before binding or clicking. Tapping
 * show-all flags the message and asks the adapter to refresh, so the next bind expands the
 * questions.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.AnswerListAdapter;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.adapter.QuestionAdapter;
import com.velralio.customer.entity.AnswerEntity;
import com.velralio.customer.entity.AnswerItemEntity;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.RichTextEntity;
import com.velralio.customer.ui.CustomLinkMovementMethod;
import com.velralio.customer.ui.CustomizedClickableSpan;
import com.velralio.customer.ui.MyListView;
import com.velralio.customer.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnChattingReceiveItemView extends LinearLayout {

    private final SimpleDateFormat formatter;
    private final SimpleDateFormat todayFormatter;
    private final SimpleDateFormat timeFormatter;
    private final SimpleDateFormat minuteFormatter;
    public TextView receiveTime;
    public TextView answer;
    public View separatorLine;
    public TextView prefixMsg;
    public TextView suffixMsg;
    public TextView userName;
    public MyListView questionsListView;
    private QuestionAdapter questionAdapter;
    private AnswerListAdapter answerAdapter;
    public MyListView answersListView;
    public View showAllQuestionsBtn;

    /**
     * The whole message list from setDatas; read for the bottom spacer and to find the message
     * whose questions get expanded.
     */
    private List<ChatMsgEntity> chatList;
    private OnlineChattingAdapter.ItemClickListener itemListener;
    /**
     * Called after show-all is tapped, so the adapter rebinds this row with the updated flag.
     */
    private OnlineChattingAdapter.AdapterRefreshListener refreshListener;
    public ImageView portrait;
    public View bottomSpace;
    private Context mContext;

    public OnChattingReceiveItemView(Context context) {
        super(context);
        // Inflating into this view must come before initView, whose lookups search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_chatting_msg_left, this);
        initView();
        formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeFormatter = new SimpleDateFormat("HH:mm");
        todayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        mContext = context;
    }


    private void initView() {
        receiveTime = (TextView) findViewById(R.id.tv_receive_time);
        answer = (TextView) findViewById(R.id.tv_answer);
        separatorLine = findViewById(R.id.v_separator_line);
        prefixMsg = (TextView) findViewById(R.id.tv_prefix_msg);
        questionsListView = (MyListView) findViewById(R.id.autolv_questions);
        answersListView = (MyListView) findViewById(R.id.autolv_answers);
        showAllQuestionsBtn = findViewById(R.id.tv_show_all_questions);
        suffixMsg = (TextView) findViewById(R.id.tv_suffix_msg);
        userName = (TextView) findViewById(R.id.tv_username);
        portrait = (ImageView) findViewById(R.id.iv_userhead);
        bottomSpace = findViewById(R.id.v_bottom_space);
    }

    public void setDataToView(final ChatMsgEntity chatMsgEntity, final int position) {
        final AnswerEntity entity = chatMsgEntity.getAnswerEntity();
        // answers is null when there is no answer entity; a null or empty item list together with
        // non-blank answer text selects the text view below.
        final List<AnswerItemEntity> answers = entity != null ? entity.getAnswerItemList() : null;
        if (entity != null) {

            // The header needs both the show-date flag and a non-null time, and it uses the answer
            // entity's time, e.g. today's first reply at 14:30 reads 今天 14:30.
            if (chatMsgEntity.isShowDate() && entity.getMsgTime() != null) {
                receiveTime.setVisibility(View.VISIBLE);
                if (!chatMsgEntity.isToday()) {
                    receiveTime.setText(formatter.format(entity.getMsgTime()));
                } else {
                    if (chatMsgEntity.isFirstToday()) {
                        receiveTime.setText("今天 " + timeFormatter.format(entity.getMsgTime()));
                    } else {
                        receiveTime.setText(timeFormatter.format(entity.getMsgTime()));
                    }
                }
            } else {
                receiveTime.setVisibility(View.GONE);
            }

            // Robot replies get a fixed icon and name; staff replies show the staff member's name
            // from the entity.
            if (entity.isRobot()) {
                portrait.setBackgroundResource(R.drawable.xiaoyi_icon);
                userName.setText("小艺");
            } else {
                portrait.setBackgroundResource(R.drawable.mm_icon);
                userName.setText(entity.getStaffName());
            }

            String ans = entity.getAnswer();

            // The text view is used only when there is answer text and no answer items; otherwise
            // the item list is shown, and a blank answer with no items still gets an empty list
            // adapter.
            if (!StringUtils.isEmpty(ans) && (answers == null || answers.size() == 0)) {
                answer.setVisibility(View.VISIBLE);
                answersListView.setVisibility(View.GONE);
                // Link parsing runs on the trimmed answer. For "Hi ##Book&&hotel&&42## now" the
                // segments are "Hi ", "Book&&hotel&&42" and " now", and segment 1 becomes an
                // entity with text Book, type hotel, key 42 and index 1.
                List<RichTextEntity> richTextEntitys = analyseRichText(ans.trim());
                // Cleared first because the loop below appends, and the view may still hold text
                // from an earlier bind.
                answer.setText("");
                if (richTextEntitys != null && richTextEntitys.size() > 0) {
                    // Each segment index is matched to a parsed entity. The example renders "Hi ",
                    // then a blue clickable "Book", then " now", with the "##" markers dropped.
                    String[] currAnswerSpit = ans.split("##");
                    for (int i = 0; i < currAnswerSpit.length; i++) {
                        RichTextEntity richTextEntity = fineRichText(richTextEntitys, i);
                        if (richTextEntity == null) {
                            answer.append(currAnswerSpit[i]);
                        } else {
                            answer.append(formatRichText(richTextEntity));
                        }
                    }
                    // ClickableSpans only receive taps once a link movement method is installed;
                    // the two colors are passed to it.
                    answer.setMovementMethod(new CustomLinkMovementMethod(
                            mContext.getResources().getColor(R.color.common_blue),
                            mContext.getResources().getColor(R.color.common_dark_gray)));
                } else {
                    // When no segment parses as a link, the trimmed answer is shown as-is, "##"
                    // markers included.
                    answer.setText(ans.trim());
                }
            } else {
                answer.setVisibility(View.GONE);
                answersListView.setVisibility(View.VISIBLE);
                initAnswersList(answers);

            }

            String prefix = entity.getPrefixMsg();
            if (!StringUtils.isEmpty(prefix)) {
                prefixMsg.setVisibility(View.VISIBLE);
                prefixMsg.setText(prefix.trim());
            } else {
                prefixMsg.setVisibility(View.GONE);
            }


            String suffix = entity.getSuffixMsg();
            if (!StringUtils.isEmpty(suffix)) {
                suffixMsg.setVisibility(View.VISIBLE);
                suffixMsg.setText(suffix.trim());
            } else {
                suffixMsg.setVisibility(View.GONE);
            }


            List<String> questions = entity.getQuestions();
            // Always called, so a message without questions still gets a fresh empty adapter in
            // place of one from an earlier bind.
            initQuestionsList(questions);

            if (null != questions && questions.size() > 0) {
                questionsListView.setVisibility(View.VISIBLE);
                // Until the list is expanded, the button appears only with more than five
                // questions, e.g. 7 shows it and 5 hides it. Once expanded, the adapter is told to
                // show every question and the button is hidden.
                if (!entity.isShowAllQuestions()) {
                    // 默认只显示前5条
                    if (questions.size() > 5) {
                        showAllQuestionsBtn.setVisibility(View.VISIBLE);
                    } else {
                        showAllQuestionsBtn.setVisibility(View.GONE);
                    }
                } else {
                    questionAdapter.showAllData();
                    showAllQuestionsBtn.setVisibility(View.GONE);
                }
            } else {
                questionsListView.setVisibility(View.GONE);
                showAllQuestionsBtn.setVisibility(View.GONE);
            }

            // The handler is reset on every bind and captures this bind's position.
            showAllQuestionsBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (questionAdapter != null) {
                        updateShowAllQuestionsState(position);
                    }

                }
            });

            // The separator appears only when the answer has non-blank text and there is at least
            // one question.
            if (ans != null && StringUtils.isNotEmpty(ans.trim()) && questions != null && questions.size() > 0) {
                separatorLine.setVisibility(View.VISIBLE);
            } else {
                separatorLine.setVisibility(View.GONE);
            }
            // Only the last message in the list gets the bottom spacer.
            if (position == chatList.size() - 1) {
                bottomSpace.setVisibility(View.VISIBLE);
            } else {
                bottomSpace.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Linear search for the entity whose index equals the segment number. Returns the first match,
     * or null for a plain segment or a null or empty list.
     */
    private RichTextEntity fineRichText(List<RichTextEntity> richTextEntitys, int i) {

        if (richTextEntitys != null && richTextEntitys.size() > 0) {
            for (RichTextEntity entity : richTextEntitys) {
                if (entity.index == i) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * A new adapter is created on every bind; the item listener is attached only when there are
     * answer items, and a null list leaves the list empty.
     */
    private void initAnswersList(List<AnswerItemEntity> answers) {
        answersListView = (MyListView) findViewById(R.id.autolv_answers);
        if (answers != null) {
            answerAdapter = new AnswerListAdapter(mContext);
            answersListView.setAdapter(answerAdapter);
            answerAdapter.setData(answers);
            answerAdapter.addItemListener(itemListener);
        } else {
            answerAdapter = new AnswerListAdapter(mContext);
            answersListView.setAdapter(answerAdapter);
        }
    }

    private void initQuestionsList(List<String> questions) {
        if (questions != null) {
            questionAdapter = new QuestionAdapter(mContext);
            questionsListView.setAdapter(questionAdapter);
            List<String> questionsForShow = new ArrayList<String>();
            for (String question : questions) {
                // Only the text before the first "##" is displayed, e.g. "How to
                // cancel##Cancel&&faq&&7" shows as "How to cancel".
                if (question.contains("##")) {
                    String[] split = question.split("##");
                    if (split.length > 0) {
                        questionsForShow.add(split[0]);
                    }
                } else {
                    questionsForShow.add(question);
                }
            }
            questionAdapter.setData(questionsForShow);

            // Parsed from the raw questions, so the link data survives the stripping above.
            final List<RichTextEntity> entities = analyseRichText(questions);
            questionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This is the stripped display text, not the raw question with its markers.
                    String question = (String) parent.getAdapter().getItem(position);
                    if (itemListener != null) {
                        if (entities != null && position < entities.size() && entities.get(position) != null) {

                            // entities holds one entry per question, in question order, null for a
                            // question without a link, so the key is looked up by list position.
                            itemListener.onClickQuestion(question, entities.get(position).key);
                            // The click event is recorded only for questions that carry a link
                            // key.
                            MVTTools.recordClickEvent("userOnlineServicePage", "chatfaq");
                        } else {
                            itemListener.onClickQuestion(question);
                        }
                    }
                }
            });
        } else {
            questionAdapter = new QuestionAdapter(mContext);
            questionsListView.setAdapter(questionAdapter);
        }
    }

    /**
     * One entry per question, null when it has no link; one entity is reused for all its segments,
     * so for a question with several link segments the last segment wins.
     */
    private List<RichTextEntity> analyseRichText(List<String> questions) {
        List<RichTextEntity> list = null;
        if (questions != null && questions.size() > 0) {
            list = new ArrayList<RichTextEntity>();
            for (String question : questions) {
                RichTextEntity entity = new RichTextEntity();
                String[] split = question.split("##");
                boolean hasLink = false;
                for (int j = 0; j < split.length; j++) {
                    if (split[j].contains("&&")) {
                        String[] splitRichText = split[j].trim().split("&&");
                        // Segments with fewer than three "&&" fields are skipped, e.g. "a&&b"
                        // splits into two parts and sets nothing.
                        if (splitRichText.length > 2) {
                            entity.richText = splitRichText[0].trim();
                            entity.type = splitRichText[1].trim();
                            entity.key = splitRichText[2].trim();
                            entity.index = j;
                            hasLink = true;
                        }
                    }
                }
                list.add(hasLink ? entity : null);
            }
        }
        return list;
    }

    /**
     * Returns null for an empty answer; otherwise the list holds only the segments that parse as
     * links, each tagged with its segment index. Unlike the question version, plain segments add
     * no entry.
     */
    private List<RichTextEntity> analyseRichText(String answer) {
        List<RichTextEntity> list = null;
        if (!StringUtils.isEmpty(answer)) {
            list = new ArrayList<RichTextEntity>();
            RichTextEntity entity = null;
            String[] split = answer.split("##");
            for (int i = 0; i < split.length; i++) {
                entity = new RichTextEntity();
                if (split[i].contains("&&")) {
                    String[] splitRichText = split[i].trim().split("&&");
                    if (splitRichText.length > 2) {
                        entity.richText = splitRichText[0].trim();
                        entity.type = splitRichText[1].trim();
                        entity.key = splitRichText[2].trim();
                        entity.index = i;
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Empty link text gives an empty builder with no spans, so that segment shows nothing.
     * Otherwise both spans cover the whole text, and the exclusive flags keep them from spreading
     * to text appended next to it.
     */
    private SpannableStringBuilder formatRichText(RichTextEntity richTextEntity) {
        String sourceString = richTextEntity.richText;
        SpannableStringBuilder ssbReply = null;
        if (StringUtils.isEmpty(sourceString)) {
            ssbReply = new SpannableStringBuilder("");
        } else {
            ssbReply = new SpannableStringBuilder(sourceString);
            ForegroundColorSpan FCSBlue = new ForegroundColorSpan(Color.parseColor("#4499ff"));//设置文本颜色
            ssbReply.setSpan(FCSBlue, 0, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文本的前景色

            // 自定义ClickableSpan，响应点击事件
            ClickableSpan clickSpan = new CustomizedClickableSpan(mContext, richTextEntity, itemListener);
            ssbReply.setSpan(clickSpan, 0, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssbReply;
    }

    public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void addRefreshListener(OnlineChattingAdapter.AdapterRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setDatas(List<ChatMsgEntity> chatList) {
        this.chatList = chatList;
    }

    /**
     * 问题列表全部显示
     *
     * @param position 消息在列表中的位置
     */
    private void updateShowAllQuestionsState(int position) {
        // Needs setDatas and addRefreshListener to have been called first. The flag lives on the
        // message's answer entity, so it survives rebinding, and the refresh makes setDataToView
        // take the expanded branch.
        ChatMsgEntity chatMsgEntity = chatList.get(position);
        chatMsgEntity.getAnswerEntity().setShowAllQuestions(true);
        refreshListener.setAdapterRefresh();
    }

}
