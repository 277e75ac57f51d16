/*
 * Immutable TabItem that returns the title and fragment given to its constructor; the same
 * Fragment instance comes back on every call.
 */
package com.solnorio.android.tabs.library.model;

import androidx.fragment.app.Fragment;

/**
 * tab 的标题与页面
 */
public class TabInfo implements TabItem {

    private final CharSequence title;
    private final Fragment fragment;

    public TabInfo(CharSequence title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
