package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.SettingsServer;

/**
 * The host's part, shared by the start and the tests: the settings server stand-in, the main
 * looper run until something happens, and the start of each activity the app asks for.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the settings server stand-in on a free port and points api.server at it. */
    public static SettingsServer startServer() throws IOException {
        SettingsServer server = new SettingsServer(Path.of("stubs/server/data"), 0);
        System.setProperty("api.server", server.url());
        return server;
    }

    /**
     * The settings server stand-in for a test, with api.server pointed at it. One server serves all
     * the tests and stays up: a request still running when its test ends gets its answer, where a
     * closed port would make the HTTP client retry, and each retry's SystemClock.sleep moves
     * Robolectric's clock on under whichever test runs then.
     */
    public static final class Server extends ExternalResource {
        private static SettingsServer server;

        @Override
        protected void before() throws IOException {
            if (server == null) {
                server = startServer();
            }
            System.setProperty("api.server", server.url());
        }

        public String url() {
            return server.url();
        }
    }

    /** Runs the main looper (with its clock) until the condition holds, for up to 20 s. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits until the start screen's grid of other apps shows a row for each app and returns it. */
    public static RecyclerView shownAppGrid(Activity start) throws InterruptedException {
        RecyclerView grid = start.findViewById(R.id.recyel_view);
        runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /** The intent of the next activity the app started, or null; the system's permission prompts are passed over. */
    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Starts, resumes and shows the activity that the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity and starts it. */
    public static Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null);
        return launch(next[0]);
    }

    /** Turns the active network on (connected Wi-Fi) or off. */
    public static void setNetwork(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The text of the snackbar shown in the activity, or null. */
    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the action of the snackbar shown in the activity. */
    public static void clickSnackbarAction(Activity activity) {
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    /** A one-finger drag from (x, y) by (dx, dy). */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A two-finger pinch about (x, y): the fingers start 200 px apart, then spread to 240 and 480. */
    public static void pinchOut(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y, 100, 1));
        view.dispatchTouchEvent(touch(t, t + 10, secondDown, x, y, 100, 2));
        view.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 120, 2));
        view.dispatchTouchEvent(touch(t, t + 30, MotionEvent.ACTION_MOVE, x, y, 240, 2));
        view.dispatchTouchEvent(touch(t, t + 40, secondUp, x, y, 240, 2));
        view.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, x, y, 240, 1));
    }

    private static MotionEvent touch(long down, long time, int action, float x, float y, float half, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Answers the app's last permission prompt for the permission as the user would. */
    public static void answerPermissionPrompt(Activity activity, String permission, boolean allow) {
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        Intent prompt = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .setPackage(activity.getPackageManager().getPermissionControllerPackageName());
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    /**
     * FileProvider keeps the paths it resolved in a static cache, but each test has its own
     * external storage: forget them before a test that shares a file.
     */
    public static void forgetFileProviderPaths() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
