/*
 * Lists FAQ entries, showing each entry's Content with its KeyWord colored in KeyWordColor. A
 * click records an event chosen by KeyWord and then opens WebViewActivity with the keyword as
 * title and FaqUrl as the page. getColoredText builds the styled text that getView binds to each
 * row.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.entity.response.ConsumerServiceChatEntriesAndFAQResp.FAQItem;
import com.velralio.utils.MVTTools;

import java.util.List;

public class OnlineChatFAQAdapter extends BaseAdapter {
    private Context mContext;

    private List<FAQItem> list;

    public OnlineChatFAQAdapter(List<FAQItem> list, Context mContext) {
        super();
        // The list is kept as given, so changes the caller makes to it show up in getCount and
        // getView.
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;

        // Inflates only when no row can be recycled; the ViewHolder kept as the tag saves the view
        // lookup when a row is reused.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.online_chat_faq_listview_item, null);
            holder = new ViewHolder();
            holder.faqName = (TextView) view.findViewById(R.id.online_chat_faq_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final FAQItem faqItem = list.get(position);
        // Content must contain KeyWord, and KeyWordColor must be a string Color.parseColor
        // accepts, such as "#RRGGBB" or "#AARRGGBB".
        holder.faqName.setText(getColoredText(faqItem.Content, faqItem.KeyWordColor, faqItem.KeyWord));

        // The listener is replaced on each bind so that it captures the entry a recycled row now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seven fixed keyword strings each map to their own event label; any other keyword
                // records nothing but still opens the page.
                if (faqItem.KeyWord.equals("返现")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_ReturnCashFAQ");
                } else if (faqItem.KeyWord.equals("提现")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_getCashFAQ");
                } else if (faqItem.KeyWord.equals("红包")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_redFAQ");
                } else if (faqItem.KeyWord.equals("订单")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_orderFAQ");
                } else if (faqItem.KeyWord.equals("担保")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_guaranteeFAQ");
                } else if (faqItem.KeyWord.equals("账户")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_accountFAQ");
                } else if (faqItem.KeyWord.equals("其他")) {
                    MVTTools.recordClickEvent("userOnlineServicePage", "c_elseCommonFAQ");
                }

                // "title" and "url" are the extra keys this adapter passes to WebViewActivity.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", faqItem.KeyWord);
                intent.putExtra("url", faqItem.FaqUrl);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView faqName;
    }

    // wraps the keyword in '#' and colors it, including the markers
    private SpannableString getColoredText(String text, String colorString, String targetStr) {
        SpannableString msp = null;
        // Every occurrence is wrapped in markers, but indexOf finds only the first, so only that
        // one is colored. For example, "pay KEY now" with target "KEY" becomes "pay #KEY# now",
        // giving firstIndex 4 and length 5, so the spans cover indices 4 up to 9 exclusive.
        text = text.replace(targetStr, "#" + targetStr + "#");
        int firstIndex = text.indexOf("#" + targetStr + "#");
        int length = targetStr.length() + 2;
        msp = new SpannableString(text);
        // parseColor throws IllegalArgumentException for a color string it does not recognise.
        int color = Color.parseColor(colorString);
        msp.setSpan(new ForegroundColorSpan(color), firstIndex, firstIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Typeface.NORMAL adds no bold or italic, so the visible effect comes from the color span
        // alone.
        msp.setSpan(new StyleSpan(Typeface.NORMAL), firstIndex, firstIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

}
