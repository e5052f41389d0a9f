/*
 * Tests the after-sale screens (hotel order lists, the complaint dictionary, form and progress,
 * and the photo album picker) against the stub server from the StartSupport.Server rule. Each test
 * signs in through signIn, then seeds data, either in the server's stores or by posting JSON to
 * its HTTP endpoints. It then walks from screen to screen by tapping and starting the intent the
 * last screen recorded. Checks cover both the text on screen and the requests the server logged,
 * read through lastRequest and pageAsked. Row positions passed to StartSupport.row and clickRow
 * start at 1 for the first order, as the asserted order numbers show.
 */
package com.velralio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.customer.R;
import com.velralio.customer.activity.CustomerCallBackAppointmentActivity;
import com.velralio.customer.start.StartSupport;
import com.velralio.customer.utils.Bimp;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    @Rule
    public final StartSupport.Server server = new StartSupport.Server();

    @Before
    public void signIn() {
        // Every test starts signed in; hotelOrdersOfSixMonths logs out again to reach the sign-in
        // gate.
        User.signInTestUser();
        // Granted before any screen opens, because photo() writes into the external public
        // Pictures folder and the album and complaint screens read pictures from there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Home → phone icon → the after-sale row → the screen that row starts. */
    private Activity openFromPhoneHome(int rowId) {
        // Each hop takes the intent the previous screen recorded with getNextStartedActivity and
        // starts it. Each call consumes one intent, so the taps and starts must alternate in this
        // order.
        Activity home = StartSupport.launch();
        StartSupport.tap(home.findViewById(R.id.iv_call_phone_custom));
        Activity phoneHome = StartSupport.start(shadowOf(home).getNextStartedActivity());
        StartSupport.tap(phoneHome.findViewById(rowId));
        return StartSupport.start(shadowOf(phoneHome).getNextStartedActivity());
    }

    /** Adds n confirmed hotel orders of the test card arriving today, booked daysAgo: 加订酒店0, 1, …. */
    private void addHotelOrders(int n, int daysAgo) {
        // Each copy is built by reparsing order 310000102's JSON text, so changing one copy leaves
        // the template and the other copies untouched.
        for (int i = 0; i < n; i++) {
            JSONObject record = JSON.parseObject(server.get().orders().byId("310000102").data.toJSONString());
            // Ids count up from 320000100; for n = 3 the copies are 320000100, 320000101 and
            // 320000102, named 加订酒店0 to 加订酒店2.
            record.put("orderId", String.valueOf(320000100 + i));
            record.put("createdDaysAgo", daysAgo);
            record.getJSONObject("hotel").put("hotelName", "加订酒店" + i);
            server.get().orders().add(record);
        }
    }

    private static int rows(ListView list) {
        // Counts only the order rows; an adapter count of 22 with one header and one footer gives
        // 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list as a finger does, dy pixels at a time, until the condition holds. */
    /** Scrolls to the end (the load-more footer in sight) and waits until the list holds that many rows. */
    private static void loadMore(ListView list, int rows) {
        // Scrolling the footer into sight is what makes the list ask for its next page; the wait
        // then requires the exact total, not just growth.
        StartSupport.scrollToEnd(list);
        StartSupport.waitUntil(rows + " rows", () -> rows(list) == rows);
    }

    /** Scrolls back to the top, then drags the list down and lets go. */
    private int pageAsked(String api) {
        // Reads PageIndex from the latest request to the given API, passing -1 as the fallback.
        // The tests expect 0 after a refresh and 1 after the first load more.
        return server.get().lastRequest(api).integer("PageIndex", -1);
    }

    /**
     * K1, opened signed out: the sign-in gate, the six-month hotel orders, load more, a row opens the host's order
     * detail, its phone button dials or queues.
     */
    @Test
    public void hotelOrdersOfSixMonths() throws Exception {
        // Signed out, the screen first starts the sign-in screen. Its RESULT_OK, received at 495,
        // is what lets the order list load.
        User.getInstance().logout();
        addHotelOrders(12, 100);
        Activity screen = openFromPhoneHome(R.id.lyt_phone_customer_after_sale_hotel_other_question);
        Intent login = shadowOf(screen).getNextStartedActivity();
        StartSupport.start(login);
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        ListView list = screen.findViewById(R.id.customerserview_hotel_complaint_list);
        // The first page holds 20 rows; with the 12 added orders the total reaches 23, so the
        // second page has 3 rows and ends the list.
        StartSupport.waitUntil("the first page", () -> rows(list) == 20);
        loadMore(list, 23);
        assertEquals(1, pageAsked("getHotelOrderList"));
        // The 23rd row, the last one, holds the first added copy.
        assertTrue(StartSupport.allText(StartSupport.row(list, 23)).contains("加订酒店0"));

        StartSupport.clickRow(list, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The row opens the host's order detail, which gets the order number as a long extra.
        assertEquals(310000101L, detail.getLongExtra("OrderNo", 0));

        // the row's phone button, nobody queued for target 1: the server's numbers, dialled
        StartSupport.installDialer();
        View phone = StartSupport.row(list, 1).findViewById(R.id.hotel_complaint_bt2);
        StartSupport.tap(phone);
        // The dialog is found by the first phone number the server returns; tapping its first call
        // row dials that number as a tel: URI.
        Dialog dial = StartSupport.dialogWith("4000100001");
        assertTrue(StartSupport.allText(dial).contains("860000100001"));
        StartSupport.tap(dial.findViewById(R.id.dialog_phone_customer_call_layout1));
        assertEquals("tel:4000100001", shadowOf(screen).getNextStartedActivity().getDataString());

        // another customer queued: the queue dialog books a call-back, or goes online (result 821)
        post("requestCallback", "{\"target\":\"1\",\"phoneNumber\":\"13900000021\",\"cardNo\":\"190000000002\",\"desiredTime\":30}");
        StartSupport.tap(phone);
        // The positive button books a call-back by starting the appointment screen.
        StartSupport.tap(StartSupport.dialogWith("前面还有1位排队，预计等待4分钟").findViewById(R.id.dialog_positive_button));
        assertEquals(CustomerCallBackAppointmentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        StartSupport.tap(phone);
        // The negative button leaves for online service: the screen finishes with result code 821.
        StartSupport.tap(StartSupport.dialogWith("前面还有1位排队").findViewById(R.id.dialog_negative_button));
        assertTrue(screen.isFinishing());
        assertEquals(821, shadowOf(screen).getResultCode());
    }

    /** K2: today's confirmed arrivals, load more asks for page 1, refresh for page 0; a row opens its order; the call dialog. */
    @Test
    public void todaysOrdersArrivedNoRoom() {
        // Fifty-four added orders make 55 rows in all, so the first page of 50 is full and the
        // second has 5.
        addHotelOrders(54, 2);
        Activity screen = openFromPhoneHome(R.id.lyt_phone_customer_after_sale_no_room);
        ListView list = screen.findViewById(R.id.customer_service_come_to_hotel_no_room_listview);
        StartSupport.waitUntil("the first page", () -> rows(list) == 50);
        loadMore(list, 55);
        assertEquals(1, pageAsked("getHotelOrdersByClientStatus"));
        // the short page was the last: the footer says so instead of asking for page 2
        StartSupport.scrollToEnd(list);
        assertTrue(StartSupport.allText(list).contains("没有更多了"));
        // Pull-down reloads page 0 and replaces the rows instead of appending, so the count drops
        // back to 50.
        StartSupport.pullDown(list);
        StartSupport.waitUntil("the refreshed first page", () -> rows(list) == 50);
        assertEquals(0, pageAsked("getHotelOrdersByClientStatus"));
        // After the refresh, load more again asks for page 1 rather than continuing from the
        // earlier page count.
        loadMore(list, 55);
        assertEquals(1, pageAsked("getHotelOrdersByClientStatus"));
        assertTrue(StartSupport.allText(StartSupport.row(list, 55)).contains("加订酒店0"));
        // One seeded hotel is listed and another is not, so the list keeps only the orders its
        // status query returns.
        assertTrue(StartSupport.allText(list).contains("上海外滩悦庭酒店"));
        assertFalse(StartSupport.allText(list).contains("杭州西湖晴川酒店"));

        StartSupport.clickRow(list, 1);
        assertEquals(310000102L, shadowOf(screen).getNextStartedActivity().getLongExtra("OrderNo", 0));

        StartSupport.tap(StartSupport.row(list, 1).findViewById(R.id.hotel_complaint_order_call));
        assertTrue(StartSupport.allText(StartSupport.dialogWith("4000000000")).contains("860000000000"));
    }

    /** A small JPEG made here, in the device's external Pictures folder. */
    private static String photo(String name, int color, int size) throws IOException {
        // mkdirs covers a fresh device whose Pictures folder does not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A solid size×size bitmap in the given colour, saved as JPEG at quality 90. Different
        // colours and sizes make the files differ.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the picker results and the Bimp lists carry.
        return file.getAbsolutePath();
    }

    /** The complaint label of the first order (the newest hotel order) of the order FAQ list. */
    private Activity tapFirstComplaintLabel(String label) {
        Activity home = StartSupport.launch();
        ListView list = home.findViewById(R.id.slv_order_faq);
        // The label may appear anywhere in the list, so the check at 574 confirms it is on row 1,
        // the first order.
        StartSupport.waitUntil("the recent orders", () -> StartSupport.allText(list).contains(label));
        View tag = StartSupport.row(list, 1).findViewById(R.id.tv_complaint);
        assertEquals(label, ((android.widget.TextView) tag).getText().toString());
        // The label decides which screen starts: 投诉 opens the dictionary, 投诉进度 the progress
        // timeline.
        StartSupport.tap(tag);
        return StartSupport.start(shadowOf(home).getNextStartedActivity());
    }

    /** The dictionary's first category, its second item → the fill-in screen. */
    private Activity pickComplaintType(Activity dict) {
        ExpandableListView list = dict.findViewById(R.id.elv_complaint_dic_list);
        // The adapter is set only after the dictionary loads; three groups mean the whole server
        // dictionary arrived.
        StartSupport.waitUntil("the dictionary", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 3);
        // Child rows exist only once the group is expanded and the looper has run.
        list.expandGroup(0);
        StartSupport.idle();
        // Packed position (group 0, child 1) is converted to the flat list position. With group 0
        // expanded that is 2: the group row, then child 0, then child 1.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        StartSupport.clickRow(list, position);
        // peek leaves the form's intent queued, so fileComplaintWithTwoPhotos can later take it
        // with getNextStartedActivity to return a result to the dictionary.
        return StartSupport.start(shadowOf(dict).peekNextStartedActivity());
    }

    /** K3: dictionary → fill-in with two photos → both uploaded → addComplaint → success → the order shows its complaint. */
    @Test
    public void fileComplaintWithTwoPhotos() throws Exception {
        Activity dict = tapFirstComplaintLabel("投诉");
        Activity form = pickComplaintType(dict);
        assertTrue(StartSupport.allText(form).contains("房间不干净"));
        ((EditText) form.findViewById(R.id.customer_service_problem_desc)).setText("房间地毯有污渍，卫生间也没有打扫");

        GridView grid = form.findViewById(R.id.customer_service_voucher_pictures);
        // The grid is measured and laid out by hand so its cells exist as child views before the
        // tap.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        // The first cell opens the picture selector, which is allowed at most two pictures.
        StartSupport.tap(grid.getChildAt(0).findViewById(R.id.iv_image));
        Intent selector = shadowOf(form).getNextStartedActivity();
        assertEquals(2, selector.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.jpg", Color.RED, 40));
        picked.add(photo("b.jpg", Color.BLUE, 60));
        // The selector answers with the chosen paths under select_result.
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        StartSupport.tap(form.findViewById(R.id.customer_service_submit));
        Dialog success = StartSupport.dialogWith("提交成功");
        // The complaint carries three comma-separated attachment ids. The second and third must be
        // two different files the server stored, one for each photo.
        String[] ids = server.get().lastRequest("addComplaint").string("attachments").split(",");
        assertEquals(3, ids.length);
        assertTrue(server.get().files().get(ids[1]) != null && server.get().files().get(ids[2]) != null && !ids[1].equals(ids[2]));
        assertEquals("HS02", server.get().lastRequest("addComplaint").string("contentCode"));

        StartSupport.tap(success.findViewById(R.id.dialog_positive_button));
        assertTrue(form.isFinishing());
        // The dictionary gets the result for the form it started, still queued because of the
        // peek, and finishes too.
        shadowOf(dict).receiveResult(shadowOf(dict).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(dict.isFinishing());

        // After filing, the same order's label reads 投诉进度, and its timeline shows the new
        // description.
        Activity progress = tapFirstComplaintLabel("投诉进度");
        StartSupport.waitUntil("the complaint", () -> StartSupport.allText(progress).contains("房间地毯有污渍"));
    }

    /** K3's checks: a description under 10 characters and an empty phone show their hints; nothing is sent. */
    @Test
    public void fillInChecksSendNothing() {
        // Starts the dictionary straight from an intent with an order number, skipping the home
        // screen.
        Activity dict = StartSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.velralio.customer.activity.ComplaintDictListActivity.class).putExtra("orderNo", "310000101"));
        Activity form = pickComplaintType(dict);
        EditText description = form.findViewById(R.id.customer_service_problem_desc);
        // Four characters fall under the 10-character minimum, so the length hint toast shows.
        description.setText("房间很脏");
        StartSupport.tap(form.findViewById(R.id.customer_service_submit));
        assertEquals(form.getString(R.string.customer_service_inputhint_lenght), ShadowToast.getTextOfLatestToast());

        // A valid description with an empty phone field fails on the phone check instead.
        description.setText("房间地毯有污渍，卫生间也没有打扫");
        ((EditText) form.findViewById(R.id.cet_phone_num)).setText("");
        StartSupport.tap(form.findViewById(R.id.customer_service_submit));
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        // Waits a short while so a request sent late would still be recorded before the check.
        StartSupport.settle(300);
        assertFalse(server.get().calls().contains("addComplaint"));
    }

    private void post(String api, String json) throws IOException {
        // Posts raw JSON to the stub server's myelong endpoint, as another client would, without
        // going through any screen.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.get().baseUrl() + "myelong/" + api).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The call asserts a 200 status; closing the input stream ends the exchange.
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();
    }

    /** K4: the timeline shows; cancel closes the complaint; the closed complaint takes a rating. */
    @Test
    public void complaintProgressCancelAndRate() throws Exception {
        // Seeds the complaint through the server's endpoint so the progress screen has a timeline
        // to show.
        post("addComplaint", "{\"CardNo\":\"190000000001\",\"orderId\":\"310000101\",\"categoryCode\":\"PRICE\","
                + "\"contentCode\":\"PR01\",\"complaintDescription\":\"前台多收了一晚的房费\",\"mobile\":\"13800000001\"}");
        Activity progress = tapFirstComplaintLabel("投诉进度");
        View screen = progress.getWindow().getDecorView();
        StartSupport.waitUntil("the timeline", () -> StartSupport.allText(screen).contains("投诉已提交"));
        assertTrue(StartSupport.allText(screen).contains("前台多收了一晚的房费"));
        // opened by the host for a full-refund application, the screen keeps that header after the detail
        Activity refund = StartSupport.start(new Intent(progress.getIntent()).putExtra("processDetailType", 1));
        StartSupport.waitUntil("the refund timeline", () -> StartSupport.allText(refund.getWindow().getDecorView()).contains("投诉已提交"));
        assertEquals("全额退款进度", ((android.widget.TextView) refund.findViewById(R.id.common_head_title)).getText().toString());

        // The header button cancels the complaint; the dialog's negative button confirms it.
        StartSupport.tap(progress.findViewById(R.id.common_head_ok));
        StartSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button));
        StartSupport.waitUntil("the closed complaint", () -> StartSupport.allText(screen).contains("用户取消投诉"));
        assertTrue(StartSupport.allText(screen).contains("投诉结案"));
        // Once the complaint is closed, the cancel button hides and the satisfaction row appears.
        assertFalse(progress.findViewById(R.id.common_head_ok).isShown());
        assertTrue(progress.findViewById(R.id.rl_complaint_satisfy).isShown());

        // Answering yes stores feedback "1" and hides the rating row.
        StartSupport.tap(progress.findViewById(R.id.complaint_progress_yes));
        StartSupport.waitUntil("the rating", () -> StartSupport.allText(screen).contains("用户已评价"));
        assertFalse(progress.findViewById(R.id.rl_complaint_satisfy).isShown());
        assertEquals("1", server.get().complaints().latestForOrder("310000101").feedback);
    }

    /** K5: albums → pictures (newest first) → pick up to the limit → done. */
    @Test
    public void albumPickerPicksUpToTheLimit() throws Exception {
        // Bimp's lists are static, so they are cleared to keep selections from earlier tests out
        // of the count.
        Bimp.drr.clear();
        Bimp.cdrr.clear();
        String[] made = new String[3];
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            made[i] = photo((i + 1) + ".jpg", colors[i], 30);
            // Modification times are 1,000,000, 2,000,000 and 3,000,000 ms, making 3.jpg the
            // newest. Newest first, rows 0 and 1 show made[2] and made[1].
            new File(made[i]).setLastModified(1_000_000L * (i + 1));
        }
        // Called after the files exist, so the media store lists all three.
        StartSupport.installMediaStore();

        Activity album = StartSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.velralio.customer.activity.PhotoAlbumActivity.class)
                .putExtra("MaxPictureCount", 2).putExtra("CompalintTag", "complaint"));
        GridView buckets = album.findViewById(R.id.photo_album_gridview);
        // The single album shows its picture count, 3.
        assertTrue(StartSupport.allText(StartSupport.row(buckets, 0)).contains("3"));
        StartSupport.clickRow(buckets, 0);
        Intent listIntent = shadowOf(album).getNextStartedActivity();
        Activity pictures = StartSupport.start(listIntent);

        GridView grid = pictures.findViewById(R.id.hotel_comment_photolist_gridview);
        // The third tap goes past the limit of 2: it only raises the toast, and the first two
        // picks stay.
        for (int i = 0; i < 3; i++) {
            StartSupport.tap(StartSupport.row(grid, i).findViewById(R.id.hotel_comment_item_grid_image));
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        android.widget.TextView done = pictures.findViewById(R.id.common_head_finish);
        assertEquals("完成(2/2)", done.getText().toString());
        StartSupport.tap(done);
        assertTrue(pictures.isFinishing());
        assertEquals(2, Bimp.cdrr.size());
        assertTrue(Bimp.cdrr.contains(made[2]) && Bimp.cdrr.contains(made[1]));

        // The album screen finishes as soon as the picture list returns its result.
        shadowOf(album).receiveResult(listIntent, Activity.RESULT_OK, new Intent());
        assertTrue(album.isFinishing());
    }
}
