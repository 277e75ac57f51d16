package com.norvador.jlbsales.binding2;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Base for a tab layout: indicator plus pager; the toolbar argument is accepted but not stored.
 */
public abstract class TabToolbarBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator tabIndicator;
    @NonNull
    public final ViewPager pager;

    protected TabToolbarBinding(Object bindingComponent, android.view.View root, int localLayoutId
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
