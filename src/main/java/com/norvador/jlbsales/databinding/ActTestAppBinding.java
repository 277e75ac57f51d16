package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a form of three inputs, each with an action text, under a title. No variables.
 */
public abstract class ActTestAppBinding extends ViewDataBinding {

    public final TextView titleText;
    public final EditText passwordInput;
    public final TextView hintText;
    public final EditText confirmInput;
    public final TextView subtitleText;
    public final EditText phoneInput;
    public final TextView footerText;

    protected ActTestAppBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText, EditText passwordInput, TextView hintText, EditText confirmInput
            , TextView subtitleText, EditText phoneInput, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.passwordInput = passwordInput;
        this.hintText = hintText;
        this.confirmInput = confirmInput;
        this.subtitleText = subtitleText;
        this.phoneInput = phoneInput;
        this.footerText = footerText;
    }
}
