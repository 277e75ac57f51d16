package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Base for a three-field edit form with a submit text. The enabled state is an ObservableBoolean so
 * the subclass can react when it changes.
 */
public abstract class AcWantBuyUpdateBinding extends ViewDataBinding {

    public final EditText brandInput;
    public final EditText descInput;
    public final EditText nameInput;
    public final TextView submitText;
    /**
     * Holds the last flag passed to setFlag. It may be null, which the subclass binds as disabled.
     */
    protected ObservableBoolean enabledFlag;

    /**
     * Several views, such as the labels, toolbar and divider, are accepted but not kept. Only
     * the edits and the submit text are exposed.
     */
    protected AcWantBuyUpdateBinding(Object bindingComponent, View root, int localFieldCount
            , View formDivider, EditText brandInput, EditText descInput, EditText nameInput, TitleToolbar titleBar
            , TextView descLabel, TextView brandLabel, TextView nameLabel, TextView submitText) {
        super(bindingComponent, root, localFieldCount);
        this.brandInput = brandInput;
        this.descInput = descInput;
        this.nameInput = nameInput;
        this.submitText = submitText;
    }

    /**
     * The subclass observes the flag, so later set() calls restyle the submit text without another
     * setFlag.
     */
    public abstract void setFlag(ObservableBoolean flag);

}
