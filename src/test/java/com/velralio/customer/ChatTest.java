package com.velralio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velralio.android.customer.R;
import com.velralio.customer.start.StartSupport;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubserver.Chats;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final StartSupport.Server server = new StartSupport.Server();

    /** Home → online-service page → tap the business line: the chat the app starts, opened. */
    private Activity openChat(String line) {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        StartSupport.tap(home.findViewById(R.id.ll_all_service));
        View pager = home.findViewById(R.id.id_page_vp);
        StartSupport.waitUntil("the server's business lines", () -> StartSupport.find(pager, "账户会员") != null);
        View entry = StartSupport.find(pager, line);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        StartSupport.tap(entry);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return StartSupport.start(intent);
    }

    /** Types the text into the input bar and taps send. */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        StartSupport.tap(chat.findViewById(R.id.tv_send_msg));
    }

    /** Taps a row of the list (e.g. a suggested question) that shows the text. */
    private static void tapRow(Activity chat, String text) {
        View row = StartSupport.row(chat.getWindow().getDecorView(), text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(row, list.getPositionForView(row), 0);
        StartSupport.idle();
    }

    /** Waits while the clock runs on (the chat polls the agent every three seconds). */
    private static void waitPolling(String what, BooleanSupplier condition) {
        StartSupport.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Opens the hotel chat and reaches an agent with a long question; returns the session. */
    private Chats.Session reachAgent(Activity chat) {
        waitFor(chat, "国内酒店的订单");
        send(chat, "我昨天预订的酒店到店后发现房间和描述不一致怎么办");
        waitPolling("the queued session", () -> !server.get().chats().queue().isEmpty());
        Chats.Session session = server.get().chats().take(null, "客服小雅", 1001);
        waitPolling("the connection", () -> StartSupport.allText(chat).contains("已为您连接人工客服"));
        return session;
    }

    private static void waitFor(Activity chat, String text) {
        StartSupport.waitUntil("\"" + text + "\" in the chat", () -> StartSupport.allText(chat).contains(text));
    }

    /** C1: opening signs in to the chat and shows the robot's answer to the line's first question. */
    @Test
    public void openingShowsTheRobotsGreeting() {
        Activity chat = openChat("国内酒店");
        waitFor(chat, "国内酒店的订单、发票、退款问题都可以问我哦");
        assertTrue(StartSupport.allText(chat).contains("如何取消订单"));
        assertEquals("国内酒店问题咨询", server.get().lastRequest("syncService").string("Query"));
        assertEquals(1, server.get().chats().all().size());
    }

    /** C2: a question gets the knowledge file's answer; a suggested question gets its own by its id. */
    @Test
    public void robotAnswersQuestionsAndSuggestions() {
        Activity chat = openChat("国内酒店");
        waitFor(chat, "国内酒店的订单");
        send(chat, "发票怎么开");
        waitFor(chat, "离店后可在订单详情页申请发票");
        tapRow(chat, "1.返现什么时候到账");
        waitFor(chat, "返现会在 3 个工作日内到账");
        assertEquals("1106", server.get().lastRequest("syncService").string("RequestId"));
    }

    /** A robot answer whose links have fewer than three "&&" parts shows as plain text. */
    @Test
    public void answerWithShortLinksShows() {
        Activity chat = openChat("国内酒店");
        waitFor(chat, "国内酒店的订单");
        send(chat, "含早餐吗");
        waitFor(chat, "是否含早餐以预订的房型为准");
        assertTrue(StartSupport.allText(chat).contains("早餐券请到前台领取"));
    }

    /** C3: a long question queues; the agent takes it, gets the question and the user's text, and its reply shows. */
    @Test
    public void longQuestionReachesAnAgent() {
        Activity chat = openChat("国内酒店");
        Chats.Session session = reachAgent(chat);
        waitPolling("the held question", () -> session.messages.size() == 1);
        assertEquals("我昨天预订的酒店到店后发现房间和描述不一致怎么办", session.messages.get(0).content);

        server.get().chats().say(session.token, "您好，请提供订单号");
        waitPolling("the agent's reply", () -> StartSupport.allText(chat).contains("您好，请提供订单号"));
        assertTrue(StartSupport.allText(chat).contains("客服小雅"));
        send(chat, "310000101");
        waitPolling("the user's text", () -> session.messages.size() == 3);
        assertEquals("310000101", session.messages.get(2).content);
    }

    /** C6: ending the agent chat shows the rating row; "satisfied" stores 5 for the ended session. */
    @Test
    public void endedChatIsRated() {
        Activity chat = openChat("国内酒店");
        Chats.Session session = reachAgent(chat);
        StartSupport.tap(chat.findViewById(R.id.common_head_ok));
        waitPolling("the rating row", () -> chat.findViewById(R.id.ctv_evaluate_satisfied) != null
                && chat.findViewById(R.id.ctv_evaluate_satisfied).isShown());
        assertTrue(StartSupport.allText(chat).contains("本次人工会话已结束"));
        StartSupport.tap(chat.findViewById(R.id.ctv_evaluate_satisfied));
        waitFor(chat, "感谢您的评价");
        assertEquals(5, session.score);
        assertTrue(!session.open);
    }

    /** C7: pulling the list down shows the saved history of the line above a divider, not the open session's. */
    @Test
    public void pullDownShowsHistory() {
        Chats.Session earlier = server.get().chats().open("190000000001", 1);
        server.get().chats().add(earlier, Chats.FROM_USER, Chats.TEXT, "上次的问题：发票抬头写错了", null, null);
        server.get().chats().close(earlier);
        Activity chat = openChat("国内酒店");
        waitFor(chat, "国内酒店的订单");
        send(chat, "发票怎么开");
        waitFor(chat, "离店后可在订单详情页申请发票");
        ListView list = chat.findViewById(R.id.lv_msg_list);
        StartSupport.pullDown(list);
        waitFor(chat, "上次的问题：发票抬头写错了");
        assertTrue(StartSupport.allText(chat).contains("以上是历史记录"));
        StartSupport.row(list, 0);
        assertEquals("the open session's question, once", 1,
                StartSupport.texts(list).stream().filter("发票怎么开"::equals).count());
    }

    /** C7: a saved order card of a line without its own card (bus) shows as the order card. */
    @Test
    public void historyShowsAnotherLinesOrderCard() {
        Chats.Session earlier = server.get().chats().open("190000000001", 4);
        server.get().chats().add(earlier, Chats.FROM_USER, Chats.ORDER_CARD, "",
                Map.of("busLine", "4", "order_id", "340000101", "order_state_name", "已出票"), null);
        server.get().chats().close(earlier);
        Activity chat = openChat("汽车票");
        waitFor(chat, "请问有什么可以帮您");
        StartSupport.pullDown(chat.findViewById(R.id.lv_msg_list));
        waitFor(chat, "340000101");
        assertTrue(StartSupport.allText(chat).contains("已出票"));
    }

    /** C8: back asks with the back tips; "solved" leaves, and the next opening resumes the same session. */
    @Test
    public void backTipsAndTheTokenIsResumed() {
        Activity chat = openChat("国内酒店");
        waitFor(chat, "国内酒店的订单");
        String token = server.get().lastRequest("syncService").string("Token");
        StartSupport.tap(chat.findViewById(R.id.common_head_back));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(String.join("", StartSupport.texts(tips)).contains("转接人工客服"));
        StartSupport.tap(StartSupport.find(tips.getWindow().getDecorView(), "已解决"));
        assertTrue(chat.isFinishing());

        Activity again = openChat("国内酒店");
        waitFor(again, "国内酒店的订单");
        assertEquals(token, server.get().lastRequest("servChatLogin").string("ChatToken"));
        assertEquals(1, server.get().chats().all().size());
    }

    /** F3: an order's FAQ chip opens the chat on that order; it asks the order detail, then the robot answers the FAQ. */
    @Test
    public void orderFaqChipAsksTheOrderAndItsAnswer() {
        User.signInTestUser();
        Activity home = StartSupport.launch();
        View list = home.findViewById(R.id.slv_order_faq);
        StartSupport.waitUntil("the orders", () -> StartSupport.find(list, "北京国贸云栖酒店") != null);
        View row = StartSupport.row(list, "北京国贸云栖酒店");
        tapText(row, "如何取消订单");
        Activity chat = StartSupport.start(shadowOf(home).getNextStartedActivity());
        waitFor(chat, "未入住的订单可在订单详情页点击");
        assertEquals("310000101", server.get().lastRequest("getOrderDetailForCallCenter").string("orderNo"));
        assertEquals("1101", server.get().lastRequest("syncService").string("RequestId"));
        assertTrue(StartSupport.allText(chat).contains("如何取消订单"));
    }

    /** C5: the flight order picker keeps the domestic flights, and after the server's last page it asks for no more. */
    @Test
    public void flightOrderPickerStopsAtTheLastPage() {
        Activity chat = openChat("国内机票");
        StartSupport.tap(chat.findViewById(R.id.iv_plus_msg));
        StartSupport.tap(chat.findViewById(R.id.iv_select_from_orders));
        Activity picker = StartSupport.start(shadowOf(chat).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.slv_select_order_list);
        StartSupport.waitUntil("the orders", () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        StartSupport.scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.get().lastRequest("getRecentOrderList").integer("pageNo", -1));
    }

    /** H3: the shortcut's token resumes the session an agent holds: its messages show and polling goes on. */
    @Test
    public void shortcutResumesTheAgentsSession() {
        User.signInTestUser();
        Chats.Session session = server.get().chats().open("190000000001", 5);
        server.get().chats().enqueue(session);
        server.get().chats().take(session.token, "客服小雅", 1001);
        server.get().chats().say(session.token, "您好，改签的新航班已为您留座");
        Activity home = StartSupport.launch();
        View shortcut = home.findViewById(R.id.fast_entrance_of_onchatting_layout);
        StartSupport.waitUntil("the shortcut", shortcut::isShown);
        StartSupport.tap(shortcut);
        Activity chat = StartSupport.start(shadowOf(home).getNextStartedActivity());
        waitPolling("the agent's message", () -> StartSupport.allText(chat).contains("您好，改签的新航班已为您留座"));
        assertEquals(session.token, server.get().lastRequest("servChatLogin").string("ChatToken"));
        server.get().chats().say(session.token, "请问还有其他问题吗");
        waitPolling("the next message", () -> StartSupport.allText(chat).contains("请问还有其他问题吗"));
        assertEquals(1, server.get().chats().all().size());
        // the agent's silence is timed from a minute: seven quiet seconds leave the session open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(StartSupport.allText(chat).contains("本次人工会话已结束"));
    }

    /** Taps the clickable view that holds a text. */
    private static void tapText(View root, String text) {
        View view = StartSupport.find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        StartSupport.tap(view);
    }

    /** C4: a gallery picture is uploaded, shows as sent (uncovered), is kept by the session, a tap opens the
     * viewer; a camera photo is uploaded too. */
    @Test
    public void pictureIsUploadedAndOpens() throws Exception {
        Activity chat = openChat("国内酒店");
        Chats.Session session = reachAgent(chat);
        File picture = new File(chat.getCacheDir(), "made.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://gallery.test/images/7");
        shadowOf(chat.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return picture.getPath();
            }

            @Override
            public void close() {
            }
        });
        StartSupport.tap(chat.findViewById(R.id.iv_plus_msg));
        StartSupport.tap(chat.findViewById(R.id.iv_select_img));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picker that gives no row with a file path sends nothing
        Uri noPath = Uri.parse("content://gallery.test/images/8");
        shadowOf(chat.getContentResolver()).setCursor(noPath, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitPolling("the upload", () -> session.messages.stream().anyMatch(m -> m.contentType == Chats.PICTURE));
        View shown = chat.findViewById(R.id.iv_chatcontent);
        waitPolling("the sent picture", () -> !chat.findViewById(R.id.tv_uploading_progress).isShown());
        assertEquals("the sent picture's black cover", 0, (int) ReflectionHelpers.getField(shown, "alpha"));
        StartSupport.tap(shown);
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals("file://" + picture.getPath(), viewer.getStringExtra("imageUrl"));
        StartSupport.start(viewer);

        // The camera: it writes its photo to the media-store row it is handed, and that file is sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartSupport.tap(chat.findViewById(R.id.iv_plus_msg));
        StartSupport.tap(chat.findViewById(R.id.iv_select_from_camera));
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = chat.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        waitPolling("the photo's upload", () -> session.messages.stream().filter(m -> m.contentType == Chats.PICTURE).count() == 2);
        ListView list = chat.findViewById(R.id.lv_msg_list);
        StartSupport.tap(StartSupport.row(list, list.getCount() - 1).findViewById(R.id.iv_chatcontent));
        String photo = shadowOf(chat).getNextStartedActivity().getStringExtra("imageUrl");
        assertTrue(photo, new File(photo.substring("file://".length())).length() > 0);
    }

    /** C5: order picker → confirm → the order card is shown and reaches the agent. */
    @Test
    public void orderCardIsSent() {
        Activity chat = openChat("国内酒店");
        Chats.Session session = reachAgent(chat);
        StartSupport.tap(chat.findViewById(R.id.iv_plus_msg));
        StartSupport.tap(chat.findViewById(R.id.iv_select_from_orders));
        Intent pickerIntent = shadowOf(chat).getNextStartedActivity();
        Activity picker = StartSupport.start(pickerIntent);
        StartSupport.waitUntil("the orders", () -> StartSupport.find(picker.getWindow().getDecorView(), "北京国贸云栖酒店") != null);
        tapText(picker.getWindow().getDecorView(), "北京国贸云栖酒店");
        Intent popIntent = shadowOf(picker).getNextStartedActivity();
        Activity pop = StartSupport.start(popIntent);
        StartSupport.tap(pop.findViewById(R.id.select_order_send));
        shadowOf(picker).receiveResult(popIntent, Activity.RESULT_OK, shadowOf(pop).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitPolling("the card at the agent", () -> session.messages.stream().anyMatch(m -> m.contentType == Chats.ORDER_CARD));
        Chats.Message card = session.messages.stream().filter(m -> m.contentType == Chats.ORDER_CARD).findFirst().get();
        assertEquals("310000101", card.htmlAttriMap.get("order_id"));
        assertEquals("1", card.htmlAttriMap.get("busLine"));
        assertEquals("1", card.htmlAttriMap.get("room_count"));
        assertTrue(StartSupport.allText(chat).contains("北京国贸云栖酒店"));
    }
}
