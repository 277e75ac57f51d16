/*
 * Abstract holder that exposes seven views of a test form as public fields: a title and three
 * pairs of an input with its action text. The constructor sets each field once from views the
 * subclass has found.
 */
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
    public final EditText uriInput;
    public final TextView openUriText;
    public final EditText webUrlInput;
    public final TextView openWebText;
    public final EditText tokenInput;
    public final TextView checkTokenText;

    /**
     * Views arrive in pairs, each input followed by its action text, and localFieldCount goes to
     * the base unchanged.
     */
    protected ActTestAppBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText, EditText uriInput, TextView openUriText, EditText webUrlInput
            , TextView openWebText, EditText tokenInput, TextView checkTokenText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.uriInput = uriInput;
        this.openUriText = openUriText;
        this.webUrlInput = webUrlInput;
        this.openWebText = openWebText;
        this.tokenInput = tokenInput;
        this.checkTokenText = checkTokenText;
    }
}
