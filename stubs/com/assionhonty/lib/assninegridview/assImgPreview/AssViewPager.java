// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): the ViewPager of
// the image preview. Zoomable images inside a ViewPager can make its touch interception throw
// "pointerIndex out of range"; this one ignores such a touch instead of crashing.
package com.assionhonty.lib.assninegridview.assImgPreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AssViewPager extends ViewPager {

    public AssViewPager(Context context) {
        super(context);
    }

    public AssViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
