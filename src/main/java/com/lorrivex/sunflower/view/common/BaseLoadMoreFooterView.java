/*
 * Footer view for a list that switches between a loading state and an end-of-list state. The
 * subclass supplies the layout, and it must contain load_more_progress and load_more_text, because
 * both state methods look those views up by id.
 */
package com.lorrivex.sunflower.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrivex.sunflower.view.R;

/**
 * 列表底部的加载更多视图：加载中显示进度，全部加载完显示结束提示
 */
public abstract class BaseLoadMoreFooterView extends FrameLayout {

    public BaseLoadMoreFooterView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Calls the subclass override from the superclass constructor, before the subclass's own
        // fields are assigned, so getLoadMoreLayoutResource must not rely on those fields.
        LayoutInflater.from(context).inflate(getLoadMoreLayoutResource(), this);
    }

    public abstract int getLoadMoreLayoutResource();

    public void showLoading() {
        findViewById(R.id.load_more_progress).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.load_more_text)).setText(R.string.load_more_loading);
    }

    public void showEnd() {
        findViewById(R.id.load_more_progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.load_more_text)).setText(R.string.load_more_end);
    }
}
