package com.priberel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * Test helper (not app code): runs the app under Robolectric against the cloud stand-in. It points the
 * server-address setting and the cloud-list setting at the stand-in, starts the launcher that the manifest
 * names (resolved through the PackageManager, as Android would), follows the activities the app starts,
 * and reads or draws what the screen shows.
 */
public class StartDriver {

    public final CloudStub cloud;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity current;
    /** Every activity the run has started, in order. */
    public final List<Activity> started = new ArrayList<>();

    public StartDriver() {
        resetStatic(PreferenceUtils.class, "mPreferenceUtils"); // its SharedPreferences belong to the previous test's Application
        resetStatic(com.elmelin.wifixmlparam.utils.PreferenceUtils.class, "mPreferenceUtils");
        resetStatic(com.priberel.libsungrow.utils.PreferenceUtils.class, "mPreferenceUtils");
        try {   // SPUtils keeps each file's SharedPreferences of the previous test's Application (e.g. the saved language)
            java.lang.reflect.Field spFiles = com.elmelin.util.common.SPUtils.class.getDeclaredField("INSTANCES");
            spFiles.setAccessible(true);
            ((java.util.Map<?, ?>) spFiles.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        resetStatic(com.priberel.libsungrow.BaseApplication.class, "loginUserInfo"); // the older screens' user (and token) comes from the stored sign-in, as in a new process
        callbacksOnMainThread(com.obsato.plug.http.HttpEngine.getInstance(), com.obsato.plug.http.HttpEngine.class); // libsungrow's engine leaves this to Retrofit's platform (OkHttp's threads on the JVM); elmelin's posts to the main looper itself
        cloud = CloudStub.start();
        URLConstant.setAppPriberelUrl(cloud.url());
        resetStatic(com.priberel.libsungrow.net.URLConstant.class, "APP_PRIBEREL_URL"); // libsungrow reads the stored address again, as in a new process
        com.priberel.libsungrow.net.UrlList.update();
        PreferenceUtils.getInstance().setString("cloud_local_address", cloud.url());
        ARouter.openDebug();
        ARouter.getInstance().destroy(); // a test without this driver leaves the router on its own Application
        ARouter.init(app);
    }

    /**
     * Lets the cloud calls still in flight end while this test's app takes their answers: a late one would land in the next test.
     * A route's interceptors wait on one of the router's few pool threads (as many as the cores, plus one) for answers that come
     * through the main looper: a chain left open when the test ends would hold its thread for the route's 300 s timeout, and
     * later tests' routes would queue behind it.
     */
    public static void settleCalls() {
        try {
            java.lang.reflect.Field f = com.elmelin.util.http.HttpEngine.class.getDeclaredField("mRetrofit");
            f.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(com.elmelin.util.http.HttpEngine.getInstance())).callFactory()).dispatcher();
            java.util.concurrent.ThreadPoolExecutor routes = com.alibaba.android.arouter.thread.DefaultPoolExecutor.getInstance();
            long end = System.currentTimeMillis() + 5000;
            while ((calls.runningCallsCount() > 0 || routes.getActiveCount() > 0 || !routes.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Retrofit delivers callbacks on the main thread on a phone; on the JVM it takes OkHttp's threads. The
     * engine's Retrofit gets the main looper as its callback executor, as on Android.
     */
    private static void callbacksOnMainThread(Object engine, Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField("mRetrofit");
            f.setAccessible(true);
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            f.set(engine, ((retrofit2.Retrofit) f.get(engine)).newBuilder().callbackExecutor(main::post).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows and the last toast, for failure messages. */
    public String state() {
        return "screen " + (current == null ? "-" : current.getClass().getSimpleName()) + ":\n" + texts()
                + "toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest names no launcher");
        }
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Lets the app run (main looper and the stand-in's replies) until the condition holds, following started activities. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // the app's waits on the main thread may leave the interrupt flag set: keep running
            }
        }
        return done.getAsBoolean();
    }

    /** Runs until an activity of this class is on the screen. */
    public <T extends Activity> T runUntilShown(Class<T> type, long millis) {
        runUntil(() -> type.isInstance(current) && !current.isFinishing(), millis);
        return type.isInstance(current) ? type.cast(current) : null;
    }

    /** Runs until an activity of this class starts that was not there before the call. */
    public <T extends Activity> T runUntilNew(Class<T> type, long millis) {
        int before = started.size();
        runUntil(() -> started.subList(before, started.size()).stream().anyMatch(type::isInstance), millis);
        return started.subList(before, started.size()).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> running = controllers.stream().filter(c -> c.get().getClass() == type && !c.get().isFinishing()).findFirst().orElse(null);
            if (running != null && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                // a single-task screen already running takes the intent (onNewIntent); the screens above it close
                controllers.subList(controllers.indexOf(running) + 1, controllers.size()).forEach(c -> c.get().finish());
                current = running.newIntent(intent).get();
                return current;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                controllers.forEach(c -> c.get().finish());   // the task's screens close: the new one is alone in it
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            started.add(current);
            return current;
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses back on the screen on top; the screen under it comes back (paused and resumed, as Android does). */
    public Activity back() {
        ActivityController<? extends Activity> top = controllers.remove(controllers.size() - 1);
        top.get().onBackPressed();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> under = controllers.get(controllers.size() - 1);
        under.pause().resume();
        current = under.get();
        ShadowLooper.idleMainLooper();
        return current;
    }

    public void type(int id, String text) {
        View field = current.findViewById(id);
        field.requestFocus();
        shadowOf(current).setCurrentFocus(field); // the field the user taps holds the focus
        ((EditText) field).setText(text);
    }

    public void click(int id) {
        current.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in through the login service alone, with no screen: starts the cloud stand-in, points the app at it and
     * keeps the token and user as the login screen does. The caller stops the stand-in and clears the user.
     */
    public static CloudStub signInByService(String account, String password) throws Exception {
        CloudStub cloud = CloudStub.start();
        URLConstant.setAppPriberelUrl(cloud.url());
        signInByService(cloud, account, password);
        return cloud;
    }

    /** The same sign-in against this driver's stand-in, with no screen opened. */
    public void signInWithoutScreens(String account, String password) throws Exception {
        signInByService(cloud, account, password);
    }

    private static void signInByService(CloudStub cloud, String account, String password) throws Exception {
        LoginUserInfo[] user = new LoginUserInfo[1];
        HttpRequest.login(account, password, "900", "1", "test-device", "1",
                new HttpGlobalHandlerCallback<com.priberel.libbase.bean.LoginUserInfo>() {
                    @Override
                    public void onSuccess(JsonResults<com.priberel.libbase.bean.LoginUserInfo> result) {
                        user[0] = result.getResult_data();
                    }
                }).execute(cloud);
        for (int i = 0; i < 100 && user[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        PreferenceUtils.getInstance().setString("token", user[0].getToken());
        BaseApplication.setLoginUserInfo(user[0]);
    }

    /** Whether the home was asked for (HomePathReplaceService notes each request for /app/HomeActivity), or a home is on the screen: the manager and operation homes take the note. */
    public boolean homeAsked() {
        return PreferenceUtils.getInstance().getBoolean("NEED_HINT", false) || atHome();
    }

    /** Whether the signed-in user's home is on the screen. */
    public boolean atHome() {
        return current instanceof com.priberel.managerlib.HomeManagerActivity
                || current instanceof com.priberel.operationlib.activity.home.HomeOperationActivity
                || current instanceof com.priberel.libhomeplus.ui.HomePlusMainActivity
                || current instanceof com.priberel.chinahome.launcher.ui.activity.OldChinaHomePlusMainActivity;
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the screen on top (dialog first), one per line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        Dialog d = dialog();
        if (d != null) {
            collect(d.getWindow().getDecorView(), sb);
        }
        if (current != null) {
            collect(current.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText() : "[" + t.getHint() + "]";
            if (s != null && s.length() > 0) {
                sb.append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Draws the screen on top (and a dialog over it) into a PNG file. */
    public void screenshot(String file) throws IOException {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            android.view.WindowManager.LayoutParams window = d.getWindow().getAttributes();
            if ((window.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb(Math.round(window.dimAmount * 255), 0, 0, 0));   // the dim the window manager draws behind a dialog
            }
            View dv = d.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends the run: activities, the stand-in, and the router and user state that would leak into the next test. */
    public void close() {
        settleCalls();
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        cloud.stop();
        BaseApplication.setLoginUserInfo(null);
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}
