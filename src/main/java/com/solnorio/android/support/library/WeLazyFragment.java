/*
 * onLazyLoad runs only when lazyLoad finds all four conditions true, and both onResume and
 * setUserVisibleHint(true) re-check them, since either may come last.
 */
package com.solnorio.android.support.library;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载的页面片段：视图创建后调用 initViews、initData；显示后每次对用户可见时调用
 * onLazyLoad，加载过后变为不可见时调用 onLazyUnload
 */
public class WeLazyFragment extends BaseWeFragment {

    private boolean viewCreated;
    private boolean lazyLoaded;

    public void initViews() {
    }

    public void initData() {
    }

    public void onLazyLoad() {
    }

    public void onLazyUnload() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else if (lazyLoaded) {
            lazyLoaded = false;
            onLazyUnload();
        }
    }

    private void lazyLoad() {
        // lazyLoaded blocks repeats; e.g. an off-screen pager page resumes with a false hint and
        // is skipped, then loads when the hint turns true.
        if (viewCreated && isResumed() && getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags reset so a recreated view loads again; onLazyUnload is not called here.
        viewCreated = false;
        lazyLoaded = false;
    }
}
