/*
 * Base activity that installs an optional TitleToolbar as the action bar, shows a response's
 * message as a toast, and can require a second back press to exit. Subclasses supply their layout
 * in initContent. initView then finds toolbar_main, installs its inner Toolbar and applies the
 * activity title. Double-back exit is off unless isDoubleBackToExit is overridden to return true.
 */
package com.solnorio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.lornelio.malt.api.model.CommonResponse;
import com.solnorio.android.common.EventLogger;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.support.library.BaseWeActivity;
import com.solnorio.android.tabbar.TitleToolbar;
import com.solnorio.android.user.library.R;

public abstract class BaseEnjoyActivity extends BaseWeActivity {
    static {
        // Runs once at class load, enabling vector drawable resources through AppCompat for every
        // subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private long lastBackPressTime = 0L;
    private long currentBackPressTime = 0L;

    protected TitleToolbar titleToolbar;

    public abstract void initContent(Bundle savedInstanceState);

    protected boolean isDoubleBackToExit(){
        return false;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // initContent runs first because the toolbar lookup below needs the content view it sets.
        initContent(savedInstanceState);
        titleToolbar = findViewById(R.id.toolbar_main);
        if(titleToolbar != null) {
            setSupportActionBar(titleToolbar.getToolbar());
            setToolbarTitle(getActivityTitle());
        }
    }

    protected void superOnBackPressed() {
        super.onBackPressed();
    }

    public void clearTitle() {
        if(titleToolbar != null){
            titleToolbar.setTitle("");
        }
    }

    public void setTitleRes(int title){
        if(titleToolbar != null) {
            titleToolbar.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isDoubleBackToExit() && keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackPressTime = System.currentTimeMillis();
            // Presses more than 2000 ms apart only show a hint. For example, a first press at
            // 10000 ms after a last of 0 shows the toast and records 10000; a second press at
            // 11500, 1500 ms later, finishes through onBackPressed.
            if (currentBackPressTime - lastBackPressTime > 2000) {
                ToastUtils.showOnMainThread(this, getString(R.string.please_double_back_to_exit), Toast.LENGTH_SHORT);
                lastBackPressTime = currentBackPressTime;
            } else {
                superOnBackPressed();
            }
            // The back key is consumed in both branches.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void beforeCreate() {
        BaseWeActivity.setStatusBarDarkMode(this, true);
    }

    public void setToolbarTitle(CharSequence title) {
        // Null or empty titles are ignored, leaving the current text.
        if(titleToolbar != null && !TextUtils.isEmpty(title)) {
            titleToolbar.setTitle(title);
        }
    }

    public void showResponseError(CommonResponse response) {
        if(response != null) {
            // An empty msgInfo falls back to the generic failure string; a null response is only
            // logged.
            if(TextUtils.isEmpty(response.msgInfo)) {
                ToastUtils.showLong(this, R.string.rsp_failure);
            } else {
                ToastUtils.showLong(this, response.msgInfo);
            }
        } else {
            EventLogger.log("response is null");
        }
    }
}
