/*
 * A RecyclerView that can cap its height. When maxHeight is above 0, onMeasure replaces the height
 * spec with AT_MOST maxHeight, so the list wraps its content up to that height and scrolls beyond
 * it.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's spec is dropped entirely: with maxHeight 600 and a parent giving
            // EXACTLY 800, the list is measured at most 600 tall.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * In pixels; the default 0 means no cap, and the setter does not request a new layout, so it
     * is best set before measuring.
     */
    private int maxHeight;

    public void setMaxHeight(int height) {
        maxHeight = height;
    }
}
