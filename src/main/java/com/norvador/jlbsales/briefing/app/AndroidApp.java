/*
 * Application subclass that wires up process-wide libraries before any screen opens. A static
 * initializer registers default header and footer factories for every SmartRefreshLayout, and
 * attachBaseContext installs MultiDex. onCreate then initialises routing, the shared AppContext,
 * the user store, image loading, the WeChatApi wrapper and the nine-grid image loader, and runs
 * push registration last. initPush sets up PushAgent so that a tapped notification opens its
 * custom payload as a URI. On successful registration it binds the current user id as an alias,
 * which is why UserInfoStore.init has to run before it. getProcessName reads the running process
 * name from /proc so AppContext learns whether this is the main process.
 */
package com.norvador.jlbsales.briefing.app;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.solnorio.android.common.AppContext;
import com.solnorio.android.library.webase.app.AppHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.wxapi.WeChatApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import com.appbase.core.account.UserInfoStore;

public class AndroidApp extends Application {

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Set through the layout, so every refresh layout that gets this default header
                // also takes this color as its primary color.
                layout.setPrimaryColorsId(new int[]{R.color.colorTextDarkAssist});
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {

                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);

            }
        });
    }

    protected boolean debugMode = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before any class from a secondary dex is touched, hence its place straight
        // after the base context is attached.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (debugMode) {
            debugMode = true;
        }

        AppHelper.initialize(this);

        ARouter.init(this);

        // The last argument is true only when this process's name equals the package name; if
        // getProcessName fails it returns null, and equals on the literal then yields false rather
        // than throwing.
        AppContext.init(this, "com.norvador.jlbsales", 100007, "1.0.7",
                debugMode, "com.norvador.jlbsales".equals(getProcessName(Process.myPid())));

        // Initialised before initPush, whose registration callback reads
        // UserInfoStore.getUserId().
        UserInfoStore.init(this);
        // Fresco must be initialised before any drawee view is inflated, so it comes before any
        // screen can open.
        Fresco.initialize(this);
        WeChatApi.getInstance().init(this, debugMode ? "YOUR_WECHAT_APP_ID_DEV" : "YOUR_WECHAT_APP_ID");

        AssNineGridView.setImageLoader(new AssNineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                // A null or empty URL hides the image but keeps its space, since an INVISIBLE view
                // still takes part in layout; a reused view is made VISIBLE again when it gets a
                // real URL.
                if (TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    ImageBinders.loadRoundedImage(imageView, url);
                }
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // Returning null means no cached bitmap is offered for any URL.
                return null;
            }
        });

        initPush();
    }

    private void initPush() {
        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        //获取消息推送实例
        final PushAgent pushAgent = PushAgent.getInstance(this);
        PushAgent.DEBUG = true;
        //设置启动应用的包名
        pushAgent.setResourcePackageName("com.norvador.jlbsales");
        //设置消息点击的Activity（回调方法 ==> startActivity(intent);）
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                System.out.println("custom ===>" + msg.custom);
                // 没有链接的推送，点击后不打开页面
                if (TextUtils.isEmpty(msg.custom)) {
                    return;
                }
                // The custom payload is treated as a URI and handed to whatever activity handles
                // ACTION_VIEW for it.
                final Uri targetUri = Uri.parse(msg.custom);
                Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
                // NEW_TASK is required because the start comes from the Application context, not
                // from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AndroidApp.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有能打开该链接的应用，点击后不打开页面
                }
            }

        });
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(final String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                pushAgent.setAlias(UserInfoStore.getUserId(), "ACCOUNT", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.i("AndroidApp", "umeng push 设置别名：" + b + "            s=>" + s);
                    }
                });
                Log.i("AndroidApp", "umeng push 注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("AndroidApp", "umeng push 注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, whose entries end in NUL bytes; trim strips
     * them because it removes every char at or below a space, so "com.norvador.jlbsales\0" becomes
     * "com.norvador.jlbsales". Any failure is printed and yields null, and the reader is closed in
     * finally either way.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
