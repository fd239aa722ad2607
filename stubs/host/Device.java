// Host side, not part of the app: stands in for Android's device and launcher. Starts the backend stand-in, boots the app in Robolectric and drives it with typed commands.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.GsmAlphabet;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Runs as a Robolectric test through JUnitCore, so the app lives in Robolectric's sandbox. The
 * name keeps it out of surefire's normal run. Commands: show, tap, type, swipe, notification, back, broadcast, push,
 * wait, otp, quit (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Toast, Long> toasts = new LinkedHashMap<>();
    private Application app;
    private int shots, startId;
    private long waited;

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.commands", args[0]);
        }
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void run() throws Exception {
        // Robolectric has created the manifest's Application already; the device is on Wi-Fi and its alarms go off. Usage
        // access is not given until the user allows it in settings (Robolectric allows every app op).
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        say("booted " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        if (launcher == null) {
            say("the manifest has no launcher activity yet: only the Application runs");
        } else {
            start(main.setClassName(app, launcher.activityInfo.name));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String file = System.getProperty("host.commands", "-");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                say("input: " + e);
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            pump();
            if (line == null || line.isBlank() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            if (line.trim().equals("quit")) {
                return;
            }
            try {
                command(line.trim().split("\\s+"));
            } catch (Exception e) {
                say("failed: " + e);
            }
            settle(300);
        }
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "show":
                show();
                break;
            case "tap":
                View v = find(rest(w, 1));
                // A touch goes to the nearest clickable view under the finger; on a row of a list (a drop-down, suggestions) it is the list's item click.
                while (v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) {
                    v = (View) v.getParent();
                }
                // A tap here calls performClick or performItemClick directly, with no touch events
                // as on a phone, so touch listeners and pressed states never see it.
                if (v != null && !v.isClickable() && v.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) v.getParent();
                    int position = list.getPositionForView(v);
                    say(list.performItemClick(v, position, list.getItemIdAtPosition(position)) ? "tapped item " + position : "tapped (no item click listener)");
                } else {
                    say(v == null ? "no such view" : v.performClick() ? "tapped" : "tapped (no click listener)");
                }
                break;
            case "type":
                // The field is named by its id name, text or hint, which may be several words: the longest that names one wins.
                View field = null;
                int k = w.length + 1;
                while (field == null && --k > 1) {
                    field = find(String.join(" ", java.util.Arrays.copyOfRange(w, 1, k)));
                }
                if (field instanceof TextView) {
                    // The text is set whole, with no key events and no input method as on a phone:
                    // text watchers see one change and key listeners see none.
                    field.requestFocus();
                    ((TextView) field).setText(rest(w, k));
                } else {
                    say("no text field " + w[1]);
                }
                break;
            case "swipe":
                // A finger across half the screen from the middle of the view: left, right, up or down.
                View swiped = find(rest(w, 1).replaceFirst("\\s*\\S+$", ""));
                int dir = java.util.List.of("left", "right", "up", "down").indexOf(w[w.length - 1]);
                float half = (dir < 2 ? app.getResources().getDisplayMetrics().widthPixels : app.getResources().getDisplayMetrics().heightPixels) / 2f;
                if (swiped == null || dir < 0) {
                    say("no such view, or no direction (left, right, up, down)");
                } else {
                    drag(swiped, dir == 0 ? -half : dir == 1 ? half : 0, dir == 2 ? -half : dir == 3 ? half : 0);
                    say("swiped " + w[w.length - 1]);
                }
                break;
            case "notification":
                notification(rest(w, 1));
                break;
            case "back":
                // Back calls onBackPressed directly on the dialog or the top activity, where
                // Android first dispatches a key event, so onKeyDown and key listeners never see
                // it here.
                if (stack.isEmpty()) {
                    say("no activity");
                } else if (dialog() != null) {
                    ShadowDialog.getLatestDialog().onBackPressed();
                } else {
                    stack.peek().get().onBackPressed();
                }
                break;
            case "broadcast":
                broadcast(w);
                break;
            case "push":
                push(w);
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                waited += Long.parseLong(w[1]);
                fireWallClockAlarms();
                settle(Math.min(Long.parseLong(w[1]), 3000));
                break;
            case "otp":
                say("otp for " + w[1] + ": " + Backend.lastOtp(w[1]));
                break;
            default:
                say("unknown command: show, tap <id|text>, type <id|text|hint> <text>, swipe <id|text> left|right|up|down, notification <title|text>, back, broadcast <action> [k=v...], push <from> [k=v...], wait <ms>, otp <mdn>, quit");
        }
    }

    /**
     * Runs what is due on the main thread, starts or finishes activities and services as Android's activity manager
     * would, and answers the system screens the app opens as a user who agrees.
     */
    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else if (next.filterEquals(VpnService.prepare(app))) {
                // Consent is given at once, with no system dialog as on Android, and later prepare
                // calls return null.
                ShadowVpnService.setPrepareResult(null);
                shadowOf(stack.peek().get()).receiveResult(next, Activity.RESULT_OK, null);
                say("VPN consent given to " + stack.peek().get().getClass().getName());
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                // Every requested permission is granted, with no dialog, where on Android the user
                // may deny some.
                shadowOf(app).grantPermissions(names);
                shadowOf(stack.peek().get()).receiveResult(next, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
                say("permissions allowed: " + String.join(", ", names));
            } else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                // The settings screen is never shown: the permission is on at once, where on
                // Android it waits for the user's switch.
                ShadowSettings.setCanDrawOverlays(true);
                say("settings: drawing over other apps allowed");
            } else if (Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(next.getAction())) {
                shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                say("settings: usage access allowed");
            } else {
                // Android would open the other app or a chooser; here the intent is only logged
                // and gets no answer.
                say("intent for another app: " + next);
            }
        }
        shadowOf(app).getShownToasts().forEach(toast -> toasts.putIfAbsent(toast, SystemClock.uptimeMillis()));
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            stopService(next.getComponent().getClassName());
        }
        new ArrayList<>(services.keySet()).forEach(name -> {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        });
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            // Android pauses the finishing activity, resumes the one below and only then stops and
            // destroys the first, handing the result over just before that resume; here the
            // finishing one is destroyed first, and the result arrives while the caller is still
            // stopped.
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                deliverResult(stack.peek().get(), done);
                stack.peek().restart().resume().windowFocusChanged(true);
            }
            say("activity: " + (stack.isEmpty() ? "none, back to the home screen" : stack.peek().get().getClass().getName()));
        }
    }

    /** Hands a finished activity's result to the one below it, when that one started it for a result. */
    private void deliverResult(Activity caller, Activity done) {
        try {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // Started with startActivity: nothing to hand back.
        }
    }

    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            pump();
            Thread.sleep(20);
        }
        pump();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // On Android the new activity is created and resumed before the old one stops;
                // here the old one is paused and stopped first.
                stack.peek().windowFocusChanged(false).pause().stop();
            }
            // The top activity's window has the focus, as on a phone.
            stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
            say("activity: " + type.getName());
        } catch (Exception e) {
            say("can't start " + intent + ": " + e);
        }
    }

    /**
     * Creates a service on its first start, then hands it each start command. Robolectric records bindService intents
     * among the started ones too: a service the app has bound runs already (Robolectric made it for the binding).
     */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            ResolveInfo info = intent.getComponent() != null ? null : app.getPackageManager().resolveService(intent, 0);
            String name = info != null ? info.serviceInfo.name : intent.getComponent().getClassName();
            Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            if (ReflectionHelpers.<Map<?, ?>>getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records")
                    .containsKey(new ComponentName(app, name))) {
                return;
            }
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                say("service: " + name);
            }
            // startId here is one counter shared by all services, while Android numbers the starts
            // of each service on its own, so the ids one service sees may skip.
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        } catch (Exception e) {
            say("can't start service " + intent + ": " + e);
        }
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
            say("service stopped: " + name);
        }
    }

    /** The windows on screen, bottom first: the top activity's, then those the app added over it (dialogs, overlays). */
    /** The window of the dialog on top of the screen, if one is showing. */
    private static View dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Android removes a destroyed activity's windows (its leaked dialogs) with it. */
    private static boolean ofDestroyedActivity(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (!stack.isEmpty()) {
            windows.add(stack.peek().get().getWindow().getDecorView());
        }
        List<View> decors = new ArrayList<>();
        stack.forEach(c -> decors.add(c.get().getWindow().getDecorView()));
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (!decors.contains(v) && v.isAttachedToWindow() && !ofDestroyedActivity(v.getContext())) {
                windows.add(v);
            }
        }
        return windows;
    }

    private void show() throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            say("activity: none (nothing on screen)");
            toasts();
            return;
        }
        say("activity: " + (stack.isEmpty() ? "none" : stack.peek().get().getClass().getName()));
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (View root : windows) {
            if (stack.isEmpty() || root != stack.peek().get().getWindow().getDecorView()) {
                say("window: " + root.getClass().getSimpleName() + (root.getId() == View.NO_ID ? "" : " [" + root.getResources().getResourceEntryName(root.getId()) + "]"));
            }
            texts(root);
            Rect frame = new Rect();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), params.x, params.y, frame);
            // Each window is drawn straight over those below it, with none of the dimming
            // Android's compositor puts behind a dialog.
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
        }
        toasts();
        String name = "target/screen-" + ++shots + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot: " + name);
    }

    /** The toasts still on screen: shown less than their duration ago on the device's clock. */
    private void toasts() {
        toasts.forEach((toast, at) -> {
            if (!shadowOf(toast).isCancelled() && at + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000) > SystemClock.uptimeMillis()) {
                say("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
        });
    }

    private void texts(View v) {
        if (!visible(v)) {
            return;
        }
        // An empty field shows its hint.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText().length() > 0 ? ((TextView) v).getText()
                : ((TextView) v).getHint() != null ? "(hint) " + ((TextView) v).getHint() : "" : "";
        if (text.length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : " [" + v.getResources().getResourceEntryName(v.getId()) + "]";
            say("  " + v.getClass().getSimpleName() + id + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * A shown view by id name, else by its text, content description or hint, in the topmost window that has one: one on
     * screen, else one laid out but scrolled out of sight, which a finger scrolls into view.
     */
    private View find(String key) {
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(key, "id", "android");
        List<View> windows = windows();
        for (boolean scroll : new boolean[]{false, true}) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View v = id != 0 ? windows.get(i).findViewById(id) : null;
                v = v != null && reachable(v, scroll) ? v : byText(windows.get(i), key, scroll);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private boolean reachable(View v, boolean scroll) {
        return visible(v) || scroll && v.isShown() && scrollIntoView(v);
    }

    /** Drags the nearest ancestor that scrolls towards v, as a finger does, until v is on screen; whether it is. */
    private boolean scrollIntoView(View v) {
        for (int tries = 0; tries < 20 && !visible(v); tries++) {
            View scroller = null;
            int dx = 0, dy = 0;
            for (android.view.ViewParent p = v.getParent(); scroller == null && p instanceof View; p = p.getParent()) {
                View s = (View) p;
                int[] at = new int[2], in = new int[2];
                v.getLocationInWindow(at);
                s.getLocationInWindow(in);
                dx = Math.max(0, at[0] + v.getWidth() - in[0] - s.getWidth()) + Math.min(0, at[0] - in[0]);
                dy = Math.max(0, at[1] + v.getHeight() - in[1] - s.getHeight()) + Math.min(0, at[1] - in[1]);
                scroller = dx != 0 && s.canScrollHorizontally(dx) || dy != 0 && s.canScrollVertically(dy) ? s : null;
            }
            if (scroller == null) {
                return false;
            }
            drag(scroller, -Math.signum(dx) * Math.min(Math.abs(dx) + 8, scroller.getWidth() * 0.8f), -Math.signum(dy) * Math.min(Math.abs(dy) + 8, scroller.getHeight() * 0.8f));
        }
        return visible(v);
    }

    /** A finger put down on the middle of the view's visible part, moved by (dx, dy), held still (no fling) and lifted, through its window. */
    private void drag(View v, float dx, float dy) {
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        long down = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 416, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shown and on screen (not, e.g., a pager's page out of view). */
    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View byText(View v, String text, boolean scroll) {
        if ((v instanceof TextView && (text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(((TextView) v).getHint())))
                || text.equals(String.valueOf(v.getContentDescription()))) && reachable(v, scroll)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text, scroll);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends a broadcast as the system would; SMS_RECEIVED with from= and body= carries a real SMS-DELIVER pdu. */
    private void broadcast(String[] w) throws Exception {
        Intent intent = new Intent(w[1]);
        Map<String, String> extras = pairs(w, 2);
        if (w[1].equals("android.provider.Telephony.SMS_RECEIVED") && extras.containsKey("from")) {
            intent.putExtra("pdus", new Object[]{smsPdu(extras.remove("from"), extras.remove("body"))});
            intent.putExtra("format", "3gpp");
        }
        extras.forEach(intent::putExtra);
        if (w[1].equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && extras.containsKey(TelephonyManager.EXTRA_STATE)) {
            String state = extras.get(TelephonyManager.EXTRA_STATE);
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state.equals(TelephonyManager.EXTRA_STATE_RINGING)
                    ? TelephonyManager.CALL_STATE_RINGING : state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)
                    ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE, extras.get(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
        if (w[1].equals(Intent.ACTION_SCREEN_OFF) || w[1].equals(Intent.ACTION_SCREEN_ON) || w[1].equals(Intent.ACTION_USER_PRESENT)) {
            shadowOf(app.getSystemService(android.os.PowerManager.class)).setIsInteractive(!w[1].equals(Intent.ACTION_SCREEN_OFF));
            shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(!w[1].equals(Intent.ACTION_USER_PRESENT));
        }
        app.sendBroadcast(intent);
        say("sent " + intent + " " + extras);
    }

    /** Taps a posted notification by its title or text: its content intent fires, and an auto-cancel one goes away. */
    private void notification(String what) throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<String> posted = new ArrayList<>();
        for (StatusBarNotification posting : manager.getActiveNotifications()) {
            Notification n = posting.getNotification();
            String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)), text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (what.equals(title) || what.equals(text)) {
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posting.getTag(), posting.getId());
                }
                n.contentIntent.send();
                say("notification tapped: " + title + ": " + text);
                return;
            }
            posted.add(title + ": " + text);
        }
        say("no such notification; posted: " + posted);
    }

    /**
     * Robolectric runs alarms on the device's clock, which starts at boot; RTC ones are set on the wall clock the app reads.
     * Their time has come once the wall clock, moved on by every wait, has reached it.
     */
    private void fireWallClockAlarms() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (boolean fired = true; fired; ) {
            fired = false;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // RTC alarms fire here only on a wait command, checked against host time plus all
                // waits so far; on Android they go off whenever the wall clock reaches them.
                if ((alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP) && alarm.triggerAtTime <= System.currentTimeMillis() + waited) {
                    alarms.fireAlarm(alarm);
                    fired = true;
                    break;
                }
            }
        }
    }

    /** Hands a push message to the manifest's FirebaseMessagingService; notification.title/body make its notification part. */
    private void push(String[] w) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        if (info == null) {
            say("no messaging service in the manifest");
            return;
        }
        Map<String, String> data = pairs(w, 2);
        String title = data.remove("notification.title"), body = data.remove("notification.body");
        // onMessageReceived is always called, on a fresh service that is never destroyed; with
        // FCM, a message with a notification part that arrives while the app is in the background
        // is shown by the system without this call.
        RemoteMessage.Notification notification = title == null && body == null ? null : new RemoteMessage.Notification(title, body);
        @SuppressWarnings("unchecked")
        Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), event).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(w[1], data, notification));
        say("delivered to " + info.serviceInfo.name + ": " + data);
    }

    /** key=value words from index i on; a word without '=' continues the previous value. */
    private static Map<String, String> pairs(String[] w, int i) {
        Map<String, String> map = new LinkedHashMap<>();
        String key = null;
        for (; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            if (eq > 0) {
                key = w[i].substring(0, eq);
                map.put(key, w[i].substring(eq + 1));
            } else if (key != null) {
                map.put(key, map.get(key) + " " + w[i]);
            }
        }
        return map;
    }

    private static String rest(String[] w, int i) {
        return String.join(" ", java.util.Arrays.copyOfRange(w, Math.min(i, w.length), w.length));
    }

    /** A GSM SMS-DELIVER pdu (no SMSC, international sender, 7-bit text), as a modem hands it to Android. */
    private static byte[] smsPdu(String from, String body) throws Exception {
        String digits = from.replaceAll("\\D", "");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(0);
        pdu.writeBytes(new byte[]{0x62, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00});
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(body == null ? "" : body));
        return pdu.toByteArray();
    }

    private static void say(String message) {
        System.out.println("[device] " + message);
    }
}
