/*
 * Reserves room for the divider in getItemOffsets, and onDraw paints the drawable into those same
 * gaps. Every row gets a divider above it, except the first row, which gets one only with
 * showFirstDivider. Only the last row gets a divider below, and only with showLastDivider. Both
 * methods use hasDividerAbove and the drawable's intrinsic height, so the space reserved and the
 * space painted stay equal.
 */
package com.lorrivex.sunflower.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分割线：画在行与行之间，可选画在第一行之上、最后一行之下
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemDecoration(Context context, int dividerRes, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    private boolean hasDividerAbove(int position) {
        // Example: position 0 gets a top divider only when showFirstDivider is set, while position
        // 3 always gets one.
        return position > 0 || showFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Rows that are being removed or are not yet bound report NO_POSITION, and they get no
        // extra space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = hasDividerAbove(position) ? divider.getIntrinsicHeight() : 0;
        // With 5 items, only position 4 gets bottom space, and only when showLastDivider is set.
        outRect.bottom = showLastDivider && position == count - 1 ? divider.getIntrinsicHeight() : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Dividers span the padded content width, not the full view width.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (hasDividerAbove(position)) {
                // The divider fills the gap above the child and ends at its top edge. Example:
                // child top 200 and divider height 2 give vertical bounds 198 to 200.
                int bottom = child.getTop();
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(canvas);
            }
            if (showLastDivider && position == count - 1) {
                // Below the last row, the divider starts at the child's bottom edge and fills the
                // bottom offset reserved for it.
                int top = child.getBottom();
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
