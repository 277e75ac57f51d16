/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true), and whose one-argument
 * setCurrentItem animates only after setSmoothScroll(true). Touch interception and handling reach
 * ViewPager only while pagingEnabled is true.
 */
package com.solnorio.android.disableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    private boolean smoothScroll = false;

    public DisableViewPager(Context context) {
        super(context);
    }

    public DisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 忽略传入的 smoothScroll，始终无动画切换
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false while paging is disabled leaves touches to the page's child views, so
        // taps inside pages still work.
        return pagingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return pagingEnabled && super.onTouchEvent(e);
    }

    @Override
    public void setCurrentItem(int item) {
        // This calls the parent's two-argument method directly, so the override above, which
        // forces false, does not swallow the smoothScroll flag.
        super.setCurrentItem(item, smoothScroll);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * 设置 setCurrentItem(int) 是否平滑滚动
     *
     * @param smoothScroll true 平滑滚动（有动画），false 立即切换（无动画）
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }
}
