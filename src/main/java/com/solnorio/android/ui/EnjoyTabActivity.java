/*
 * Base tab activity that installs the plain Toolbar with id child_toolbar as the action bar, calls
 * dismissLoading in onStop, and can require a second back press to exit. Subclasses set their
 * layout in initContent. initView then looks up the toolbar, applies the activity title and calls
 * onViewsReady.
 */
package com.solnorio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.support.library.BaseWeActivity;
import com.solnorio.android.user.library.R;

public abstract class EnjoyTabActivity extends BaseWeActivity {

    private long lastBackPressTime = 0L;
    private long currentBackPressTime = 0L;

    protected Toolbar toolbar;

    public abstract void initContent(Bundle savedInstanceState);

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    protected boolean isDoubleBackToExit(){
        return false;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        initContent(savedInstanceState);
        toolbar = findViewById(R.id.child_toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            setToolbarTitle(getActivityTitle());
        }
        onViewsReady();
    }

    public void onViewsReady(){

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isDoubleBackToExit() && keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackPressTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last recorded one only shows the toast and
            // records its time, while one within 2000 ms finishes through onBackPressed. The key
            // is consumed either way.
            if (currentBackPressTime - lastBackPressTime > 2000) {
                ToastUtils.showOnMainThread(this, getString(R.string.please_double_back_to_exit), Toast.LENGTH_SHORT);
                lastBackPressTime = currentBackPressTime;
            } else {
                superOnBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }

    @Override
    protected void beforeCreate() {
        BaseWeActivity.setStatusBarDarkMode(this, true);
    }

    public void setToolbarTitle(CharSequence title) {
        // Null or empty titles leave the toolbar text unchanged.
        if(toolbar != null && !TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }
}
