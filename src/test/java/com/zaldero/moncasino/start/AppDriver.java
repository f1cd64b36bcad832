/*
 * Plays the Android system around the app under Robolectric. stack holds the ActivityControllers
 * as a back stack, and requestCodes holds each activity's request code at the same index. Each
 * action (tap, type, back, pull, push, beacon and the others) ends with settle(). settle() runs
 * the main looper, lets follow() launch started activities and services and finish those
 * finishing, lets loadPages() feed WebViews, and waits for the app's worker threads. find()
 * locates views by id name, tag or text, scrolling when needed; screen() prints windows, dialogs,
 * drop-downs, toasts, notifications and sounds, while log() keeps what the system part printed.
 * pending and pendingCaller hold at most one outside activity until result() answers it.
 */
package com.zaldero.moncasino.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Inbox;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.zaldero.moncasino.api.ApiCache;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.models.logic.MainLogic;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Runs the app under Robolectric as the Android system would: starts the launcher activity, follows the
 * activities and services the app starts (a back stack, results delivered on finish), leaves outside
 * activities (camera, gallery, card.io, browser) pending, and prints what a person would see.
 * Used by the start command (StartRunner) and by the tests.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom first; the last entry is the foreground.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Same indexes as stack: the code each activity was started for, or -1 when no caller waits;
     * finish() delivers a result only when it is 0 or more.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Threads already alive when this driver was made; settle() and dialogThreads() do not count
     * them as app workers.
     */
    private final Set<Thread> known = new HashSet<>();
    /** An outside activity started for a result, waiting for {@link #result}. */
    private ShadowActivity.IntentForResult pending;
    /**
     * The activity that started the pending outside activity, which receives its result.
     */
    private Activity pendingCaller;
    private final StringBuilder log = new StringBuilder();
    /**
     * Last toast printed by screen(), so each toast is printed once.
     */
    private String lastToast;
    /** The sounds started and not printed yet. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /** The page each WebView shows (its last loaded address that is not a javascript: one). */
    private final Map<WebView, String> pages = new WeakHashMap<>();

    /**
     * Takes the threads running now as known, and registers a listener so that every MediaPlayer
     * the app creates later is tracked for screen().
     */
    public AppDriver() {
        known.addAll(Thread.getAllStackTraces().keySet());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Starts the launcher activity, with the deep link when given. */
    public AppDriver start(String uri) {
        // Without a link, the package's launcher intent; with one, an ACTION_VIEW intent resolved
        // within the app, its class set so that launch() can load it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (uri != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        }
        // Request code -1 and no caller: the first activity waits for no result.
        launch(intent, -1, null);
        settle();
        return this;
    }

    /**
     * The app's process ends and the launcher starts it again, as a person reopens the app: its data
     * (preferences, files) and the server's stay, its memory and windows go.
     */
    public AppDriver restart() {
        // Statics are reset before the new driver launches, so the app starts as in a new process;
        // the new driver, with its own stack, is returned.
        endProcess();
        return new AppDriver().start(null);
    }

    /**
     * The end of the app's process: its windows go, and each static field of the app's loaded classes takes the
     * value a new process gives it: its default, then its class's initializer runs again (robolectric.properties
     * has the app's package instrumented, which keeps the initializers).
     */
    @SuppressWarnings("unchecked")
    public static void endProcess() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Iterates a copy, since removeView changes mViews.
        for (View root : new ArrayList<>((List<View>) ReflectionHelpers.getField(windows, "mViews"))) {
            // with the drawing it had still to do; a window shown from a worker thread ends on that thread
            windows.removeView(root, ReflectionHelpers.getField(root.getParent(), "mThread") == Thread.currentThread());
        }
        // Robolectric's class loader is a ClassTracker here, which tells which app classes were
        // loaded; a class never loaded needs no reset, since its first use runs its initializer
        // anyway.
        ClassTracker loader = (ClassTracker) AppDriver.class.getClassLoader();
        try (Stream<Path> files = Files.walk(Paths.get("target/classes/com/zaldero/moncasino"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                String name = reader.getClassName().replace('/', '.');
                // R and Manifest classes and their nested classes are left as they are.
                if (!loader.isClassLoaded(name) || name.matches(".*\\.(R|Manifest)(\\$.*)?")) {
                    continue;
                }
                // false: the lookup does not initialize the class.
                Class<?> type = Class.forName(name, false, AppDriver.class.getClassLoader());
                List<String> fields = new ArrayList<>();
                // A one-element array, so the anonymous visitor can set it.
                boolean[] initializer = new boolean[1];
                // Reads only declarations (SKIP_CODE): it collects static fields that have no
                // constant value and notes whether there is a static initializer.
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public FieldVisitor visitField(int access, String field, String descriptor, String signature, Object constant) {
                        if ((access & Opcodes.ACC_STATIC) != 0 && constant == null) {
                            fields.add(field); // a constant keeps its value: no initializer sets it
                        }
                        return null;
                    }

                    @Override
                    public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                        initializer[0] |= method.equals("<clinit>");
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                for (String field : fields) {
                    Field f = type.getDeclaredField(field);
                    f.setAccessible(true);
                    // Index 0 of a new one-element array of the field's type is that type's
                    // default, e.g. 0 for an int field, false for a boolean field and null for a
                    // reference field.
                    f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
                }
                if (initializer[0]) {
                    // The initializer then runs again as on first use and sets the fields it
                    // assigns.
                    RobolectricInternals.performStaticInitialization(type);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a new process loads ApiCache once the splash has given MainLogic the preferences, which it keeps;
        // ApiCache's initializer run here made a MainLogic, which a new process has not made yet
        ReflectionHelpers.setStaticField(ApiCache.class, "preferences",
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        ReflectionHelpers.setStaticField(MainLogic.class, "instance", null);
        // Forgets the dialogs tracked so far, so openDialog() no longer finds the old process's
        // dialogs.
        ShadowDialog.reset();
    }

    public Activity foreground() {
        // Null once the stack is empty, e.g. after the last activity finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T foreground(Class<T> type) {
        Activity activity = foreground();
        // Fails with the printed screen, so a wrong screen shows what is there.
        if (!type.isInstance(activity)) {
            throw new AssertionError("foreground is " + (activity == null ? "none" : activity.getClass().getSimpleName())
                    + ", not " + type.getSimpleName() + "\n" + screen());
        }
        return (T) activity;
    }

    public ShadowActivity.IntentForResult pending() {
        return pending;
    }

    /** The output printed so far by actions. */
    public String log() {
        return log.toString();
    }

    // ---------------------------------------------------------------- actions

    public AppDriver tap(String target) {
        // Tries in order: the shown drop-down, the dialog's buttons by text, a notification by
        // title, a marker, the dialog's views, the activity's views, then a spinner choice; the
        // first match takes the tap, and settle() follows.
        PopupWindow popup = openPopup();
        if (popup != null) {
            View view = find(popup.getContentView(), target);
            if (view != null) {
                click(view);
                settle();
                return this;
            }
        }
        Dialog dialog = openDialog();
        if (dialog != null && tapInDialog(dialog, target)) {
            settle();
            return this;
        }
        if (tapNotification(target) || tapMarker(target)) {
            settle();
            return this;
        }
        // With a dialog showing, its window is searched before the activity behind it.
        View root = dialog != null ? dialog.getWindow().getDecorView() : foreground().getWindow().getDecorView();
        View view = find(root, target);
        if (view == null && dialog != null) {
            view = find(foreground().getWindow().getDecorView(), target);
        }
        // Reached only when no view shows the target, since a spinner's choices other than the
        // selected one are not views on screen.
        if (view == null && selectInSpinner(foreground().getWindow().getDecorView(), target)) {
            settle();
            return this;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + target + "\n" + screen());
        }
        click(view);
        settle();
        return this;
    }

    public AppDriver type(String idName, String text) {
        Dialog dialog = openDialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), idName) : null;
        // The dialog's first EditText is used only when neither the dialog nor the activity has a
        // text field with that id name.
        if (dialog != null && !(view instanceof EditText) && !(find(foreground().getWindow().getDecorView(), idName) instanceof EditText)) {
            // a dialog's input field has no id: a person types into it
            List<View> all = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), all);
            for (View v : all) {
                if (v instanceof EditText) {
                    view = v;
                    break;
                }
            }
        }
        if (view == null) {
            view = find(foreground().getWindow().getDecorView(), idName);
        }
        // Any TextView takes the text; settle() then lets the work triggered by the change finish.
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text field " + idName + "\n" + screen());
        }
        ((TextView) view).setText(text);
        settle();
        return this;
    }

    public AppDriver back() {
        Dialog dialog = openDialog();
        if (dialog != null) {
            // A shown dialog takes the back key before the activity does.
            dialog.onBackPressed();
        } else {
            foreground().onBackPressed(); // RealBackKey ends it through the activity's finish(), as a device does
        }
        settle();
        return this;
    }

    /** The device turns: the foreground activity is made again, its state saved and restored. */
    public AppDriver rotate() {
        // recreate() saves the state, destroys the activity and builds it again; the same
        // controller stays in the stack.
        stack.get(stack.size() - 1).recreate();
        settle();
        return this;
    }

    /** Pulls the list down from its top and lets go, as a person does to refresh it. */
    public AppDriver pull(String target) {
        View view = find(foreground().getWindow().getDecorView(), target);
        // Climbs from the found view to its SwipeRefreshLayout ancestor, so the list's own id can
        // be given.
        while (view != null && !(view instanceof SwipeRefreshLayout)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to pull: " + target + "\n" + screen());
        }
        // Down at the top centre, ten moves of a tenth of the height 20 ms apart, up at the bottom
        // 220 ms after the down; e.g. a 1000 px high layout is dragged by 100 px per move.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, step * view.getHeight() / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, view.getHeight(), 0));
        // Robolectric runs the spinner's animation on its frames but never tells the spinner view that it
        // ended, as drawing does; the spinner calls the refresh listener from there
        View spinner = ReflectionHelpers.getField(view, "mCircleView");
        Animation toPlace = spinner.getAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The end callback is given by hand only when the animation really ran to its end.
        if (toPlace != null && toPlace.hasEnded()) {
            ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        }
        settle();
        return this;
    }

    /** Answers the pending outside activity with a result code and string extras. */
    public AppDriver result(int code, Map<String, String> extras) {
        // Robolectric records a permission request as a started activity with this action, so it
        // becomes pending like any outside activity.
        if (pending != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(pending.intent.getAction())) {
            // the permission dialog: RESULT_OK grants, anything else denies
            String[] names = pending.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Every name gets the same answer; e.g. two names with RESULT_OK are both granted on
            // the app and give {GRANTED, GRANTED}, while any other code gives {DENIED, DENIED}.
            int[] grants = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                if (code == Activity.RESULT_OK) {
                    shadowOf(app).grantPermissions(names[i]);
                }
                grants[i] = code == Activity.RESULT_OK ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            Intent answer = new Intent();
            answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
            answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
            Activity caller = pendingCaller;
            int requestCode = pending.requestCode;
            // Cleared before dispatching, so an activity asking again from its callback can become
            // pending anew.
            pending = null;
            pendingCaller = null;
            // as the system answers a permission request: the activity then takes another one
            shadowOf(caller).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, code, answer);
            settle();
            return this;
        }
        // Key data becomes the intent's URI, key output copies the named file to the camera's
        // EXTRA_OUTPUT address, and any other key becomes a string extra; output needs a pending
        // intent that carries EXTRA_OUTPUT.
        Intent data = new Intent();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (e.getKey().equals("data")) {
                data.setData(Uri.parse(e.getValue()));
            } else if (e.getKey().equals("output")) {
                // the camera writes its picture where it was asked to
                Uri output = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(Paths.get(e.getValue())));
                } catch (java.io.IOException ex) {
                    throw new IllegalStateException(ex);
                }
            } else {
                data.putExtra(e.getKey(), e.getValue());
            }
        }
        return result(code, data);
    }

    /** Answers the pending outside activity with a result code and its data (extras of any type, such as card.io's CreditCard). */
    public AppDriver result(int code, Intent data) {
        // Fails rather than deliver a result nobody is waiting for.
        if (pending == null) {
            throw new AssertionError("no outside activity is waiting for a result");
        }
        Activity caller = pendingCaller;
        int requestCode = pending.requestCode;
        // Cleared before onActivityResult runs, so an outside activity started from it can become
        // the next pending one.
        pending = null;
        pendingCaller = null;
        shadowOf(caller).callOnActivityResult(requestCode, code, data);
        settle();
        return this;
    }

    /** Delivers a GCM message to the manifest's GCM receiver. */
    public AppDriver push(Map<String, String> extras) {
        // The category is the app's package, as GCM addresses its broadcasts.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        for (Map.Entry<String, String> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // GCM sends an ordered broadcast: its receiver may set a result code
        app.sendOrderedBroadcast(intent, null);
        settle();
        return this;
    }

    /**
     * Delivers the A4S core's beacon trigger to the manifest's receiver: the device entered the range of
     * the beacon uuid/maj/min (transition 1 unless given).
     */
    public AppDriver beacon(Map<String, String> values) {
        Bundle details = new Bundle();
        // Missing values default to transition 1, major and minor 0, distance 1.0 and accuracy
        // near; uuid has no default.
        details.putInt("transition", Integer.parseInt(values.getOrDefault("transition", "1")));
        details.putString("uuid", values.get("uuid"));
        details.putInt("maj", Integer.parseInt(values.getOrDefault("maj", "0")));
        details.putInt("min", Integer.parseInt(values.getOrDefault("min", "0")));
        details.putDouble("dist", Double.parseDouble(values.getOrDefault("dist", "1.0")));
        details.putString("acc", values.getOrDefault("acc", "near"));
        Bundle payload = new Bundle();
        // The key joins the given uuid, maj and min strings with slashes; e.g. uuid U, maj 12 and
        // min 1 give U/12/1.
        payload.putBundle(values.get("uuid") + "/" + values.get("maj") + "/" + values.get("min"), details);
        Intent intent = new Intent("com.ad4screen.sdk.intent.action.TRIGGER");
        intent.addCategory("com.ad4screen.sdk.intent.category.BEACON_NOTIFICATIONS");
        intent.putExtra("com.ad4screen.sdk.extra.BEACON_PAYLOAD", payload);
        app.sendBroadcast(intent);
        settle();
        return this;
    }

    /** Delivers a message to the device's A4S inbox, in the A4S service's place: unread unless read=true. */
    public AppDriver inbox(Map<String, String> message) {
        // The message is added in the inbox callback; settle() then runs what that posted.
        A4S.get(app).getInbox(new A4S.Callback<Inbox>() {
            @Override
            public void onResult(Inbox inbox) {
                inbox.addMessage(message.get("title"), message.get("text"), Boolean.parseBoolean(message.get("read")));
            }

            @Override
            public void onError(int error, String errorMessage) {
            }
        });
        settle();
        return this;
    }

    /**
     * The person's part on the web page of the foreground WebView, which Robolectric does not show: fills in
     * its form with the fields given (and the button tapped: action=pay or action=cancel) and submits it. The
     * answer is the WebView's next page, loaded by the runner's web engine.
     */
    public AppDriver page(Map<String, String> fields) {
        // The first WebView in the foreground window, and only one whose page came in through
        // show().
        WebView web = webView(foreground().getWindow().getDecorView());
        String html = web == null ? null : documents.get(web);
        if (html == null) {
            throw new AssertionError("no web page shown\n" + screen());
        }
        // The first form's action, which may be relative to the page's address.
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
        if (!action.find()) {
            throw new AssertionError("no form on the web page");
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // Fields are form-encoded in the map's order and joined by &; e.g. action=pay and
                // code=12 give action=pay&code=12.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // A relative action resolves against the WebView's page; e.g. action pay on a page at
            // /web/h/a/b gives /web/h/a/pay.
            String target = new URL(new URL(pages.get(web)), action.group(1)).toString();
            // The answer to the POST becomes the WebView's next page, and its client hears it
            // load.
            show(web, target, http(target, body.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return this;
    }

    /** GET (body null) or POST of a form body; the answer's text. */
    public static String http(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read blocks until at least one byte or the end arrives, so the loop stops only at
            // the end (-1).
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private WebView webView(View root) {
        List<View> all = new ArrayList<>();
        // All views, on screen or not.
        collect(root, all, false);
        for (View view : all) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    public AppDriver shot(String file) {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    private Bitmap draw() {
        View root = foreground() == null ? null : foreground().getWindow().getDecorView();
        if (root != null) {
            endPagerScrolls(root);
        }
        // At least 1 x 1, since createBitmap rejects a zero size; with no activity the result is a
        // blank 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root == null ? 1 : Math.max(root.getWidth(), 1), root == null ? 1 : Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        if (root != null) {
            root.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** A page change scrolls the pager on drawing frames: end it as a person waits for it. */
    private void endPagerScrolls(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            // At rest, scrollX equals the current page times the width plus margin; e.g. page 2 of
            // a pager 1080 wide with no margin sits at 2160. Otherwise it jumps there with no
            // smooth scroll.
            if (pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setCurrentItemInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, pager.getCurrentItem()),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endPagerScrolls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Joins the app's worker threads and runs the main looper until nothing is left to do, then lets a
     * second pass (animations, delayed posts) as a person would wait before the next action.
     */
    public AppDriver settle() {
        // Each round runs the main looper, then follow() and loadPages(), then joins each busy
        // worker for up to 200 ms. The first quiet round advances the clock by three frames and
        // draws; the next quiet round returns. After 50 rounds it returns even if work remains.
        boolean waited = false;
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A single |, so loadPages() runs even when follow() moved something.
            boolean busy = follow() | loadPages();
            for (Thread thread : liveThreads()) {
                // A thread named Thread-N started after this driver is a worker unless it idles in
                // a Looper; any other thread counts only while it is a Picasso thread loading an
                // image.
                boolean works = thread.getName().matches("Thread-\\d+") ? !known.contains(thread) && !waitsInLooper(thread) : loadsAnImage(thread);
                if (works && thread.isAlive()) {
                    busy = true;
                    try {
                        thread.join(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            if (!busy) {
                if (waited) {
                    return this;
                }
                // scrolls and animations move on drawing
                for (int frame = 0; frame < 3; frame++) {
                    // 400 ms each, 1.2 s in all, with a drawing after each step.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                    draw();
                }
                // The next round must find nothing to do before settle() returns.
                waited = true;
            }
        }
        return this;
    }

    /**
     * Every live thread. A stack dump (Thread.getAllStackTraces) skips a thread that ends meanwhile, so it can miss
     * a worker handing over to the next one; the thread groups hold a thread from its start to its end.
     */
    private static List<Thread> liveThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // 64 spare slots leave room for threads started between the count and the copy; enumerate
        // returns how many slots it filled.
        Thread[] threads = new Thread[root.activeCount() + 64];
        return Arrays.asList(threads).subList(0, root.enumerate(threads, true));
    }

    /**
     * A worker thread that runs its own Looper (to show a dialog) and waits with no message due has nothing to
     * do; a message posted to it (a dismiss from the main thread) is work.
     */
    private static boolean waitsInLooper(Thread thread) {
        // A running or blocked thread is working.
        if (thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING) {
            return false;
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread() == thread) {
                // isIdle: no message is due on that looper now.
                return shadowOf(looper).isIdle();
            }
        }
        // A waiting thread that runs no looper (a join or a lock) counts as working, so settle()
        // waits for it.
        return false;
    }

    /** The app's worker threads started since this start that still run a Looper of their own (to show a dialog). */
    public int dialogThreads() {
        int count = 0;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread thread = looper.getThread();
            // Counts only threads named Thread-N that were started after this driver.
            if (thread.isAlive() && !known.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                count++;
            }
        }
        return count;
    }

    /** Picasso names a pool thread after the image it loads, and "Picasso-Idle" between loads. */
    private static boolean loadsAnImage(Thread thread) {
        // Any other Picasso- name is a pool thread named after the image it loads, and counts as
        // busy.
        return thread.getName().startsWith("Picasso-") && !thread.getName().matches("Picasso-(Idle|Dispatcher|Stats|refQueue)");
    }

    // ---------------------------------------------------------------- the system's part

    /** Follows the activities and services started since the last look; true when something moved. */
    private boolean follow() {
        boolean moved = false;
        // Robolectric hands the last started first: follow them in the order they were started
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult recorded;
        // Each recorded start is taken once; adding at index 0 reverses them into start order.
        while ((recorded = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, recorded);
        }
        // Every activity started during this pass gets the foreground from before the pass as its
        // caller.
        Activity caller = foreground();
        for (ShadowActivity.IntentForResult next : started) {
            moved = true;
            if (isOwn(next.intent)) {
                launch(next.intent, next.requestCode, caller);
            } else {
                print("[started outside] " + next.intent + (next.intent.getData() != null ? " " + next.intent.getDataString() : "")
                        + extrasOf(next.intent));
                // Only a start for a result (request code 0 or more) with a caller becomes
                // pending; a later one replaces an earlier one.
                if (next.requestCode >= 0 && caller != null) {
                    pending = next;
                    pendingCaller = caller;
                }
            }
        }
        Intent service;
        // Each started service runs to the end here, before the finishing activities are handled.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            moved = true;
            runService(service);
        }
        // From the top down, so removing an entry shifts only entries already visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                moved = true;
                finish(i);
            }
        }
        return moved;
    }

    private boolean isOwn(Intent intent) {
        // An implicit intent resolved to the app gets its class set, so launch() can load it.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return false;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return false; // another app's activity (a share target)
        }
        String name = intent.getComponent().getClassName();
        if (name.startsWith("io.card.")) {
            return false; // card.io needs a real camera: an outside activity here
        }
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only activities declared in the manifest run here; the others are left outside.
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode, Activity caller) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With CLEAR_TOP, the first instance of the class in the stack loses everything above it;
        // single-top or a non-standard launch mode reuses it through onNewIntent, and otherwise it
        // is destroyed and built again on top.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (type.isInstance(stack.get(i).get())) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).pause().stop().destroy();
                        stack.remove(stack.size() - 1);
                        // requestCodes shrinks with stack, keeping the two lists at the same
                        // indexes.
                        requestCodes.remove(requestCodes.size() - 1);
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(intent) != ActivityInfo.LAUNCH_MULTIPLE) {
                        stack.get(i).newIntent(intent).restart().resume();
                        return;
                    }
                    // a standard activity is finished and made again with the new intent
                    stack.remove(i).pause().stop().destroy();
                    requestCodes.remove(i);
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // The old top pauses before the new activity is made and stops only once the new one
            // is visible, in the order Android follows.
            top.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        // -1 when there is no caller, so finish() delivers no result.
        requestCodes.add(caller == null ? -1 : requestCode);
        controller.create().start().postCreate(null).resume().visible();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity done = controller.get();
        controller.pause().stop().destroy();
        // Only an activity that was on top, with one below, gives that one a result and brings it
        // back; e.g. finish(2) in a stack of 3 leaves size 2, and index 1 resumes.
        if (index > 0 && index == stack.size()) {
            ActivityController<? extends Activity> below = stack.get(index - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done);
                shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            // A finishing activity below is not resumed; this same pass of follow() finishes it
            // next.
            if (!below.get().isFinishing()) {
                below.restart().start().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent is not resolved; it is logged as outside.
        if (component == null) {
            print("[service outside] " + intent);
            return;
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService handles its intent and is destroyed; any other service gets
                // onStartCommand with start id 1 and stays created.
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            print("[service outside] " + intent);
        }
    }

    private boolean tapNotification(String target) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            // Only a notification with exactly this title and a content intent; the first match
            // takes the tap.
            if (title != null && title.toString().equals(target) && notification.contentIntent != null) {
                try {
                    notification.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                // An auto-cancel notification is cancelled by the tag and id it was posted with,
                // found by object identity.
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    for (StatusBarNotification posted : manager.getActiveNotifications()) {
                        if (posted.getNotification() == notification) {
                            manager.cancel(posted.getTag(), posted.getId());
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- the web engine's part

    /** Per WebView: the HTML of its page. */
    private final Map<WebView, String> documents = new WeakHashMap<>();

    /**
     * Does what the shown WebViews were asked to load, in order, as a web engine would: a page comes over HTTP
     * (the pages of outside sites from the API server replacement's /web/&lt;host&gt;/) and is shown; a
     * javascript: address runs on the page shown. True when something was loaded.
     */
    private boolean loadPages() {
        // Scans the foreground window and the shown dialog, and drains each WebView's queue of
        // requested addresses in order.
        boolean moved = false;
        List<View> all = new ArrayList<>();
        if (foreground() != null) {
            collect(foreground().getWindow().getDecorView(), all, false);
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), all, false);
        }
        for (View view : all) {
            if (!(view instanceof WebView)) {
                continue;
            }
            WebView web = (WebView) view;
            // The addresses the app asked this WebView to load and that are not yet handled.
            List<String> asked = ((RealWebView) Shadow.extract(web)).asked;
            while (!asked.isEmpty()) {
                String url = asked.remove(0);
                moved = true;
                if (url.startsWith("javascript:")) {
                    runScript(web, url);
                } else {
                    show(web, url, fetch(url));
                }
            }
        }
        return moved;
    }

    /** The WebView shows the page: its client hears that the page started and finished. */
    private void show(WebView web, String url, String html) {
        // Address and HTML are stored before the callbacks, so a script loaded from onPageFinished
        // finds the page.
        pages.put(web, url);
        documents.put(web, html);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null) {
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        }
    }

    private String fetch(String address) {
        Uri uri = Uri.parse(address);
        if (!"127.0.0.1".equals(uri.getHost())) {
            address = System.getProperty(ApiCaller.API_URL_PROPERTY).replace("/api/", "/web/" + uri.getHost() + uri.getPath());
        }
        try {
            return http(address, null);
        } catch (IOException e) {
            print("[page not loaded] " + address);
            // The page is stored as null, so page() and runScript() treat the WebView as having no
            // page.
            return null;
        }
    }

    /**
     * [window.]&lt;object&gt;.&lt;method&gt;(...) on an object the app exposed; its argument joins quoted texts, the
     * page's HTML and an element's value. A script reading an element the page lacks stops there, as in a browser.
     */
    private void runScript(WebView web, String url) {
        // Group 1 is the exposed object's name, group 2 the method and group 3 the argument.
        Matcher call = Pattern.compile("javascript:(?:window\\.)?(\\w+)\\.(\\w+)\\((.*)\\);?").matcher(url);
        Object target = call.matches() ? shadowOf(web).getJavascriptInterface(call.group(1)) : null;
        String document = documents.get(web);
        if (target == null || document == null) {
            print("[script not run] " + url);
            return;
        }
        StringBuilder value = new StringBuilder();
        // The argument is split on + into quoted texts, the page's inner HTML or an element's
        // value; e.g. 'a' + document.getElementById('x').value, where x has value b, gives ab.
        for (String part : call.group(3).split("\\+")) {
            part = part.trim();
            Matcher element = Pattern.compile("document\\.getElementById\\('([^']*)'\\)\\.value").matcher(part);
            if (part.length() > 1 && part.startsWith("'") && part.endsWith("'")) {
                value.append(part, 1, part.length() - 1);
            } else if (part.equals("document.getElementsByTagName('html')[0].innerHTML")) {
                // The text between the html tags, or the whole document when they are absent.
                Matcher html = Pattern.compile("(?is)<html[^>]*>(.*)</html>").matcher(document);
                value.append(html.find() ? html.group(1) : document);
            } else if (element.matches()) {
                // The id attribute must come before value within the same tag; &amp; is decoded
                // last, so &amp;lt; gives &lt; and not <.
                Matcher field = Pattern.compile("<[^>]*id=\"" + Pattern.quote(element.group(1)) + "\"[^>]*value=\"([^\"]*)\"").matcher(document);
                if (!field.find()) {
                    print("[script stopped: no element #" + element.group(1) + "] " + url);
                    return;
                }
                value.append(field.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            } else {
                print("[script not run] " + url);
                return;
            }
        }
        try {
            Method method = target.getClass().getMethod(call.group(2), String.class);
            // Only a method taking one String and annotated @JavascriptInterface is called, as a
            // WebView exposes only those.
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(target, value.toString());
            }
        } catch (ReflectiveOperationException e) {
            print("[script not run] " + url);
        }
    }

    /** "marker=<title>": a person taps the map marker, then its info window. */
    private boolean tapMarker(String target) {
        // substring(7) drops the marker= prefix.
        if (!target.startsWith("marker=")) {
            return false;
        }
        List<View> all = new ArrayList<>();
        collect(foreground().getWindow().getDecorView(), all, false);
        for (View view : all) {
            if (view instanceof MapView) {
                GoogleMap map = ReflectionHelpers.getField(view, "mMap");
                for (Marker marker : map.getMarkers()) {
                    // The info-window listener is called directly; a marker is used only when the
                    // map has that listener.
                    if (target.substring(7).equals(marker.getTitle()) && map.getOnInfoWindowClickListener() != null) {
                        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
                        return true;
                    }
                }
            }
        }
        // A target starting with marker= never falls through to other views: a miss fails the tap.
        throw new AssertionError("no marker to tap: " + target + "\n" + screen());
    }

    // ---------------------------------------------------------------- views

    private Dialog openDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The most recently shown dialog that still shows is on top.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A drop-down (a spinner's list) shown over the window. */
    private PopupWindow openPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    private boolean tapInDialog(Dialog dialog, String target) {
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = alert.getButton(which);
                // Matched without regard to case; e.g. target ok matches a button reading OK.
                if (button != null && button.isShown() && target.equalsIgnoreCase(button.getText().toString())) {
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private View find(View root, String target) {
        // First an on-screen view by id, tag or text; then id in text; then an off-screen view,
        // scrolled to; then each list's rows, built one at a time.
        View view = find(root, target, true);
        int in = target.indexOf(" in ");
        // Climbs from the view showing the text through its parents and searches each for the id,
        // so the nearest enclosing row wins.
        if (view == null && in > 0) {
            // "<id-name> in <text>": the view of the row (or block) that shows the text
            for (View v = find(root, target.substring(in + 4)); v != null && view == null;
                    v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                view = find(v, target.substring(0, in));
            }
        }
        if (view == null) {
            // below the fold: a person scrolls to it
            view = find(root, target, false);
            if (view != null) {
                // Asks the parents to scroll the whole view into sight immediately.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            }
        }
        if (view == null) {
            // a list row not yet built: a person scrolls the list down until it shows
            List<View> all = new ArrayList<>();
            collect(root, all, false);
            for (View v : all) {
                if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
                    AbsListView list = (AbsListView) v;
                    for (int i = 0; i < list.getAdapter().getCount() && view == null; i++) {
                        // Selecting each position makes the list build that row; the search stops
                        // at the first match and leaves the list at that position.
                        list.setSelection(i);
                        shadowOf(Looper.getMainLooper()).idle();
                        draw();
                        view = find(root, target, true);
                    }
                }
            }
        }
        return view;
    }

    private View find(View root, String target, boolean onScreen) {
        View byText = null;
        List<View> all = new ArrayList<>();
        collect(root, all, onScreen);
        for (View view : all) {
            // An id name or tag= match anywhere in the tree wins before any text match.
            if (target.equals(idName(view)) || (view.getTag() != null && target.equals("tag=" + view.getTag()))) {
                return view;
            }
        }
        for (View view : all) {
            // An exact trimmed text, with case ignored, wins over the first view whose text only
            // contains the target; e.g. Tours picks a view reading TOURS over an earlier one
            // reading Visite de Tours.
            if (view instanceof TextView && target.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
                return view;
            }
            if (byText == null && view instanceof TextView && ((TextView) view).getText().toString().contains(target)) {
                byText = view;
            }
        }
        return byText;
    }

    /** A spinner's choice by its text: a person opens the spinner and taps the choice. */
    private boolean selectInSpinner(View root, String target) {
        List<View> all = new ArrayList<>();
        collect(root, all, false);
        for (View v : all) {
            if (v instanceof android.widget.Spinner && ((android.widget.Spinner) v).getAdapter() != null) {
                android.widget.Spinner spinner = (android.widget.Spinner) v;
                for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                    // Items are compared by their String.valueOf text, with case ignored.
                    if (target.equalsIgnoreCase(String.valueOf(spinner.getAdapter().getItem(i)))) {
                        spinner.setSelection(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A view inside a list row (not a spinner's) taps the row through performItemClick,
            // with its position and id.
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof android.widget.Spinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            // Otherwise the nearest view up the tree with a click listener takes the tap; with
            // none, the view itself gets performClick.
            if (v.hasOnClickListeners()) {
                if (v.isEnabled()) { // a disabled view takes no tap
                    v.performClick();
                }
                return;
            }
        }
        view.performClick();
    }

    private void collect(View view, List<View> out) {
        collect(view, out, true);
    }

    private void collect(View view, List<View> out, boolean onScreen) {
        // A hidden view is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // With onScreen, a laid-out view entirely outside the visible area is skipped with its
        // children; a view of width 0, not laid out yet, is kept.
        if (onScreen && view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }

    private String idName(View view) {
        // Ids below 0x01000000, such as those from View.generateViewId, have no resource entry and
        // get no name.
        if (view.getId() == View.NO_ID || view.getId() < 0x01000000) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- printing

    /** What a person would see now. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = foreground();
        if (activity == null) {
            return "(no activity: the app has ended)\n";
        }
        // Drawing and idling first lets pager scrolls end and posted updates reach the views.
        draw();
        shadowOf(Looper.getMainLooper()).idle();
        out.append("== ").append(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append("\"\n");
        describe(activity.getWindow().getDecorView(), out, "  ");
        PopupWindow popup = openPopup();
        if (popup != null) {
            out.append("  [drop-down]\n");
            describe(popup.getContentView(), out, "    ");
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.append("  [dialog]\n");
            describe(dialog.getWindow().getDecorView(), out, "    ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast already printed is not printed again.
        if (toast != null && !toast.equals(lastToast)) {
            out.append("  [toast] ").append(toast).append('\n');
            lastToast = toast;
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            out.append("  [notification] ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(": ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        // Iterates a copy, since a printed player is removed; a sound is printed once it has
        // started or completed.
        for (ShadowMediaPlayer player : new ArrayList<>(players)) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED || player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                // A resource sound prints its resource name, any other its data source.
                out.append("  [sound] ").append(player.getSourceResId() != 0 ? app.getResources().getResourceName(player.getSourceResId())
                        : String.valueOf(player.getDataSource())).append('\n');
                players.remove(player);
            }
        }
        if (pending != null) {
            out.append("  [waiting for result] ").append(pending.intent).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        List<View> all = new ArrayList<>();
        collect(view, all);
        for (View v : all) {
            String id = idName(v);
            String line = null;
            // The first branch that fits a view gives its line: switches with on or off, text
            // fields with hint, WebViews, labelled or non-empty texts, maps with markers, tagged
            // clickable views, then id'd images, lists and clickable views; any other view is not
            // printed.
            if (v instanceof CompoundButton) {
                line = v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\" " + (((CompoundButton) v).isChecked() ? "[on]" : "[off]");
            } else if (v instanceof EditText) {
                line = v.getClass().getSimpleName() + " \"" + ((EditText) v).getText() + "\" hint \"" + ((EditText) v).getHint() + "\"";
            } else if (v instanceof WebView) {
                String loaded = shadowOf((WebView) v).getLastLoadedUrl();
                // A javascript: last load is printed after the page address, as ran followed by
                // the script.
                line = "WebView " + (pages.get(v) == null ? "" : pages.get(v) + (loaded != null && loaded.startsWith("javascript:") ? " ran " + loaded : "") + " ")
                        + "\"" + pageText((WebView) v) + "\"";
            } else if (v instanceof TextView && (id != null || ((TextView) v).getText().length() > 0)) {
                line = v.getClass().getSimpleName() + " \"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"";
            } else if (v instanceof MapView) {
                GoogleMap map = ReflectionHelpers.getField(v, "mMap");
                line = "MapView camera " + map.getCameraTarget().latitude + "," + map.getCameraTarget().longitude
                        + " zoom " + map.getCameraZoom() + (map.isMyLocationEnabled() ? " my-location" : "");
                for (Marker marker : map.getMarkers()) {
                    line += "\n" + indent + "  [marker] " + marker.getTitle() + ": " + marker.getSnippet();
                }
            } else if (id == null && v.getTag() != null && v.hasOnClickListeners()) {
                // A clickable view without an id is printed with its tag, as tap takes it with
                // tag=.
                line = v.getClass().getSimpleName() + " tag=" + v.getTag();
            } else if (id != null && (v instanceof ImageView || v instanceof AdapterView || v.hasOnClickListeners())) {
                line = v.getClass().getSimpleName() + (v instanceof AdapterView ? " (" + ((AdapterView<?>) v).getCount() + " rows)" : "");
            }
            if (line != null) {
                out.append(indent).append(id == null ? "-" : id).append(' ').append(line).append('\n');
            }
        }
    }

    /** The text a person reads in a WebView: its page or loaded data without the markup, shortened. */
    private String pageText(WebView web) {
        String html = documents.get(web);
        // Falls back to data given through loadDataWithBaseURL.
        if (html == null && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
            html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        if (html == null) {
            return "";
        }
        // Removes head, script and style blocks with their content, then every tag, squeezes
        // whitespace, and cuts at 100 characters with an ellipsis.
        String text = html.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) + "…" : text;
    }

    private static String extrasOf(Intent intent) {
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }

    private void print(String line) {
        // Each printed line goes to the log that log() returns.
        log.append(line).append('\n');
    }
}
