/*
 * What the start and the tests share: the stub server pointed at by both base URLs (and, for tests,
 * as a rule), the launcher activity as Robolectric starts it from the manifest, the wait for server
 * replies, the texts a screen or dialog shows, finding a text or a list row, scrolling a list, and a
 * dialler and a media store on the device.
 */
package com.velralio.customer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp.android.elong.AppConstants;
import com.velralio.customer.CustomerConstants;
import com.velralio.myelong.usermanager.User;
import com.velralio.stubdevice.MediaStoreProvider;
import com.velralio.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class StartSupport {
    private static final long WAIT_MILLIS = 20000;

    private StartSupport() {
    }

    /** Starts a fresh stub server and points the app's and the host's server URL at it. */
    public static StubServer startServer() {
        StubServer server = StubServer.start();
        CustomerConstants.SERVER_URL = server.baseUrl();
        AppConstants.SERVER_URL = server.baseUrl();
        return server;
    }

    /** A test's stub server as a rule: started before the test, the user signed out and it stopped after. */
    public static final class Server extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() {
            server = startServer();
        }

        @Override
        protected void after() {
            User.getInstance().logout();
            server.stop();
        }

        /** The running server. */
        public StubServer get() {
            return server;
        }

        /** Starts a fresh server on the port of the one the test stopped (the base URLs stay right). */
        public void startAgain() {
            server = StubServer.start(server.port());
        }
    }

    /** Puts a dialler on the device, so that ACTION_DIAL of a tel: number finds an activity. */
    public static void installDialer() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        pm.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, filter);
    }

    /** Puts the device's media store (the stand-in over external Pictures and DCIM) on the device. */
    public static void installMediaStore() {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    /** Launches the manifest's launcher activity, created, started and resumed. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view as a user would, a second after what came before. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's replies arrive and be handled until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies arrive and be handled for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("the time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts of the shown text views of the dialog's window, in layout order. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts under the view joined by "|", to look for a part of one of them. */
    public static String allText(View view) {
        return String.join("|", texts(view));
    }

    /** The texts of the dialog's window joined by "|". */
    public static String allText(Dialog dialog) {
        return allText(dialog.getWindow().getDecorView());
    }

    /** The texts of the activity's window joined by "|". */
    public static String allText(Activity activity) {
        return allText(activity.getWindow().getDecorView());
    }

    /** The shown text view under the view whose text is exactly this, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list or grid under the view that shows this text (see find). */
    public static View row(View view, String text) {
        View row = find(view, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The view of the list's row at the position (headers count), all rows laid out. */
    public static View row(AbsListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Clicks the list's row at the position (headers count), all rows laid out. */
    public static void clickRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Scrolls the list so that the row at the position is at the top, and lets it lay out. */
    public static void show(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list to its last row above the footers (a load-more footer comes into sight). */
    public static void scrollToEnd(ListView list) {
        show(list, list.getCount() - list.getFooterViewsCount() - 1);
    }

    /** Pulls the list down from its top as a finger would, and lets go. */
    public static void pullDown(ListView list) {
        show(list, 0);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_MOVE, 1100}, {MotionEvent.ACTION_UP, 1100}};
        for (int[] move : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        }
        idle();
    }

    /** The dialog on screen (the latest one, if it still shows), or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog on screen with the text in one of its texts, and returns it. */
    public static Dialog dialogWith(String text) {
        waitUntil("a dialog with " + text, () -> shownDialog() != null && allText(shownDialog()).contains(text));
        return shownDialog();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
