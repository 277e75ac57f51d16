package com.norvador.jlbsales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.config.ApiConfig;
import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.model.UserInfo;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app the way a device does, for the tests and the start command: the stand-in server
 * on 127.0.0.1 with the app's base-URL setting pointed at it, the launcher activity from the
 * manifest, time passing on the main looper while requests run on their threads, and WeChat (the
 * other app on the device) receiving the app's requests and answering them.
 */
public final class AppRun {

    /**
     * The package WeChat is installed under. Answers name it as their sender, and a request counts
     * only when its component is in this package.
     */
    private static final String WECHAT = "com.tencent.mm";
    /** WeChat's signing certificate, which the WeChat SDK checks before it talks to WeChat. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Shared by every test class in the JVM. The first backend() call sets it, and newRun replaces
     * it with a server on the same port.
     */
    private static Backend backend;
    /**
     * Every controller start() made, oldest first. destroyFinished, newIntent and closeAll walk
     * it, and closeAll empties it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppRun() {
    }

    /** The stand-in server, with the app's setting pointed at it; first called before the app starts. */
    public static Backend backend() {
        // Only the first call starts a server and sets the base-URL property. Later servers reuse
        // its port, so the property stays right without being set again.
        if (backend == null) {
            backend = Backend.start();
            System.setProperty(ApiConfig.BASE_URL_KEY, backend.baseUrl());
        }
        return backend;
    }

    /**
     * A new run of the app, with the stand-in server started again on its seed data at the same
     * address. Robolectric gives each test a new Application in the same JVM, where a device
     * starts a new process: the statics that outlive an Application are given the new one
     * (ARouter's context) or cleared (the last click time), as a new process has them.
     */
    public static Backend newRun() {
        // Even with no change the seed file is rewritten and the server restarted, so each test
        // begins on the seed data.
        return newRun(seed -> {
        });
    }

    /** A new run with the stand-in server's seed data changed first. */
    public static Backend newRun(Consumer<JsonObject> seedChange) {
        try {
            // ARouter keeps a static context. Left alone, it would still hold the previous test's
            // Application.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app());
            // 0 is the value a new process starts with. Otherwise the previous test's last tap
            // would still count as the last tap seen.
            Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // The changed seed goes under target/, so stubs/backend/seed.json stays as it is for
            // the next run.
            File seedFile = new File("target/seed.json");
            // Both paths are relative and resolve against the working directory, so the tests must
            // run from the module root.
            JsonObject seed = JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
            seedChange.accept(seed);
            try (FileWriter out = new FileWriter(seedFile)) {
                out.write(seed.toString());
            }
            // backend() comes first so that a server exists to stop even when newRun is the first
            // call. The new one takes the old port, so the base-URL property still points at it.
            backend().stop();
            backend = Backend.start(backend.port(), seedFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** A user who signed in before: the member's session, as the last sign-in saved it. */
    public static void signedIn(String memberNo) {
        Backend server = backend();
        // The session is written straight into the app's store, with a token the server really
        // issued, so the app starts signed in without going through a login screen.
        UserInfoStore.save(GsonUtil.fromJson(server.memberJson(memberNo, server.issueToken(memberNo)), UserInfo.class));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity an intent resolves to and brings it to the resumed state. */
    public static Activity start(Intent intent) {
        try {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            // An explicit component wins. Only an intent without one falls back to what the
            // package manager resolved.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setup() drives the activity through create, start, resume and visible, as
            // Robolectric's controller does.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Recorded so that destroyFinished, newIntent and closeAll can reach this activity
            // later.
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system destroys the screens that finished. */
    private static void destroyFinished() {
        for (ActivityController<? extends Activity> controller : started) {
            // Activities already destroyed are skipped, so each one goes through destroy only
            // once.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Closes the app at the end of a test: every screen is destroyed, as when its process ends. */
    public static void closeAll() {
        // Newest first, as a task unwinds from its top.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // The default EventBus outlives the Application. Clearing its sticky events keeps one
        // test's posts from reaching the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A tap on a view the user can tap. */
    public static void tap(View view) {
        // performClick runs the listener even on a disabled or hidden view. The check turns such a
        // tap into a failure instead.
        if (!view.isEnabled() || !view.isShown()) {
            throw new AssertionError("not tappable: " + view);
        }
        view.performClick();
    }

    /** The text of the text view with the given id under the root. */
    public static String text(View root, int id) {
        // Throws when no view under the root has the id, or when that view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user types the text into the screen's input with the given id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The views of the given type under the root, the root included, in layout order. */
    public static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The home screen, as the app's start opens it for the member who signed in before. */
    public static MainActivity home() {
        // 2000 ms of looper time lets the launcher activity get as far as asking for its next
        // screen. next() then starts that screen.
        launch();
        idle(2000);
        Activity home = next();
        if (!(home instanceof MainActivity)) {
            throw new AssertionError("not the home screen: " + home);
        }
        return (MainActivity) home;
    }

    /** The home screen's tab with the given id tapped; the page of the given type it holds. */
    public static <T extends Fragment> T tab(MainActivity home, int tabId, Class<T> page) {
        tap(home.findViewById(tabId));
        // The first fragment of the page's type wins. It must already be in the manager right
        // after the tap.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                return page.cast(shown);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The next activity the app asked to start, started; null when it asked for none. */
    public static Activity next() {
        // A screen that finished while asking for the next one is paused, stopped and destroyed
        // first, as on a device.
        destroyFinished();
        // This takes the intent off Robolectric's queue, so each request is started only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Waits until the app asks for its next screen, and starts it. */
    public static Activity nextScreen() {
        // peek leaves the intent queued, so next() can take it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /** The system hands the finished screen's result back to the screen that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError("not finished: " + finished);
        }
        // The finished screen's own intent is the one the caller started it with. Robolectric
        // finds the request code through it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Lets the given time pass on the main looper. */
    public static void idle(long millis) {
        // This moves the looper's fake clock on and runs what falls due. No real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper while requests finish on their threads, until the condition holds; its
     * clock keeps pace with the wait, so that animations and delayed posts run as on a device.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of real time. Each turn gives 20 ms to the looper clock and 20 ms of
        // real time to the request threads, so both clocks advance together.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** WeChat is installed on the device, with the pay entry its package names to the WeChat SDK. */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                WECHAT + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The extras of the app's last request to WeChat; fails when the app sent none. */
    public static Bundle weChatRequest() {
        // This takes the request off the start queue, so a second call needs a second request from
        // the app.
        Intent request = shadowOf(app()).getNextStartedActivity();
        if (request == null || !WECHAT.equals(request.getComponent().getPackageName())) {
            throw new AssertionError("the app sent WeChat no request: " + request);
        }
        // Kept for weChatAnswers, which copies the request's SDK version into the answer.
        lastRequest = request;
        return request.getExtras();
    }

    /**
     * Set by weChatRequest. Every answer helper calls that first, so weChatAnswers always has a
     * request to read.
     */
    private static Intent lastRequest;

    /**
     * WeChat answers the app's last authorisation request: the user agreed, and WeChat hands the
     * app's WeChat entry activity an auth code, the way WeChat sends its answers.
     */
    public static Activity weChatAuthorizes(String code) {
        SendAuth.Req req = new SendAuth.Req(weChatRequest());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // state and transaction are copied from the request, so the app can match the answer to
        // what it asked.
        resp.state = req.state;
        resp.transaction = req.transaction;
        return weChatAnswers(resp, ".wxapi.WXEntryActivity");
    }

    /**
     * WeChat takes the app's last pay request: on ERR_OK the user paid, and WeChat's payment notice
     * reaches the server before the app hears of it; any other code is the user's cancel or a
     * failure. The answer goes to the app's pay entry activity; the request is returned.
     */
    public static PayReq weChatPays(int errCode) {
        PayReq req = new PayReq();
        req.fromBundle(weChatRequest());
        // The server is told first, so the app's later check of the order finds it paid. A false
        // from the server means no payment waits for that prepay id.
        if (errCode == BaseResp.ErrCode.ERR_OK && !backend().wechatPaid(req.prepayId)) {
            throw new AssertionError("no payment waits for prepay id " + req.prepayId);
        }
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        resp.transaction = req.transaction;
        // The entry activity this starts is not returned. The caller gets the request, to check
        // its fields.
        weChatAnswers(resp, ".wxapi.WXPayEntryActivity");
        return req;
    }

    /** WeChat takes the app's last share request, the user sends it, and the app hears so. */
    public static SendMessageToWX.Req weChatShares() {
        SendMessageToWX.Req req = new SendMessageToWX.Req(weChatRequest());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        weChatAnswers(resp, ".wxapi.WXEntryActivity");
        return req;
    }

    /** WeChat's answer to the last request, sent to the given activity of the app as WeChat sends it. */
    private static Activity weChatAnswers(BaseResp resp, String activity) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content and SDK version go both into the extras and into the checksum call
        // below, so the two stay in step.
        String content = "weixin://sendresp";
        // The answer carries the SDK version the request had, or 0 when the request had none.
        int sdkVersion = lastRequest.getIntExtra("_mmessage_sdkVersion", 0);
        // The component is set explicitly on the app's package. FLAG_ACTIVITY_NEW_TASK is set
        // because the answer comes from another app, outside the app's task.
        Intent answer = new Intent()
                .setClassName(app().getPackageName(), app().getPackageName() + activity)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(answer);
    }

    /**
     * The system hands an intent to the open activity it names, as it does for an activity at the
     * top of its task that is singleTop, singleTask or asked for with FLAG_ACTIVITY_SINGLE_TOP:
     * onNewIntent, no new screen. Fails where the system would start a new one instead.
     */
    public static void newIntent(Activity activity, Intent intent) {
        destroyFinished();
        int mode = activity.getPackageManager().resolveActivity(intent, 0).activityInfo.launchMode;
        // Standard launch mode without FLAG_ACTIVITY_SINGLE_TOP always gets a new instance. Every
        // other launch mode passes this check.
        if (mode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            throw new AssertionError("the system starts another " + activity.getClass().getSimpleName());
        }
        for (ActivityController<? extends Activity> controller : started) {
            // An activity that is finishing counts as closed and falls through to the failure.
            if (controller.get() == activity && !activity.isFinishing()) {
                controller.newIntent(intent);
                return;
            }
        }
        throw new AssertionError("not open: " + activity);
    }

    /** Saves the activity's screen as a PNG. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must have been laid out. createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written into target/ under the given name. A file already there is overwritten.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
