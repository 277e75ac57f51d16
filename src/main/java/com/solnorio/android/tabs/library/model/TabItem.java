/*
 * Contract a tab source implements: a title and its page fragment.
 */
package com.solnorio.android.tabs.library.model;

import androidx.fragment.app.Fragment;

/**
 * 一个 tab：标题与对应的页面
 */
public interface TabItem {

    CharSequence getTitle();

    Fragment getFragment();
}
