/*
 * Concrete footer that supplies the default_load_more_view layout. The loading and end states come
 * from BaseLoadMoreFooterView.
 */
package com.lorrivex.sunflower.view.common;

import android.content.Context;

import com.lorrivex.sunflower.view.R;

/**
 * 默认的加载更多视图
 */
public class DefaultLoadMoreFooterView extends BaseLoadMoreFooterView {

    public DefaultLoadMoreFooterView(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreLayoutResource() {
        return R.layout.default_load_more_view;
    }
}
