/*
 * Stores an orientation and a reverse flag, then builds a LinearLayoutManager from them for each
 * context passed to create. linearLayout gives the vertical, non-reversed case. A new manager is
 * returned on every call, because a layout manager can serve only one RecyclerView.
 */
package com.lorrivex.sunflower.view.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表布局管理器的创建
 */
public class LayoutManagerFactory {

    private final int orientation;
    private final boolean reverseLayout;

    private LayoutManagerFactory(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /**
     * 纵向列表
     */
    public static LayoutManagerFactory linearLayout() {
        return new LayoutManagerFactory(RecyclerView.VERTICAL, false);
    }

    /**
     * orientation should be RecyclerView.HORIZONTAL or RecyclerView.VERTICAL; LinearLayoutManager
     * rejects any other value.
     */
    public static LayoutManagerFactory linearLayoutWithOrientation(int orientation, boolean reverseLayout) {
        return new LayoutManagerFactory(orientation, reverseLayout);
    }

    public RecyclerView.LayoutManager create(Context context) {
        return new LinearLayoutManager(context, orientation, reverseLayout);
    }
}
