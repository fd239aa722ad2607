// Host side, not part of the app: stands in for Android's device and launcher. Starts the backend stand-in, boots the app in Robolectric and drives it with typed commands.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Runs as a Robolectric test through JUnitCore, so the app lives in Robolectric's sandbox. The
 * name keeps it out of surefire's normal run. Commands: show, tap, type, back, broadcast, push,
 * wait, otp, quit (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private int shots;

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
        // Robolectric has created the manifest's Application already; the device is on Wi-Fi and its alarms go off.
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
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
                // A touch goes to the nearest clickable view under the finger.
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                say(v == null ? "no such view" : v.performClick() ? "tapped" : "tapped (no click listener)");
                break;
            case "type":
                View field = find(w[1]);
                if (field instanceof TextView) {
                    ((TextView) field).setText(rest(w, 2));
                } else {
                    say("no text field " + w[1]);
                }
                break;
            case "back":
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
                settle(Math.min(Long.parseLong(w[1]), 3000));
                break;
            case "otp":
                say("otp for " + w[1] + ": " + Backend.lastOtp(w[1]));
                break;
            default:
                say("unknown command: show, tap <id|text>, type <id> <text>, back, broadcast <action> [k=v...], push <from> [k=v...], wait <ms>, otp <mdn>, quit");
        }
    }

    /** Runs what is due on the main thread and starts or finishes activities as Android's activity manager would. */
    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                say("intent for another app: " + next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                deliverResult(stack.peek().get(), done);
                stack.peek().restart().resume();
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
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            say("activity: " + type.getName());
        } catch (Exception e) {
            say("can't start " + intent + ": " + e);
        }
    }

    private void show() throws Exception {
        if (stack.isEmpty()) {
            say("activity: none (nothing on screen)");
            return;
        }
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        say("activity: " + activity.getClass().getName());
        texts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View dialog = dialog();
        if (dialog != null) {
            say("dialog:");
            texts(dialog);
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        String name = "target/screen-" + ++shots + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot: " + name);
    }

    /** The window of the dialog on top of the screen, if one is showing. */
    private static View dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : " [" + v.getResources().getResourceEntryName(v.getId()) + "]";
            say("  " + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A shown view of the top activity (or of its dialog) by id name, else by its text or content description. */
    private View find(String key) {
        if (stack.isEmpty()) {
            return null;
        }
        View root = dialog() != null ? dialog() : stack.peek().get().getWindow().getDecorView();
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(key, "id", "android");
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null ? v : byText(root, key);
    }

    private View byText(View v, String text) {
        if (v.isShown() && (v instanceof TextView && text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(v.getContentDescription())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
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
        if (w[1].equals(Intent.ACTION_SCREEN_OFF) || w[1].equals(Intent.ACTION_SCREEN_ON) || w[1].equals(Intent.ACTION_USER_PRESENT)) {
            shadowOf(app.getSystemService(android.os.PowerManager.class)).setIsInteractive(!w[1].equals(Intent.ACTION_SCREEN_OFF));
            shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(!w[1].equals(Intent.ACTION_USER_PRESENT));
        }
        app.sendBroadcast(intent);
        say("sent " + intent + " " + extras);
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
