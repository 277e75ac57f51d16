/*
 * Abstract binding for an order screen that keeps a MagicIndicator tab strip and a ViewPager as
 * public fields. The TitleToolbar passed to the constructor is accepted but not stored, so callers
 * cannot reach it through this binding.
 */
package com.norvador.jlbsales.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class AcMyOrderBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator tabIndicator;
    @NonNull
    public final ViewPager pager;

    protected AcMyOrderBinding(Object bindingComponent, android.view.View root, int localLayoutId
      , MagicIndicator tabIndicator
      , ViewPager pager
      , com.solnorio.android.tabbar.TitleToolbar toolbar
    ) {
        super(bindingComponent, root, localLayoutId
        );
        this.tabIndicator = tabIndicator;
        this.pager = pager;
    }




}
