/*
 * A chat-list row that lets the user rate a service session as satisfied (score 5), neutral (score
 * 3) or unsatisfied (score 1), with reason checkboxes, a free-text field and a submit button for
 * the unsatisfied case. setDataToView restores the check states, the reason panel's visibility and
 * the enabled state from the message's EvaluateEntity. onClick updates the views and that same
 * entity, and passes it to the adapter's ItemClickListener. The satisfied, neutral and submit
 * clicks are the ones that report. setDatas must be called before binding and addItemListener
 * before any reporting click, because chatList and itemListener are used without checks.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.EvaluateEntity;
import com.velralio.customer.utils.StringUtils;

import java.util.List;

public class OnlineChattingEvaluateItemView extends LinearLayout implements View.OnClickListener {

    private OnlineChattingAdapter.ItemClickListener itemListener;
    public CheckedTextView satisfiedCheck;
    public CheckedTextView wuganCheck;
    public CheckedTextView unsatisfiedCheck;
    public LinearLayout unsatisfiedLayout;
    public CheckedTextView productCheck;
    public CheckedTextView systemCheck;
    public CheckedTextView serviceCheck;
    public CheckedTextView othersCheck;
    public TextView productText;
    public TextView systemText;
    public TextView serviceText;
    public TextView othersText;
    public EditText othersReasonEditText;
    public TextView submitBtn;
    //底部空间
    public View bottomSpace;
    
    /**
     * Starts as a fresh entity so clicks have an object to write to before any binding;
     * setDataToView replaces it with the bound message's entity, and onClick writes the score,
     * comment and flags into it.
     */
    private EvaluateEntity evaluateEntity;
    /**
     * Copied into the entity's item id on every report, so the listener can match the rating to
     * its message.
     */
    private String evaluateId;
    /**
     * Scratch outputs of getEvaluateScoreAndComment, read by the submit branch right after the
     * call.
     */
    private int serviceScore;
    private String serviceComment;
    /**
     * Used only to tell whether the bound position is the last row.
     */
    private List<ChatMsgEntity> chatList;
    
    public OnlineChattingEvaluateItemView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout to this view, so the findViewById
        // calls in initView find its children; it must come before initView.
        LayoutInflater.from(context).inflate(R.layout.item_chatting_evaluation, this);
        initView();
        initEvent();
    }
    
    
    private void initView() {
        satisfiedCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_satisfied);
        wuganCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_wugan);
        unsatisfiedCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_unsatisfied);
        unsatisfiedLayout=(LinearLayout)findViewById(R.id.ll_evaluate_unsatisfied);
        productCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_reason_product);
        systemCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_reason_system);
        serviceCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_reason_service);
        othersCheck=(CheckedTextView)findViewById(R.id.ctv_evaluate_reason_others); 
        productText=(TextView)findViewById(R.id.tv_evaluate_reason_product);
        systemText=(TextView)findViewById(R.id.tv_evaluate_reason_system);
        serviceText=(TextView)findViewById(R.id.tv_evaluate_reason_service);
        othersText=(TextView)findViewById(R.id.tv_evaluate_reason_others);
        othersReasonEditText=(EditText)findViewById(R.id.et_evaluate_reason_others); 
        submitBtn=(TextView)findViewById(R.id.tv_submit_evaluate);
        bottomSpace = findViewById(R.id.v_bottom_space);
        
        evaluateId="";
        evaluateEntity=new EvaluateEntity();
    }

    
    private void initEvent() {
        satisfiedCheck.setOnClickListener(this);
        wuganCheck.setOnClickListener(this);
        unsatisfiedCheck.setOnClickListener(this);
        productCheck.setOnClickListener(this);
        systemCheck.setOnClickListener(this);
        serviceCheck.setOnClickListener(this);
        othersCheck.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }
    
    
    /**
     * Rebuilds the comment from empty on each call, so a second submit does not append to the
     * first. Reasons are read only while the unsatisfied check is on, in the order product,
     * system, service, then others. For example, with product and others checked and "slow" typed,
     * the result is the product label, a $, the others label, a $, then "slow".
     */
    private void getEvaluateScoreAndComment(int score) {
        // 计算客服评价结果，不满意时将勾选的原因以$区隔拼接
        serviceScore=score;
        serviceComment="";
        if (unsatisfiedCheck.isChecked()){
            if (productCheck.isChecked()){
                splicingString(productText.getText().toString().trim());
            }
            if (systemCheck.isChecked()){
                splicingString(systemText.getText().toString().trim());
            }
            if (serviceCheck.isChecked()){
                splicingString(serviceText.getText().toString().trim());
            }
            if (othersCheck.isChecked()){
                splicingString(othersText.getText().toString().trim());
                // The typed reason becomes its own segment after the others label; blank text adds
                // nothing.
                String otherReason=othersReasonEditText.getText().toString().trim();
                splicingString(otherReason);
            }
        }
    }
    
    /**
     * Appends one piece to serviceComment. Empty pieces are skipped, so there is never an empty
     * segment. Only pieces after the first get a $ in front, so the string never starts with a
     * separator.
     */
    private void splicingString(String currStr) {
        if (!StringUtils.isEmpty(currStr)){
            if (StringUtils.isEmpty(serviceComment)){
                serviceComment+=currStr;
            }else{
                serviceComment+="$"+currStr;
            }
        }
    }
    
    /**
     * Restores the row from the message. othersCheck's own state is not taken from the entity, so
     * the free-text field's visibility follows whatever the check currently shows.
     */
    public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
        if (chatMsgEntity != null) {
            evaluateEntity = chatMsgEntity.getEvaluateEntity();
            evaluateId = chatMsgEntity.getItemId();
            
            if (evaluateEntity != null) {
                if (evaluateEntity.isShowUnsatisfiedLayout()){
                    unsatisfiedCheck.setChecked(true);
                    unsatisfiedLayout.setVisibility(View.VISIBLE);
                    if (othersCheck.isChecked()){
                        othersReasonEditText.setVisibility(View.VISIBLE);
                    }else {
                        othersReasonEditText.setVisibility(View.GONE);
                    }
                }else{
                    unsatisfiedLayout.setVisibility(View.GONE);
                }
                
                // Maps the stored score onto the three exclusive checks. Any score other than 1, 3
                // or 5, for example 0 for a row not yet rated, leaves the checks as they were.
                switch (evaluateEntity.getEvaluateScore()) {
                    case 1:
                        satisfiedCheck.setChecked(false);
                        wuganCheck.setChecked(false);
                        unsatisfiedCheck.setChecked(true);
                        break;
                    case 3:
                        satisfiedCheck.setChecked(false);
                        wuganCheck.setChecked(true);
                        unsatisfiedCheck.setChecked(false);
                        break;
                    case 5:
                        satisfiedCheck.setChecked(true);
                        wuganCheck.setChecked(false);
                        unsatisfiedCheck.setChecked(false);
                        break;
    
                    default:
                        break;
                }
                
                // When rating is not allowed, every control, including the submit button and the
                // text field, is disabled, so the row only shows the earlier choice.
                if (evaluateEntity.isCanEvaluate()) {
                    satisfiedCheck.setEnabled(true);
                    wuganCheck.setEnabled(true);
                    unsatisfiedCheck.setEnabled(true);
                    productCheck.setEnabled(true);
                    systemCheck.setEnabled(true);
                    serviceCheck.setEnabled(true);
                    othersCheck.setEnabled(true);
                    submitBtn.setEnabled(true);
                    othersReasonEditText.setEnabled(true);
                }else {
                    satisfiedCheck.setEnabled(false);
                    wuganCheck.setEnabled(false);
                    unsatisfiedCheck.setEnabled(false);
                    productCheck.setEnabled(false);
                    systemCheck.setEnabled(false);
                    serviceCheck.setEnabled(false);
                    othersCheck.setEnabled(false);
                    submitBtn.setEnabled(false);
                    othersReasonEditText.setEnabled(false);
                }
            }
        }
        // Only the final row shows the bottom spacer. This requires chatList to be set through
        // setDatas.
        if (position==chatList.size()-1){
            bottomSpace.setVisibility(View.VISIBLE);
        }else{
            bottomSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Satisfied reports at once with score 5 and an empty comment, and it clears the
            // unsatisfied flag so the reason panel hides.
            case R.id.ctv_evaluate_satisfied:
                satisfiedCheck.setChecked(true);
                wuganCheck.setChecked(false);
                unsatisfiedCheck.setChecked(false);
                unsatisfiedLayout.setVisibility(View.GONE);
                evaluateEntity.setEvaluateScore(5);
                evaluateEntity.setEvaluateComment("");
                evaluateEntity.setItemId(evaluateId);
                evaluateEntity.setShowUnsatisfiedLayout(false);
                itemListener.evaluateService(evaluateEntity);
                break;
            case R.id.ctv_evaluate_wugan:
                satisfiedCheck.setChecked(false);
                wuganCheck.setChecked(true);
                unsatisfiedCheck.setChecked(false);
                unsatisfiedLayout.setVisibility(View.GONE);
                evaluateEntity.setEvaluateScore(3);
                evaluateEntity.setEvaluateComment("");
                evaluateEntity.setItemId(evaluateId);
                evaluateEntity.setShowUnsatisfiedLayout(false);
                itemListener.evaluateService(evaluateEntity);
                break;
            // Unsatisfied reports nothing. It only sets the flag that opens the reason panel;
            // score 1 is sent later, by submit.
            case R.id.ctv_evaluate_unsatisfied:
                satisfiedCheck.setChecked(false);
                wuganCheck.setChecked(false);
                unsatisfiedCheck.setChecked(true);
                evaluateEntity.setShowUnsatisfiedLayout(true);
                break;
            // CheckedTextView does not toggle itself when clicked, so each reason check is flipped
            // here by hand.
            case R.id.ctv_evaluate_reason_product:
                productCheck.setChecked(productCheck.isChecked()?false:true);
                break;
            case R.id.ctv_evaluate_reason_system:
                systemCheck.setChecked(systemCheck.isChecked()?false:true);
                break;
            case R.id.ctv_evaluate_reason_service:
                serviceCheck.setChecked(serviceCheck.isChecked()?false:true);
                break;
            case R.id.ctv_evaluate_reason_others:
                othersCheck.setChecked(othersCheck.isChecked()?false:true);
                break;
            case R.id.tv_submit_evaluate:
                // Submit always reports score 1, together with the $-joined reasons.
                getEvaluateScoreAndComment(1);
                evaluateEntity.setEvaluateScore(serviceScore);
                evaluateEntity.setEvaluateComment(serviceComment);
                evaluateEntity.setItemId(evaluateId);
                itemListener.evaluateService(evaluateEntity);
                break;
            default:
                break;
        }
        // Runs after every click, so the panel follows the entity flag and the free-text field
        // appears or hides as soon as othersCheck is toggled.
        if (evaluateEntity.isShowUnsatisfiedLayout()){
            unsatisfiedLayout.setVisibility(View.VISIBLE);
            if (othersCheck.isChecked()){
                othersReasonEditText.setVisibility(View.VISIBLE);
            }else {
                othersReasonEditText.setVisibility(View.GONE);
            }
        }else{
            unsatisfiedLayout.setVisibility(View.GONE);
        }
    }

    public void addItemListener(OnlineChattingAdapter.ItemClickListener listener){
        itemListener = listener;
    }


    public void setDatas(List<ChatMsgEntity> chatList) {
        this.chatList=chatList;
    }

}
