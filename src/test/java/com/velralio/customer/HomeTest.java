/*
 * Robolectric tests drive the customer-service home screen through StartSupport and check what it
 * shows and what it starts. Each test launches the screen, in some cases after
 * User.signInTestUser, then taps views, swipes or sends broadcasts. It then checks the pager page,
 * the shown texts, the intents started from the home activity and the requests recorded by the
 * stub server behind the Server rule. Data is seeded on that server before launch: chats, orders
 * and complaints, keyed by the test card number. Replies arrive asynchronously, so reads go
 * through StartSupport.waitUntil. The two private helpers count recorded server calls and block
 * until the first page of orders is in the list.
 */
package com.velralio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.activity.ComplaintDictListActivity;
import com.velralio.customer.activity.CustomerServiceComplaintProgressDetailActivity;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.activity.PhoneCustomerHomeActivity;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.start.StartSupport;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.Chats;
import com.velralio.stubserver.Complaints;
import com.velralio.stubserver.Orders;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The test user's card number as a string, because both the stub server's seeding calls and
     * the recorded cardNo request parameter take it in that form.
     */
    private static final String CARD = String.valueOf(User.TEST_CARD_NO);
    /**
     * JUnit creates a new test instance, and so a new Server rule, for every test method, so
     * seeded data and recorded calls belong to one test.
     */
    @Rule
    public final StartSupport.Server server = new StartSupport.Server();

    /** H1: a signed-out user lands on the online-service page, which shows the server's lines and FAQs. */
    @Test
    public void startShowsTheServersOnlineServicePage() {
        Activity home = StartSupport.launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_page_vp);
        // Signed out, the pager opens on page 1, the online-service page; signed in it opens on
        // page 0, as the next test checks.
        assertEquals(1, pager.getCurrentItem());
        // Business lines come from the server, so the test waits for one of them instead of
        // reading the pager at once.
        StartSupport.waitUntil("the server's business lines",
                () -> StartSupport.texts(pager).contains("账户会员"));
        // Joining all texts lets the check match a phrase inside a longer FAQ text such as
        // "#返现#多久能到账", which a plain contains on the list would miss.
        assertTrue(String.join("", StartSupport.texts(pager)).contains("多久能到账"));
    }

    /** H2: tabs, a swipe and the home broadcast move the pager and the tab highlight. */
    @Test
    public void tabsSwipeAndBroadcastSwitchPages() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_page_vp);
        assertEquals(0, pager.getCurrentItem());

        StartSupport.tap(home.findViewById(R.id.ll_all_service));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tv_all_service).isSelected());

        // A smooth setCurrentItem stands in for a swipe; the tab highlight has to follow the page
        // change rather than the tap.
        pager.setCurrentItem(0, true);
        assertTrue(home.findViewById(R.id.tv_orders_faq).isSelected());

        // The index travels as the string "1", not an int, and names the target pager page.
        Intent intent = new Intent("com.velralio.customer.action.home").putExtra("index", "1");
        LocalBroadcastManager.getInstance(home).sendBroadcast(intent);
        // The local broadcast is delivered on the main looper, so it must be idled before the
        // pager position is read.
        StartSupport.idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** H3: an open chat session on the server shows the shortcut, asked again every 10 s; a tap resumes that chat. */
    @Test
    public void recentChatShortcutResumesTheOpenSession() {
        User.signInTestUser();
        Chats.Session session = server.get().chats().open(CARD, 5);
        Activity home = StartSupport.launch();
        View shortcut = home.findViewById(R.id.fast_entrance_of_onchatting_layout);
        StartSupport.waitUntil("the shortcut", shortcut::isShown);

        // Takes the getRecentChat count before advancing the clock 10 seconds, so the wait below
        // passes only if the advance caused a fresh poll.
        int asked = asked("getRecentChat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StartSupport.waitUntil("the next poll", () -> asked("getRecentChat") > asked);

        StartSupport.tap(shortcut);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineChatingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(session.token, chat.getStringExtra("chatToken"));
        assertEquals(5, chat.getIntExtra("busLine", 0));
    }

    /** H4: the phone icon opens the phone service home. */
    @Test
    public void phoneIconOpensPhoneService() {
        Activity home = StartSupport.launch();
        StartSupport.tap(home.findViewById(R.id.iv_call_phone_custom));
        assertEquals(PhoneCustomerHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** F1: signed out, the order page offers sign-in; back from signing in, it loads the user's orders. */
    @Test
    public void signingInFromTheOrderPageLoadsTheList() {
        Activity home = StartSupport.launch();
        StartSupport.tap(home.findViewById(R.id.ll_orders_faq));
        View unlogin = home.findViewById(R.id.ll_unlogin);
        assertTrue(unlogin.isShown());

        // The left button of the signed-out panel is the sign-in action and must start
        // LoginActivity.
        StartSupport.tap(unlogin.findViewById(R.id.tv_left_btn));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Runs the login screen from the captured intent; the pause and resume of home after it
        // stand in for returning to the home screen, which is what makes the order page load.
        StartSupport.start(login);
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);

        View list = home.findViewById(R.id.slv_order_faq);
        StartSupport.waitUntil("the orders", () -> StartSupport.texts(list).contains("北京国贸云栖酒店"));
        assertFalse(unlogin.isShown());
        // The load after signing in must carry the test user's card number.
        assertEquals(CARD, server.get().lastRequest("getRecentOrderAndFAQList").string("cardNo"));
    }

    /** F2: the server's hotel, flight and international rows; load more asks page 2; the filter asks for valid orders. */
    @Test
    public void orderListPagesAndFilters() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ListView list = orderList(home);
        assertTrue(StartSupport.texts(list).contains("北京国贸云栖酒店"));
        // Subtracting 2 leaves only the order rows of the header-wrapped adapter: 16 orders on the
        // first page.
        assertEquals(16, list.getAdapter().getCount() - 2);
        // Scrolling to positions 3 and then 5 makes the list bind those rows, so the flight and
        // international order texts are present to read.
        StartSupport.show(list, 3);
        assertTrue(StartSupport.texts(list).containsAll(List.of("北京", "上海", "已出票")));
        StartSupport.show(list, 5);
        assertTrue(StartSupport.texts(list).contains("东京"));

        StartSupport.scrollToEnd(list);
        // Page 2 adds two rows, so the count goes from 16 to 18.
        StartSupport.waitUntil("page 2", () -> list.getAdapter().getCount() - 2 == 18);
        // integer returns the given default 0 when the parameter is missing, so this also proves
        // pageNo was sent.
        assertEquals(2, server.get().lastRequest("getRecentOrderAndFAQList").integer("pageNo", 0));
        assertTrue(StartSupport.texts(list).contains("厦门鼓浪屿听涛酒店"));

        StartSupport.tap(home.findViewById(R.id.tv_order_filter));
        // The filter restarts paging: 15 valid orders, requested with orderType 1 and pageNo 1.
        StartSupport.waitUntil("valid orders", () -> list.getAdapter().getCount() - 2 == 15);
        assertEquals(1, server.get().lastRequest("getRecentOrderAndFAQList").integer("orderType", 0));
        assertEquals(1, server.get().lastRequest("getRecentOrderAndFAQList").integer("pageNo", 0));
    }

    /** F2: offline the error panel shows and its retry loads; the tip closes for good; a pull reloads page 1; none valid shows no result. */
    @Test
    public void orderListRefreshPanelsAndTip() {
        User.signInTestUser();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info so it can be put back after the offline launch.
        NetworkInfo connected = net.getActiveNetworkInfo();
        // With no active network the first load fails, so the error panel shows instead of the
        // list.
        shadowOf(net).setActiveNetworkInfo(null);
        Activity home = StartSupport.launch();
        View netError = home.findViewById(R.id.ll_net_error);
        assertTrue(netError.isShown());
        shadowOf(net).setActiveNetworkInfo(connected);
        StartSupport.tap(netError.findViewById(R.id.tv_left_btn));
        // Advances the main looper by 300 ms so work the retry posts with a delay of up to that
        // long runs before the list is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = orderList(home);
        assertFalse(netError.isShown());

        View tip = home.findViewById(R.id.ll_faq_service_top_tip);
        assertTrue(tip.isShown());
        StartSupport.tap(home.findViewById(R.id.iv_close_tip));
        assertFalse(tip.isShown());

        StartSupport.scrollToEnd(list);
        StartSupport.waitUntil("page 2", () -> list.getAdapter().getCount() - 2 == 18);
        // Marks every stored order of the card as ended: hotels get status "CANCELLED", flights
        // get "003".
        for (Orders.Order order : server.get().orders().forCard(CARD)) {
            (order.isHotel() ? order.hotel() : order.flight()).put("status", order.isHotel() ? "CANCELLED" : "003");
        }
        StartSupport.pullDown(list);
        // A pull must drop page 2 (back to 16 rows) and re-read the server, which the hotel row
        // now shows as cancelled.
        StartSupport.waitUntil("page 1 again", () -> list.getAdapter().getCount() - 2 == 16
                && StartSupport.texts(StartSupport.row(list, "北京国贸云栖酒店")).contains("已取消"));
        assertEquals(1, server.get().lastRequest("getRecentOrderAndFAQList").integer("pageNo", 0));

        // With every order ended, the valid-orders filter finds none and shows the no-result
        // panel.
        StartSupport.tap(home.findViewById(R.id.tv_order_filter));
        View noResult = home.findViewById(R.id.ll_no_result);
        StartSupport.waitUntil("the no-result panel", noResult::isShown);
        assertEquals(List.of("暂无有效订单"), StartSupport.texts(noResult));
        // A second launch still hides the tip, so closing it is remembered beyond this activity.
        assertFalse(StartSupport.launch().findViewById(R.id.ll_faq_service_top_tip).isShown());
    }

    /** F3: a question chip of an order opens the chat on that order with that question. */
    @Test
    public void questionChipOpensTheChatOnTheOrder() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        View row = StartSupport.row(orderList(home), "北京国贸云栖酒店");
        StartSupport.tap(StartSupport.find(row, "如何取消订单"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineChatingActivity.class.getName(), chat.getComponent().getClassName());
        // 310000101 is the order number of the hotel row tapped above, sent here as a long.
        assertEquals(310000101L, chat.getLongExtra("orderNo", 0));
        // The question text is followed by "##" and further data in the same extra.
        assertTrue(chat.getStringExtra("faqQuestion").startsWith("如何取消订单##"));
        assertEquals(1, chat.getIntExtra("busLine", 0));
    }

    /** F4: the complaint label opens the dictionary for an order without one, the progress for an order with one. */
    @Test
    public void complaintLabelOpensDictionaryOrProgress() {
        User.signInTestUser();
        // Attaches a complaint to order 310000102 only, so that order's row shows the progress
        // label and 310000101 keeps the complaint action.
        Complaints.Complaint complaint = server.get().complaints().add("310000102", CARD);
        Activity home = StartSupport.launch();
        ListView list = orderList(home);

        StartSupport.tap(StartSupport.row(list, "北京国贸云栖酒店").findViewById(R.id.tv_complaint));
        Intent dict = shadowOf(home).getNextStartedActivity();
        assertEquals(ComplaintDictListActivity.class.getName(), dict.getComponent().getClassName());
        // This screen receives the order number as a string, unlike the chat and detail intents,
        // which get a long.
        assertEquals("310000101", dict.getStringExtra("orderNo"));

        TextView label = (TextView) StartSupport.row(list, "上海外滩悦庭酒店").findViewById(R.id.tv_complaint);
        assertEquals("投诉进度", label.getText().toString());
        StartSupport.tap(label);
        Intent progress = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerServiceComplaintProgressDetailActivity.class.getName(),
                progress.getComponent().getClassName());
        RecentHotelOrderInfo order = (RecentHotelOrderInfo) progress.getSerializableExtra("order_entity");
        assertEquals("310000102", order.orderId);
        // The serialized order handed to the progress screen must carry the complaint created on
        // the server.
        assertEquals(complaint.complaintId, order.complaintOrdersStatus.complaintId);
    }

    /** F5: order detail opens the host's hotel order screen with the order number. */
    @Test
    public void orderDetailOpensTheHostScreen() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        StartSupport.tap(StartSupport.row(orderList(home), "北京国贸云栖酒店").findViewById(R.id.tv_detail));
        Intent detail = shadowOf(home).getNextStartedActivity();
        // Matched by suffix because the host's hotel order screen lives outside this module's
        // packages.
        assertTrue(detail.getComponent().getClassName().endsWith("HotelOrderDetailsActivity"));
        // The extra key here is "OrderNo" with a capital O, unlike "orderNo" in the chat intent.
        assertEquals(310000101L, detail.getLongExtra("OrderNo", 0));
    }

    /** F6: once every order is shown, the list's footer leads to the online-service page. */
    @Test
    public void footerLeadsToOnlineService() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ListView list = orderList(home);
        StartSupport.scrollToEnd(list);
        // Scrolling to the end again inside the wait triggers each further page load until the
        // end-of-list text appears.
        StartSupport.waitUntil("the last page", () -> {
            StartSupport.scrollToEnd(list);
            return StartSupport.find(list, "没有更多了") != null;
        });
        // The end-of-list text sits inside the footer, so its parent view is tapped to follow the
        // footer's link.
        StartSupport.tap((View) StartSupport.find(list, "没有更多了").getParent());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.id_page_vp)).getCurrentItem());
    }

    /** E1: nine business lines on two grid pages with two dots; the dots follow the page. */
    @Test
    public void businessLinesOnPagedGrids() {
        Activity home = StartSupport.launch();
        ViewPager lines = (ViewPager) home.findViewById(R.id.online_chat_vp);
        StartSupport.waitUntil("the server's business lines", () -> StartSupport.texts(lines).contains("账户会员"));
        // Nine business lines fill two grid pages, and there is one dot per page.
        assertEquals(2, lines.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.dot_position);
        assertEquals(2, dots.getChildCount());
        lines.setCurrentItem(1);
        StartSupport.idle();
        // Line "其他服务" is on the second grid page, so it only shows after paging.
        assertTrue(StartSupport.texts(lines).contains("其他服务"));
    }

    /** E2: a business line opens the chat for that line with its first question. */
    @Test
    public void businessLineOpensItsChat() {
        Activity home = StartSupport.launch();
        View lines = home.findViewById(R.id.online_chat_vp);
        StartSupport.waitUntil("the server's business lines", () -> StartSupport.texts(lines).contains("账户会员"));
        StartSupport.tap(StartSupport.row(lines, "国内机票"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineChatingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5, chat.getIntExtra("busLine", 0));
        // The initial query is the line's first question, sent along with the line's busLine 5.
        assertEquals("国内机票问题咨询", chat.getStringExtra("initQuery"));
    }

    /** E3: a FAQ opens its web page. */
    @Test
    public void faqOpensItsWebPage() {
        Activity home = StartSupport.launch();
        View faqs = home.findViewById(R.id.online_chat_lv);
        StartSupport.waitUntil("the server's FAQs", () -> StartSupport.texts(faqs).contains("#返现#多久能到账"));
        StartSupport.tap(StartSupport.row(faqs, "#返现#多久能到账"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("返现", web.getStringExtra("title"));
        // The FAQ row's title and URL are both taken from the server's FAQ entry.
        assertEquals("http://faq.example/help.html?type=fanxian", web.getStringExtra("url"));
    }

    /** A load more that meets a network error can be tried again once the server is back. */
    @Test
    public void failedLoadMoreIsTriedAgain() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ListView list = orderList(home);
        // Stopping the server makes the next page load fail with the network-error toast.
        server.get().stop();
        StartSupport.scrollToEnd(list);
        StartSupport.waitUntil("the error toast", () -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        server.startAgain();
        // Moving back to row 1 first means the next scrollToEnd reaches the end again and so
        // starts another load-more.
        StartSupport.show(list, 1);
        StartSupport.scrollToEnd(list);
        StartSupport.waitUntil("page 2", () -> list.getAdapter().getCount() - 2 == 18);
    }

    /** A recycled flight row of a round trip, bound to a one-way order, drops the return leg. */
    @Test
    public void recycledFlightRowDropsTheReturnLeg() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ListView list = orderList(home);
        // Unwraps the header adapter so getView positions count order rows only.
        ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Position 7 is a round-trip flight, so its return-leg layout is visible.
        View round = orders.getView(7, null, list);
        assertEquals(View.VISIBLE, round.findViewById(R.id.tv_flihgt_order_return_layout).getVisibility());
        // Passing that view back as convertView for position 2, a one-way flight, must reuse it
        // and hide the return leg.
        assertSame(round, orders.getView(2, round, list));
        assertEquals(View.GONE, round.findViewById(R.id.tv_flihgt_order_return_layout).getVisibility());
    }

    /** Drags the list, scrolled to its top, down as a finger does and lets go. */
    private int asked(String api) {
        // Counts how many recorded server calls match the given API name exactly, so tests can
        // compare counts before and after a wait.
        int n = 0;
        for (String call : server.get().calls()) {
            n += call.equals(api) ? 1 : 0;
        }
        return n;
    }

    /** The order list once the first page of orders is shown. */
    private static ListView orderList(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.slv_order_faq);
        // More than 2 adapter items means at least one order row beyond the two non-order rows.
        StartSupport.waitUntil("the orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }
}
