/*
 * Binds a fixed tab list to a view pager and tracks the selected index across state saves. The
 * constructor only attaches an empty adapter. onCreate must then be called to add the tabs and
 * select either tab 0 or the index that onSaveInstanceState stored under mCurrentTabIndex.
 */
package com.solnorio.android.tabs.library;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solnorio.android.tabs.library.model.TabInfo;

import java.util.List;

public class TabPagerController {

    protected ViewPager viewPager;
    protected TabFragmentAdapter<TabInfo> adapter;
    private int currentTab = -1;
    private List<TabInfo> tabs;

    public TabPagerController(FragmentManager fm, ViewPager viewPager, List<TabInfo> tabs){
        this.viewPager = viewPager;
        adapter = new TabFragmentAdapter<>(fm);
        this.tabs = tabs;
        this.viewPager.setAdapter(adapter);
    }

    private void initTabs(Bundle savedInstanceState) {
        adapter.addTabs(tabs);
        currentTab = 0;
        if(savedInstanceState==null) {
            setCurrentTab(currentTab);
        } else {
            // Falls back to 0 when the bundle holds no saved index.
            currentTab = savedInstanceState.getInt("mCurrentTabIndex", currentTab);
            setCurrentTab(currentTab);
        }
    }

    public void selectTab(int pos){
        // Reselecting the current index is ignored; other values go straight to the pager without
        // a range check.
        if(currentTab == pos)
            return;

        currentTab = pos;
        setCurrentTab(currentTab);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mCurrentTabIndex", currentTab);
    }

    private synchronized void setCurrentTab(int index) {
        // Exceptions from setCurrentItem are caught and dropped, so callers see no error.
        try {
            viewPager.setCurrentItem(index);
        } catch (Exception e) {

        }

    }

    public void onCreate(Bundle savedInstanceState) {
        initTabs(savedInstanceState);
    }

}
