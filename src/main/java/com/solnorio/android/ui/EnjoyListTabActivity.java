/*
 * Tab activity variant that, once onPostCreate has finished the parent's creation, sets the page
 * configuration to the app-wide maximum page size and then calls the subclass's loadData.
 */
package com.solnorio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lornelio.malt.api.config.AppConfig;
import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Tab activity that starts loading after creation. setToolbarTitle here uses this class's titleToolbar,
 * not the parent's toolbar.
 */
public abstract class EnjoyListTabActivity<T extends Item> extends EnjoyTabActivity {

    /**
     * The parent's initView calls setToolbarTitle after initContent, so a subclass must assign
     * this field inside initContent for the activity title to appear.
     */
    protected TitleToolbar titleToolbar;

    public abstract void loadData();

    @Override
    public void setToolbarTitle(CharSequence title) {
        if(titleToolbar != null && !TextUtils.isEmpty(title)) {
            titleToolbar.setTitle(title);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initPageConfig(AppConfig.maxPageSize);
        loadData();
    }

}
