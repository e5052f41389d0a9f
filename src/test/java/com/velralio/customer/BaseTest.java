/*
 * Robolectric tests of the waiting dialogs, the network-error toast and the server's error
 * replies, each run against a fresh stub server from the rule. The timeout test takes the phone
 * service home's Intent from the launcher, then points the app's URL at a local socket that
 * accepts the connection but never answers, so the soft timeout can be driven by the looper's
 * clock. The complaint test submits twice for the same order, then ends the test user's sessions
 * on the server and checks that the next request signs the user out.
 */
package com.velralio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.activity.ComplaintDictListActivity;
import com.velralio.customer.activity.PhoneCustomerHomeActivity;
import com.velralio.customer.dialogutil.HttpLoadingDialog;
import com.velralio.customer.dialogutil.HttpTimeoutDialog;
import com.velralio.customer.start.StartSupport;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** B1/B2: the waiting dialogs and the network-error toast (phone service home); server errors (complaint screens). */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    /**
     * CustomerConstants.SERVER_URL points at this server until a test overrides it.
     */
    @Rule
    public final StartSupport.Server server = new StartSupport.Server();

    /** The launcher, then the phone icon: the Intent of the phone service home. */
    private Intent phoneHomeIntent() {
        Activity main = StartSupport.launch();
        StartSupport.waitUntil("the home's requests",
                () -> server.get().calls().contains("getConsumerServiceChatEntriesAndFAQ"));
        StartSupport.tap(main.findViewById(R.id.iv_call_phone_custom));
        // The tap only records the started activity; returning its Intent lets the test build the
        // screen itself after changing the server URL.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void pastSoftTimeout() {
        // Moves the main looper's clock one second past the request's soft timeout, so what is
        // scheduled for that moment runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ElongRequest.SOFT_TIMEOUT_MS + 1000));
    }

    /** B1: loading, soft timeout, "继续" keeps waiting, "取消" ends the request; a refused connection → toast. */
    @Test
    public void loadingTimeoutContinueCancelAndNetworkErrorToast() throws Exception {
        Intent intent = phoneHomeIntent();
        // Port 0 picks a free port. The 20 s accept timeout makes a request that never arrives
        // fail the test instead of blocking it.
        try (ServerSocket hang = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            hang.setSoTimeout(20000);
            // Set before the activity is built, so its first request goes to the hanging socket.
            CustomerConstants.SERVER_URL = "http://127.0.0.1:" + hang.getLocalPort() + "/";
            ActivityController<PhoneCustomerHomeActivity> home =
                    Robolectric.buildActivity(PhoneCustomerHomeActivity.class, intent).setup();
            // The loading dialog shows during setup, before the connection is even accepted.
            assertTrue(StartSupport.shownDialog() instanceof HttpLoadingDialog);
            try (Socket request = hang.accept()) {
                StartSupport.idle();
                pastSoftTimeout();
                Dialog timeout = StartSupport.shownDialog();
                assertTrue(timeout instanceof HttpTimeoutDialog);
                assertEquals("继续", ((TextView) timeout.findViewById(R.id.dialog_positive_button)).getText().toString());
                StartSupport.tap(timeout.findViewById(R.id.dialog_positive_button));
                // After "继续" the loading dialog is back and the request stays on the same
                // connection.
                assertTrue(StartSupport.shownDialog() instanceof HttpLoadingDialog);

                pastSoftTimeout();
                // The same timeout dialog shows again once another soft timeout passes.
                assertTrue(timeout.isShowing());
                StartSupport.tap(timeout.findViewById(R.id.dialog_negative_button));
                pastSoftTimeout();
                // Even a further soft timeout brings no dialog, so "取消" ended the request rather
                // than only hiding it.
                assertEquals(null, StartSupport.shownDialog());
            }
            // With the port closed, the request made after pause and resume is refused, which
            // shows network_error as a toast and leaves no dialog.
            hang.close();
            home.pause().resume();
            StartSupport.waitUntil("the network error toast", () -> RuntimeEnvironment.getApplication()
                    .getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, StartSupport.shownDialog());
        }
    }

    /** The host opens the complaint dictionary for an order; a type is picked → the fill-in screen. */
    private static Activity fillIn() {
        Activity dict = StartSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                ComplaintDictListActivity.class).putExtra("orderNo", "310000101"));
        ExpandableListView list = dict.findViewById(R.id.elv_complaint_dic_list);
        StartSupport.waitUntil("the dictionary", () -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        StartSupport.idle();
        // The click goes through the flattened list position, because clickRow counts group rows
        // as well as child rows.
        StartSupport.clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        // The pick only records the fill-in screen's Intent, so it is started here.
        return StartSupport.start(shadowOf(dict).getNextStartedActivity());
    }

    /** B2: a refused second complaint shows the server's ErrorMessage; an ended session signs out to the sign-in. */
    @Test
    public void serverErrorShowsItsMessageAndEndedSessionSignsIn() {
        User.signInTestUser();
        // Both submissions use the same order: the first should get "提交成功", the second the
        // server's refusal message, and each dialog is dismissed with its positive button.
        for (String want : new String[] {"提交成功", "该订单已有投诉正在处理"}) {
            Activity form = fillIn();
            ((EditText) form.findViewById(R.id.customer_service_problem_desc)).setText("房间地毯有污渍，卫生间也没有打扫");
            StartSupport.tap(form.findViewById(R.id.customer_service_submit));
            StartSupport.waitUntil(want, () -> StartSupport.shownDialog() != null
                    && StartSupport.texts(StartSupport.shownDialog()).contains(want));
            StartSupport.tap(StartSupport.shownDialog().findViewById(R.id.dialog_positive_button));
        }
        // The server stored only the first complaint.
        assertEquals(1, server.get().complaints().all().size());

        // With the card's sessions ended, the dictionary's request should sign the user out and
        // open the sign-in for result with request code 1000, redirect false, and no dialog left
        // behind.
        server.get().users().endSessions(String.valueOf(User.TEST_CARD_NO));
        Activity dict = StartSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                ComplaintDictListActivity.class).putExtra("orderNo", "310000101"));
        StartSupport.waitUntil("signed out", () -> !User.getInstance().isLogin());
        ShadowActivity.IntentForResult login = shadowOf(dict).getNextStartedActivityForResult();
        assertEquals("com.velralio.activity.others.LoginActivity", login.intent.getComponent().getClassName());
        assertFalse(login.intent.getBooleanExtra("redirect", true));
        assertEquals(1000, login.requestCode);
        assertEquals(null, StartSupport.shownDialog());
    }
}
