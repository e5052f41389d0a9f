/*
 * Builds one page of a grid of service-line entries: the constructor copies the slice of entries
 * for a page index into its own list, and getView binds each entry's name and icon and attaches a
 * click handler. A click either opens a web chat page whose query string is built from the entry's
 * ServBusiLine, or starts OnlineChatingActivity with the entry's InitQuery and ServBusiLine. In
 * both cases a click event for that line is recorded afterwards. The icon comes from the shared
 * ImageLoader when ImgUrl is non-empty, and from the entry's ImgId resource otherwise.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.entity.response.ConsumerServiceChatEntriesAndFAQResp.ConsumerChatServiceEntry;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DESUtils;
import com.velralio.customer.utils.MvtUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineChatBuslineGridViewAdapter extends BaseAdapter {
    /**
     * Holds only this page's entries, at most PAGE_SIZE of them. getCount, getItem and getView all
     * index into it, so positions start at 0 rather than at the page's offset in the source list.
     */
    private List<ConsumerChatServiceEntry> mLists;

    private Context mContext;

    /**
     * Shared singleton loader, asked for an image only when an entry has a non-empty ImgUrl.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Entries per page; the constructor takes the half-open range from PAGE_SIZE * pageIndex up to
     * PAGE_SIZE * pageIndex + PAGE_SIZE of the source list.
     */
    public static final int PAGE_SIZE = 8;

    /**
     * Shows the default service drawable while loading, on failure and for an empty URI, and
     * caches loaded images in memory and on disk.
     */
    private DisplayImageOptions options;

    public OnlineChatBuslineGridViewAdapter(Context context,
            List<ConsumerChatServiceEntry> lists, int pageIndex) {
        // With a null or empty list the constructor returns early with no rows, leaving mContext
        // and options null.
        this.mLists = new ArrayList<ConsumerChatServiceEntry>();
        if (lists == null || lists.size() == 0)
            return;

        // Example: pageIndex 1 with a 10-entry source gives startIndex 8 and endIndex 16, and the
        // loop stops at lists.size(), so only entries 8 and 9 are copied and the last page may be
        // short. A pageIndex past the end copies nothing, but context and options are still set.
        int startIndex = PAGE_SIZE * pageIndex;
        int endIndex = startIndex + PAGE_SIZE;
        for (int i = startIndex; i < lists.size() && i < endIndex; i++) {
            mLists.add(lists.get(i));
        }

        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.customer_service_default)
                .showImageOnFail(R.drawable.customer_service_default)
                .showImageOnLoading(R.drawable.customer_service_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        // Inflates a new row only when there is no view to recycle; the ViewHolder stored as the
        // tag lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.online_chat_busline_gridview_item, null);
            holder = new ViewHolder();
            holder.busilineIcon = (ImageView) view
                    .findViewById(R.id.online_chat_icon_iv);
            holder.busilineName = (TextView) view
                    .findViewById(R.id.online_chat_name_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ConsumerChatServiceEntry consumerServiceChatEntry = mLists
                .get(position);
        holder.busilineName.setText(consumerServiceChatEntry.Name);

        // Each bind sets the icon one way or the other, replacing whatever a recycled row showed
        // before; the loader is used only when ImgUrl is not empty.
        if (StringUtils.isNotEmpty(consumerServiceChatEntry.ImgUrl)) {
            imageLoader.displayImage(consumerServiceChatEntry.ImgUrl,
                    holder.busilineIcon, options);
        } else {
            holder.busilineIcon.setImageResource(consumerServiceChatEntry.ImgId);
        }

        // A new listener is attached on every bind and captures this position's entry, so a
        // recycled row acts for the entry it now shows.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int servBusiLine = consumerServiceChatEntry.ServBusiLine;
                // hotel and flight lines open the web chat, the rest the in-app chat
                if (MvtUtils.mvtTCService()
                        && (servBusiLine == 1 || servBusiLine == 2
                                || servBusiLine == 5 || servBusiLine == 6)) {
                    try {
                        // The query starts with the line's own fixed ProductId and PageId pair,
                        // then adds SourceType, the URI-encoded FPage value and the encrypted card
                        // number.
                        StringBuilder strBuilder = new StringBuilder(
                                "https://support.example/out/chat?");
                        switch (servBusiLine) {
                            case 1:
                                strBuilder
                                        .append("ProductId=")
                                        .append(47);
                                strBuilder
                                        .append("&PageId=")
                                        .append(47003);
                                break;
                            case 2:
                                strBuilder
                                        .append("ProductId=")
                                        .append(48);
                                strBuilder
                                        .append("&PageId=")
                                        .append(48002);
                                break;
                            case 5:
                                strBuilder
                                        .append("ProductId=")
                                        .append(49);
                                strBuilder
                                        .append("&PageId=")
                                        .append(49003);
                                break;
                            case 6:
                                strBuilder
                                        .append("ProductId=")
                                        .append(50);
                                strBuilder
                                        .append("&PageId=")
                                        .append(50001);
                                break;
                            default:
                                break;
                        }
                        strBuilder
                                .append("&SourceType=")
                                .append(1);
                        strBuilder.append("&FPage=")
                                .append(Uri.encode("portal.example"));
                        // Appending "" turns the card number into a String, whatever type
                        // getCardNo returns, before it is passed to DESUtils.encrtpy.
                        strBuilder
                                .append("&ElCardNo=")
                                .append(DESUtils.encrtpy(User.getInstance()
                                        .getCardNo() + ""));

                        // Hands the finished URL and a fixed title string to the web view helper.
                        CustomerUtils
                                .gotoWebViewMessage(mContext,
                                        strBuilder.toString(),
                                        "在线客服");

                    } catch (Exception e) {
                        // Any exception while building the URL, encrypting or opening the page is
                        // only logged. The web chat is not opened, there is no fallback to
                        // OnlineChatingActivity, and treatMVTEvents still runs.
                        LogWriter.logException("LogWriter", -2, e);

                    }
                } else {
                    Intent intent = new Intent(mContext,
                            OnlineChatingActivity.class);
                    intent.putExtra("initQuery",
                            consumerServiceChatEntry.InitQuery);
                    intent.putExtra("busLine",
                            consumerServiceChatEntry.ServBusiLine);
                    mContext.startActivity(intent);
                }
                // Runs after either branch, so the click is recorded whether or not the web page
                // was opened.
                treatMVTEvents(consumerServiceChatEntry.ServBusiLine);
            }

            private void treatMVTEvents(int servBusiLine) {
                switch (servBusiLine) {
                    case 1:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_domesticHotel");
                        break;
                    case 2:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_internationalHotel");
                        break;
                    case 3:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_trainTicket");
                        break;
                    case 4:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_busTicket");
                        break;
                    case 5:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_domesticAirTicket");
                        break;
                    case 6:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_internationalAirTicket");
                        break;
                    case 7:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_account");
                        break;
                    case 8:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_else");
                        break;
                    case 9:
                        MVTTools.recordClickEvent("userOnlineServicePage",
                                "c_spot");
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Caches the two child views of an inflated row and is stored as that row's tag.
     */
    class ViewHolder {
        private ImageView busilineIcon;

        private TextView busilineName;
    }

}
