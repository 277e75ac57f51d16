/*
 * Base screen that runs beforeCreate, the framework's onCreate, then initView; it holds one
 * reusable loading dialog and a composite of Rx subscriptions, both released in onDestroy.
 * BaseWeFragment reaches the same dialog through its host.
 */
package com.solnorio.android.support.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有页面的基类：创建时调用 initView，提供加载框、请求订阅管理与 Intent 参数读取
 */
public abstract class BaseWeActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Dialog loadingDialog;
    protected int maxPageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the framework's own onCreate and any state restore.
        beforeCreate();
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    protected void beforeCreate() {
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract String getActivityTitle();

    /**
     * 读取 Intent 中的参数，类型不符或不存在时返回 null
     */
    public <T> T getIntentExtra(Class<T> type, String key) {
        Intent intent = getIntent();
        // A missing Intent or missing extras yields null; Bundle.get does no conversion.
        Object value = intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
        // isInstance is false for null and for other types, e.g. an Integer extra read with
        // Long.class gives null.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void showLoading() {
        // Created once and reused; not cancelable, so the back key does not close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Skipped while finishing or already shown, so repeated calls are harmless.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 显示加载框，最多显示给定的毫秒数
     */
    public void showTimedLoading(int millis) {
        showLoading();
        // Posts dismissLoading on the decor view after millis; dismissLoading does nothing if the
        // dialog is already closed.
        getWindow().getDecorView().postDelayed(this::dismissLoading, millis);
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    public void initPageConfig(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 状态栏使用深色文字与图标
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and the other visibility flags are kept; setting
        // it gives dark status bar icons.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the window still exists, then disposes every subscription so no
        // result reaches a destroyed screen; clear leaves the composite reusable.
        dismissLoading();
        disposables.clear();
        super.onDestroy();
    }
}
