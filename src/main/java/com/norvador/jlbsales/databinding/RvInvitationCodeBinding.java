package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.InvitationCodeItem;

/**
 * Base for an invitation code card row. The item and its presenter are held for the subclass to
 * bind and to dispatch clicks.
 */
public abstract class RvInvitationCodeBinding extends ViewDataBinding {

    public final View topDivider;
    public final ConstraintLayout rootLayout;
    public final View bottomDivider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView tagText;
    public final TextView countText;
    public final View footerDivider;
    protected InvitationCodeItem itemWrapper;
    protected Presenter itemListener;

    /**
     * Every view is stored, including the three dividers. The order of the parameters must match
     * the subclass's binding index order.
     */
    protected RvInvitationCodeBinding(Object bindingComponent, View root, int localFieldCount
            , View topDivider, ConstraintLayout rootLayout, View bottomDivider, TextView titleText, TextView subtitleText
            , TextView priceText, TextView tagText, TextView countText, View footerDivider) {
        super(bindingComponent, root, localFieldCount);
        this.topDivider = topDivider;
        this.rootLayout = rootLayout;
        this.bottomDivider = bottomDivider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.tagText = tagText;
        this.countText = countText;
        this.footerDivider = footerDivider;
    }

}
