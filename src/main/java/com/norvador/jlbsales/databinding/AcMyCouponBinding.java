/*
 * Abstract binding for a coupon screen that holds three views, a MagicIndicator tab strip, a
 * ViewPager and an ImageView, which a subclass looks up and passes to the constructor.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class AcMyCouponBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator tabIndicator;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final ImageView backImage;

    protected AcMyCouponBinding(Object bindingComponent, View root, int localLayoutId
      , MagicIndicator tabIndicator
      , ViewPager pager
      , ImageView backImage
    ) {
        // localLayoutId is passed to ViewDataBinding as its count of observed local fields; the
        // subclass passes 0.
        super(bindingComponent, root, localLayoutId
        );
        this.tabIndicator = tabIndicator;
        this.pager = pager;
        this.backImage = backImage;
    }




}
