/*
 * Robolectric tests cover the phone-service screens. These are the phone home reached from the
 * launcher, with its after-sale and before-sale grids and their call dialogs, plus the call-back
 * booking and change screens, the service centre and the international-flight sub-list. Each test
 * runs real activities through StartSupport and reads started intents from the application shadow.
 * It checks dial intents, dialog texts, screen titles and the calls and request parameters
 * recorded by the stub server behind the Server rule. The phone home is paused while another
 * screen is in front and resumed after it finishes, and only then does the test wait for its
 * booking card to show the change.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.activity.CustomerCommonListActivity;
import com.velralio.customer.activity.CustomerServiceHomeActivity;
import com.velralio.customer.activity.PhoneCustomerHomeActivity;
import com.velralio.customer.entity.others.PhoneCustomerSaleEntity;
import com.velralio.customer.start.StartSupport;
import com.velralio.customer.ui.CustomRelativeLayout;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * JUnit creates a new rule instance, and so a new stub server, for every test method.
     */
    @Rule
    public final StartSupport.Server server = new StartSupport.Server();

    /** A dialler, so CustomerUtils.callServerPhone finds one. */
    @Before
    public void installDialer() {
        // Runs before each test so that dial intents from the call dialogs resolve to an installed
        // dialler.
        StartSupport.installDialer();
    }

    /** The launcher, then the phone icon: the phone service home as the app opens it. */
    private ActivityController<PhoneCustomerHomeActivity> phoneHome() {
        // Reaches the phone home the way the app does, tapping the launcher's phone icon and
        // building the activity from the captured intent.
        Activity main = StartSupport.launch();
        StartSupport.tap(main.findViewById(R.id.iv_call_phone_custom));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PhoneCustomerHomeActivity> home =
                Robolectric.buildActivity(PhoneCustomerHomeActivity.class, intent).setup();
        // Returns only once the booking-card request has been made, so card checks in the tests
        // start from the server's answer.
        StartSupport.waitUntil("the booking card", () -> server.get().calls().contains("getCustCallAppoOrder"));
        return home;
    }

    private static Intent next() {
        // Reads from the application rather than one activity, so it sees intents started by any
        // screen or dialog.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapItem(View root, int gridId, String label) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(gridId);
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches grid items by their entity's descName rather than by position, so grid order
            // does not matter.
            if (label.equals(((PhoneCustomerSaleEntity) grid.getItemAtPosition(i)).descName)) {
                // Moves the main looper clock forward one second before each item click.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Uses the index as both position and id; the item handler is expected to read the
                // entity at that position.
                grid.performItemClick(grid.getChildAt(i), i, i);
                StartSupport.idle();
                return;
            }
        }
        // A missing label fails the test at once instead of clicking nothing.
        throw new AssertionError("no grid item " + label);
    }

    private static void assertDialled(String number) {
        Intent dial = next();
        // Calls are placed as ACTION_DIAL with a "tel:" URI, so the number is only filled into the
        // dialler.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** Taps 团购产品 (target 3, two others queued) and books from the queue dialog: the booking screen. */
    private Activity openBookingFromQueue(Activity home) {
        tapItem(home.getWindow().getDecorView(), R.id.gv_phone_after_sale_others, "团购产品");
        // The stub queue for 团购产品 holds two callers ahead, so the dialog shows the wait and its
        // positive button opens the booking screen.
        StartSupport.tap(StartSupport.dialogWith("前面还有2位排队，预计等待8分钟").findViewById(R.id.dialog_positive_button));
        return StartSupport.start(next());
    }

    private static void submit(Activity booking, String phone) {
        ((CustomRelativeLayout) booking.findViewById(R.id.tv_customer_phone)).setText(phone);
        StartSupport.tap(booking.findViewById(R.id.av_submit_appointment));
    }

    /** P1: a booking made in P4 shows on the card; change time moves it; cancel removes it. */
    @Test
    public void bookedCallBackShowsOnTheCardAndCanBeMovedAndCancelled() {
        User.signInTestUser();
        ActivityController<PhoneCustomerHomeActivity> controller = phoneHome();
        Activity home = controller.get();
        View card = home.findViewById(R.id.view_phone_customer_after_sale_reservation_card);
        // Before any booking the reservation card stays hidden.
        assertFalse(card.isShown());

        Activity booking = openBookingFromQueue(home);
        // The home is paused while the booking screen is in front, as it would be in the app.
        controller.pause();
        StartSupport.tap(booking.findViewById(R.id.av_submit_appointment));
        StartSupport.tap(StartSupport.dialogWith("预约回呼成功").findViewById(R.id.dialog_positive_button));
        // Confirming the success dialog finishes the booking screen.
        assertTrue(booking.isFinishing());
        // Resuming the home makes it ask for the booking again, after which the card shows.
        controller.resume();
        StartSupport.waitUntil("the card", card::isShown);
        TextView time = (TextView) home.findViewById(R.id.phone_customer_after_sale_reservation_list_time);
        // Keeps the current time text so the later wait can tell when the moved booking has
        // refreshed it.
        String before = time.getText().toString();
        // The test user's stored phone shows masked in the card; the texts are passed as the
        // failure message.
        assertTrue(StartSupport.texts(card).toString(), StartSupport.texts(card).contains("138****0001"));

        StartSupport.tap(home.findViewById(R.id.phone_customer_after_sale_reservation_list_update));
        Activity edit = StartSupport.start(next());
        controller.pause();
        assertEquals("修改预约", ((TextView) edit.findViewById(R.id.common_head_title)).getText().toString());
        View grid = edit.findViewById(R.id.gv_available_time);
        StartSupport.tap(StartSupport.find(grid, "120分钟后"));
        StartSupport.tap(edit.findViewById(R.id.av_submit_appointment));
        StartSupport.tap(StartSupport.dialogWith("修改预约成功").findViewById(R.id.dialog_positive_button));
        // A change sends DesiredTime with a capital D, 120 for the "120分钟后" slot chosen above.
        assertEquals(120, server.get().lastRequest("rescheduleCallback").integer("DesiredTime", 0));
        controller.resume();
        StartSupport.waitUntil("the moved time", () -> !time.getText().toString().equals(before));

        StartSupport.tap(home.findViewById(R.id.phone_customer_after_sale_reservation_list_cancel));
        StartSupport.tap(StartSupport.dialogWith("您真的要取消约单么？").findViewById(R.id.dialog_positive_button));
        StartSupport.tap(StartSupport.dialogWith("已成功取消本次电话回呼").findViewById(R.id.dialog_positive_button));
        // Two confirmations are needed: one to ask, one reporting the cancellation.
        assertFalse(card.isShown());
        // gone from the server's queue too: two waiting again, and no "already booked"
        tapItem(home.getWindow().getDecorView(), R.id.gv_phone_after_sale_others, "团购产品");
        // Fails unless the queue dialog shows two waiting again, so the server released the
        // booking.
        StartSupport.dialogWith("前面还有2位排队");
    }

    /** P2: a fixed-number line (and the ship's) shows its titled call dialog; an empty queue ends in the server's numbers. */
    @Test
    public void afterSaleLinesShowCallDialogsAndDial() {
        Activity home = phoneHome().get();
        View page = home.getWindow().getDecorView();

        tapItem(page, R.id.gv_phone_after_sale_others, "国内机票");
        // 国内机票 has a fixed number, so its dialog shows the number and title without a queue check.
        Dialog fixed = StartSupport.dialogWith("4000000002");
        assertTrue(StartSupport.allText(fixed), StartSupport.allText(fixed).contains("国内机票售后/投诉"));
        StartSupport.tap(fixed.findViewById(R.id.dialog_phone_customer_call_layout1));
        assertDialled("4000000002");
        fixed.dismiss();

        tapItem(page, R.id.gv_phone_after_sale_others, "船票");
        Dialog ship = StartSupport.dialogWith("4000-000-007");
        assertTrue(StartSupport.allText(ship), StartSupport.allText(ship).contains("船票售后/投诉"));
        ship.dismiss();

        // 国际酒店 asks the server (customerInbound with target "4"); its empty queue ends in a dialog
        // listing the server's numbers.
        tapItem(page, R.id.gv_phone_after_sale_others, "国际酒店");
        Dialog dial = StartSupport.dialogWith("4000100004");
        assertTrue(StartSupport.allText(dial), StartSupport.allText(dial).contains("860000100004"));
        assertEquals("4", server.get().lastRequest("customerInbound").string("target"));
        // The second call row dials the second number the server returned.
        StartSupport.tap(dial.findViewById(R.id.dialog_phone_customer_call_layout2));
        assertDialled("860000100004");
    }

    /** P3: the before-sale tab's phone row offers the change popup; its hotel grid runs the server chain; the ship's title. */
    @Test
    public void beforeSalePhoneChangePopupAndHotelLine() {
        Activity home = phoneHome().get();
        // Switches to the before-sale tab, whose rows and grids are used below.
        StartSupport.tap(home.findViewById(R.id.id_tab_customer_ll));
        View page = home.getWindow().getDecorView();

        StartSupport.tap(home.findViewById(R.id.lyt_phone_customer_before_sale_phone_number));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertTrue(StartSupport.texts(content).containsAll(Arrays.asList("选择修改方式", "拨打客服", "在线修改")));
        ListView list = (ListView) content.findViewById(R.id.popup_multicheck_list);
        // Row 1 is the online-change choice; signed out, it closes the popup and starts the login
        // screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartSupport.idle();
        assertFalse(popup.isShowing());
        assertEquals("com.velralio.activity.others.LoginActivity", next().getComponent().getClassName());

        // The before-sale hotel grid runs the same server chain and shows the number with its own
        // title.
        tapItem(page, R.id.gv_phone_before_sale_hotel_reserve, "国内酒店");
        Dialog dial = StartSupport.dialogWith("4000100005");
        assertTrue(StartSupport.allText(dial), StartSupport.allText(dial).contains("国内酒店疑问/预订"));
        dial.dismiss();
        tapItem(page, R.id.gv_phone_before_sale_traffic_reserve, "船票");
        assertTrue(StartSupport.allText(StartSupport.dialogWith("4000-000-007")).contains("船票疑问/预订"));
    }

    /**
     * P4: a guest with no stored phone while others queue gets the queue dialog after one getServerStat
     * (no loop); a bad phone shows the hint and books nothing, a good one books.
     */
    @Test
    public void guestBooksCallBackOnlyWithAGoodPhone() {
        ActivityController<PhoneCustomerHomeActivity> controller = phoneHome();
        Activity booking = openBookingFromQueue(controller.get());
        controller.pause();
        // Exactly one getServerStat call means the queue check did not repeat before the dialog
        // showed.
        assertEquals(1, Collections.frequency(server.get().calls(), "getServerStat"));
        assertEquals("预约回电", ((TextView) booking.findViewById(R.id.common_head_title)).getText().toString());

        // A number starting with 2 fails the mobile-number check, so only a toast appears and
        // nothing is booked.
        submit(booking, "2381234567");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.get().calls().contains("requestCallback"));

        submit(booking, "13912345678");
        StartSupport.tap(StartSupport.dialogWith("预约回呼成功").findViewById(R.id.dialog_positive_button));
        assertEquals("13912345678", server.get().lastRequest("requestCallback").string("phoneNumber"));
        // A guest sends an empty cardNo, and desiredTime 1 for the default slot of a first
        // booking.
        assertEquals("", server.get().lastRequest("requestCallback").string("cardNo"));
        assertEquals(1, server.get().lastRequest("requestCallback").integer("desiredTime", 0));
        assertTrue(booking.isFinishing());
        // the guest's booking is found again by the device (card number "0" this time)
        controller.resume();
        View card = controller.get().findViewById(R.id.view_phone_customer_after_sale_reservation_card);
        StartSupport.waitUntil("the guest's card", card::isShown);
        assertTrue(StartSupport.texts(card).contains("139****5678"));
    }

    private static Activity serviceCentre() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                CustomerServiceHomeActivity.class.getName()).putExtra("isFromUserCenter", true);
        return StartSupport.start(intent);
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.common_head_title)).getText().toString();
    }

    private static void assertContactScreen(Intent intent, String targetId, int titleId) {
        // Every contact row opens the same reservation screen; only the targetId and titleId
        // extras tell the rows apart.
        assertEquals("com.velralio.customer.activity.CustomerServiceReservationActivity",
                intent.getComponent().getClassName());
        assertEquals(targetId, intent.getStringExtra("targetId"));
        assertEquals(titleId, intent.getIntExtra("titleId", 0));
    }

    /** P5: the service centre's rows open the contact screen with their ids, dial, or ask to sign in. */
    @Test
    public void serviceCentreRowsOpenTheirScreens() {
        Activity centre = serviceCentre();
        assertEquals("客服中心", header(centre));

        StartSupport.tap(centre.findViewById(R.id.rl_phone_book));
        // Each row carries its own target and title ids: (5, 3), (2, 9) and (8, 10).
        assertContactScreen(next(), "5", 3);
        StartSupport.tap(centre.findViewById(R.id.rl_global_flight_after_sales));
        assertContactScreen(next(), "2", 9);
        StartSupport.tap(centre.findViewById(R.id.rl_global_flight_phone_book));
        assertContactScreen(next(), "8", 10);
        StartSupport.tap(centre.findViewById(R.id.cs_special_house));
        // The special-house row dials its fixed number directly, with no contact screen.
        assertDialled("4000000001");
        StartSupport.tap(centre.findViewById(R.id.rl_hotel_complaint));
        // The hotel complaint row needs a signed-in user, so signed out it starts the login
        // screen.
        assertEquals("com.velralio.activity.others.LoginActivity", next().getComponent().getClassName());

        StartSupport.tap(centre.findViewById(R.id.common_head_back));
        assertTrue(centre.isFinishing());
    }

    /** P6: the contact screen dials the server's number on an empty queue, books a call-back on a queue, then changes it. */
    @Test
    public void contactScreenDialsOrBooks() {
        Activity centre = serviceCentre();
        StartSupport.tap(centre.findViewById(R.id.rl_global_hotel_complaint));
        Activity contact = StartSupport.start(next());
        assertEquals("国际酒店投诉", header(contact));
        // An empty queue for this target shows a dialog with the server's number; its negative
        // button is the one that dials.
        Dialog dial = StartSupport.dialogWith("请拨打：4000100004");
        StartSupport.tap(dial.findViewById(R.id.dialog_negative_button));
        assertDialled("4000100004");

        StartSupport.tap(centre.findViewById(R.id.cs_group_buy));
        Activity queued = StartSupport.start(next());
        // A queued target shows the call-back row with the wait text instead of the dial dialog.
        StartSupport.waitUntil("the queue hint", () -> queued.findViewById(R.id.rl_call_back).isShown());
        assertTrue(StartSupport.texts(queued.findViewById(R.id.rl_call_back)).contains("前面还有2位排队，预计等待8分钟"));
        StartSupport.tap(queued.findViewById(R.id.rl_call_back));
        Intent booking = next();
        assertEquals("com.velralio.customer.activity.CustomerCallBackAppointmentActivity",
                booking.getComponent().getClassName());
        // A first booking is marked by FIRSTCALLBACK inside the appointParam extra.
        assertTrue(booking.getStringExtra("appointParam").contains("FIRSTCALLBACK"));
        Activity first = StartSupport.start(booking);
        assertEquals("预约回电", header(first));
        submit(first, "13912345678");
        StartSupport.tap(StartSupport.dialogWith("预约回呼成功").findViewById(R.id.dialog_positive_button));
        // Hands the booking screen's result back to the queued screen as if it had returned, so
        // that screen knows a booking exists.
        shadowOf(queued).receiveResult(booking, 8212, null);

        // booked already: 预约回电 offers 修改预约, which moves the booking
        StartSupport.tap(queued.findViewById(R.id.rl_call_back));
        // With a booking in place, the call-back row offers changing it instead of booking again.
        Dialog change = StartSupport.dialogWith("如需更改回电时间，请修改预约");
        StartSupport.tap(StartSupport.find(change.getWindow().getDecorView(), "修改预约"));
        Activity edit = StartSupport.start(next());
        assertEquals("修改预约", header(edit));
        StartSupport.tap(StartSupport.find(edit.findViewById(R.id.gv_available_time), "120分钟后"));
        StartSupport.tap(edit.findViewById(R.id.av_submit_appointment));
        StartSupport.dialogWith("修改预约成功");
        // The change made from this screen is sent with DesiredTime 120 as well.
        assertEquals(120, server.get().lastRequest("rescheduleCallback").integer("DesiredTime", 0));
    }

    /** P7: the international-flight sub-list opens the contact screen as complaint and as booking. */
    @Test
    public void subListOpensContactScreens() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                CustomerCommonListActivity.class.getName()).putExtra("pageId", 2);
        Activity list = StartSupport.start(intent);
        assertEquals("国际机票", header(list));
        // The sub-list must be exported, so that an activity outside this module can start it.
        assertTrue("opened by the host", list.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);

        StartSupport.tap(list.findViewById(R.id.rl_row1));
        Intent issues = next();
        assertContactScreen(issues, "2", 9);
        // Each sub-list row opens the contact screen with the same ids as the matching
        // service-centre row, and that screen's header follows the title id.
        assertEquals("国际机票投诉", header(StartSupport.start(issues)));
        StartSupport.tap(list.findViewById(R.id.rl_phone_book));
        Intent book = next();
        assertContactScreen(book, "8", 10);
        assertEquals("国际机票预订", header(StartSupport.start(book)));
    }
}
