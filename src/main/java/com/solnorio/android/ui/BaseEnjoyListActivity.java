/*
 * Base list activity that switches between a RecyclerView and an empty view as the adapter's
 * contents change, and starts loading once creation finishes. Subclasses set the layout in
 * initContent, assign adapter and recyclerView, then call setEmptyView. From then on, an adapter
 * observer re-evaluates visibility on each change, insert or removal. After onPostCreate, the page
 * size is configured and loadData runs.
 */
package com.solnorio.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lornelio.malt.api.config.AppConfig;
import com.solnorio.android.support.library.BaseWeActivity;
import com.solnorio.android.tabbar.TitleToolbar;
import com.solnorio.android.user.library.R;

public abstract class BaseEnjoyListActivity<T extends Item> extends BaseWeActivity {

    protected TitleToolbar titleToolbar;
    public View emptyView;
    public RecyclerView recyclerView;
    public BaseRvAdapter<T> adapter;

    private boolean adapterObserverRegistered = false;

    private void registerAdapterObserver() {
        // Registration happens only here, so the adapter must be assigned before setEmptyView is
        // called; the flag keeps a second call from registering the observer twice.
        if(adapterObserverRegistered || emptyView == null || adapter == null)
            return;

        adapterObserverRegistered = true;
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        registerAdapterObserver();
    }

    /**
     * 更新空布局显示
     */
    protected void updateEmptyState() {
        if(emptyView == null || adapter == null)
            return;

        // The list counts as empty when it has no items, or only one item that is the adapter's
        // own empty row; recyclerView must be non-null by then.
        if (adapter.getItemCount() == 0 ||
                (adapter.getItemCount() == 1 && adapter.isShowingEmptyView())) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Item range changes and moves are not overridden, so they leave visibility as it is.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            updateEmptyState();
        }
    };

    @Override
    protected void beforeCreate() {
        BaseWeActivity.setStatusBarDarkMode(this, true);
    }

    public abstract void initContent(Bundle savedInstanceState);
    public abstract void loadData();

    @Override
    public final void initView(Bundle savedInstanceState) {
        initContent(savedInstanceState);
        titleToolbar = findViewById(R.id.toolbar_main);
        if(titleToolbar != null) {
            setSupportActionBar(titleToolbar.getToolbar());
            setToolbarTitle(getActivityTitle());
        }

        // Called last, once the content and toolbar are in place, as the subclass hook.
        onViewsReady();
    }

    public void onViewsReady(){

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views from initView exist when loadData starts.
        initPageConfig(AppConfig.maxPageSize);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setToolbarTitle(CharSequence title) {
        if(titleToolbar != null && !TextUtils.isEmpty(title)) {
            titleToolbar.setTitle(title);
        }
    }
}
