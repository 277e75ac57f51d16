/*
 * Keeps the Application in the single enum constant and offers static helpers built on it: SDK
 * setup, the shared load-more footer and empty-data view for lists, and push alias binding tied to
 * the stored account alias. initialize must run before createLoadMoreFooter, bindAlias and
 * unbindAlias, because those read the stored Application, which is null until it is set.
 */
package com.solnorio.android.library.webase.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.common.BaseLoadMoreFooterView;
import com.solnorio.android.common.SdkInitializer;
import com.solnorio.android.library.webase.R;
import com.solnorio.android.views.EmptyViewInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.appbase.core.account.UserInfoStore;

/**
 * 工程初始化辅助类
 *
 */
public enum AppHelper {

    INSTANCE;

    private Application application;

    /**
     * 初始化并保存 Application 实例
     *
     * @param app application 实例
     */
    public static void initialize(Application app) {
        SdkInitializer.init(app);
        setApplication(app);
    }

    /**
     * 创建 RecyclerView 统一样式的加载更多
     * @return BaseLoadMoreFooterView
     */
    public static BaseLoadMoreFooterView createLoadMoreFooter() {
        // Each call builds a new footer on the Application context, and the anonymous subclass
        // only supplies the shared layout.
        return new BaseLoadMoreFooterView(AppHelper.INSTANCE.application) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.default_load_more_view;
            }
        };
    }

    /**
     * 推送：绑定别名
     */
    public static void bindAlias() {
        // Binds the stored alias under the type ACCOUNT, and unbindAlias must use the same type to
        // remove it. The result only arrives in the callback, where it is just logged.
        PushAgent.getInstance(AppHelper.getApplication())
                .setAlias(UserInfoStore.getAlias(), "ACCOUNT", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("AndroidApp", "umeng push 设置别名：" + isSuccess + "            s=>" + message);
                    }
                });
    }

    /**
     * 推送：解除绑定别名
     */
    public static void unbindAlias() {
        PushAgent.getInstance(AppHelper.getApplication())
                .deleteAlias(UserInfoStore.getAlias(), "ACCOUNT", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("AndroidApp", "umeng push 删除别名：" + isSuccess + "            s=>" + message);
                    }
                });

        // The alias is read for deleteAlias before this clear, so the deletion still names the old
        // account's alias.
        UserInfoStore.clear();
    }

    /**
     * 设置 Application 实例
     *
     * @param application Application
     */
    public static void setApplication(Application application) {
        INSTANCE.application = application;
    }

    /**
     * 获取 Application 实例，方便 Context 工作
     *
     * @return Context
     */
    public static Context getApplication() {
        return INSTANCE.application;
    }

    /**
     * 创建一个空数据时候默认的 View
     *
     * @param parent 作为父布局的列表
     * @return View
     */
    public static EmptyViewInfo createEmptyView(Context context, RecyclerView parent) {
        // The layout's root must be an EmptyViewInfo, or this cast throws ClassCastException.
        // attachToRoot false lets the parent supply layout params without adding the view to it.
        EmptyViewInfo emptyView = (EmptyViewInfo) LayoutInflater
                .from(context)
                .inflate(R.layout.default_empty_data_view, parent, false);
        // The three child views are looked up once here and kept on the view for callers to fill.
        emptyView.logoView = emptyView.findViewById(R.id.iv_logo);
        emptyView.tipsView = emptyView.findViewById(R.id.tv_tips);
        emptyView.actionView = emptyView.findViewById(R.id.tv_action);

        return emptyView;
    }
}
