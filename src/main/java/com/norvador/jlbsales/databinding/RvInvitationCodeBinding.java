/*
 * Abstract base binding for an invitation code row: it exposes nine views as public final fields
 * and holds the item and presenter variables that its subclass binds and hands to clicks.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.InvitationCodeItem;

public abstract class RvInvitationCodeBinding extends ViewDataBinding {

    public final View topSpace;
    public final ConstraintLayout rootLayout;
    public final View bottomDivider;
    public final TextView titleText;
    public final TextView codeText;
    public final TextView copyText;
    public final TextView shareText;
    public final TextView activatedText;
    public final View bottomSpace;
    /**
     * Read by the subclass both while binding and at click time, so a click sends the item most
     * recently set.
     */
    protected InvitationCodeItem itemWrapper;
    protected Presenter itemListener;

    /**
     * Every view is stored, including the divider and the two spaces. The order of the parameters
     * must match the subclass's binding index order.
     */
    protected RvInvitationCodeBinding(Object bindingComponent, View root, int localFieldCount
            , View topSpace, ConstraintLayout rootLayout, View bottomDivider, TextView titleText, TextView codeText
            , TextView copyText, TextView shareText, TextView activatedText, View bottomSpace) {
        // The local field count passes straight to ViewDataBinding, which sizes its observable
        // registrations from it.
        super(bindingComponent, root, localFieldCount);
        this.topSpace = topSpace;
        this.rootLayout = rootLayout;
        this.bottomDivider = bottomDivider;
        this.titleText = titleText;
        this.codeText = codeText;
        this.copyText = copyText;
        this.shareText = shareText;
        this.activatedText = activatedText;
        this.bottomSpace = bottomSpace;
    }

}
