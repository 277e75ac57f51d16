package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Base for a three-field edit form with a hint line. The enabled state is an ObservableBoolean so
 * the subclass can react when it changes.
 */
public abstract class AcWantBuyUpdateBinding extends ViewDataBinding {

    public final EditText firstEdit;
    public final EditText secondEdit;
    public final EditText thirdEdit;
    public final TextView hintText;
    protected ObservableBoolean enabledFlag;

    /**
     * Several views, such as the labels, toolbar and save text, are accepted but not kept. Only
     * the edits and the hint are exposed.
     */
    protected AcWantBuyUpdateBinding(Object bindingComponent, View root, int localFieldCount
            , View bottomDivider, EditText firstEdit, EditText secondEdit, EditText thirdEdit, TitleToolbar navigationBar
            , TextView saveText, TextView firstLabel, TextView secondLabel, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.hintText = hintText;
    }

    public abstract void setFlag(ObservableBoolean flag);

}
