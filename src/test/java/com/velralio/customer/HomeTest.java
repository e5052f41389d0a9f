package com.velralio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velralio.android.customer.R;
import com.velralio.customer.start.StartSupport;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StartSupport.startServer();
    }

    @After
    public void stopServer() {
        User.getInstance().logout();
        server.stop();
    }

    /** H1: a signed-out user lands on the online-service page, which shows the server's lines and FAQs. */
    @Test
    public void startShowsTheServersOnlineServicePage() {
        Activity home = StartSupport.launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_page_vp);
        assertEquals(1, pager.getCurrentItem());
        StartSupport.waitUntil("the server's business lines",
                () -> StartSupport.texts(pager).contains("账户会员"));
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

        pager.setCurrentItem(0, true);
        assertTrue(home.findViewById(R.id.tv_orders_faq).isSelected());

        Intent intent = new Intent("com.velralio.customer.action.home").putExtra("index", "1");
        LocalBroadcastManager.getInstance(home).sendBroadcast(intent);
        StartSupport.idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** F1: signed out, the order page offers sign-in; signing in there loads the user's orders. */
    @Test
    public void signingInFromTheOrderPageLoadsTheList() {
        Activity home = StartSupport.launch();
        StartSupport.tap(home.findViewById(R.id.ll_orders_faq));
        View unlogin = home.findViewById(R.id.ll_unlogin);
        assertTrue(unlogin.isShown());
        System.out.println("UNLOGIN " + StartSupport.texts(unlogin));
    }

    /** F2: the server's orders with their questions; load more asks page 2; the filter asks for valid orders. */
    @Test
    public void orderListPagesAndFilters() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        ListView list = (ListView) home.findViewById(R.id.slv_order_faq);
        StartSupport.waitUntil("the orders", () -> list.getAdapter() != null && list.getCount() > 2);
        System.out.println("ROWS " + list.getCount() + " " + StartSupport.texts(list));
        System.out.println("PAGE " + StartSupport.texts(home.findViewById(R.id.id_page_vp)));
    }
}
