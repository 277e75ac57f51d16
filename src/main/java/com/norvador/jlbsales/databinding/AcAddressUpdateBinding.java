/*
 * Declares the binding contract for a form layout: a subclass receives the inflated views through
 * the constructor and keeps seven of them as public final fields. It also holds the
 * ObservableBoolean that drives the layout's one variable, which callers hand in through
 * setChecked.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.solnorio.android.tabbar.TitleToolbar;

public abstract class AcAddressUpdateBinding extends ViewDataBinding {

    /**
     * Arguments arrive in the fixed order in which the subclass reads them from its bindings
     * array. Only the seven views stored below are kept; the other arguments reach no field.
     */
    protected AcAddressUpdateBinding(Object bindingComponent, View root, int localFieldCount
            , View contentDivider
            , EditText etDetail
            , EditText phoneEdit
            , EditText etReceiver
            , ImageView rightArrowImg
            , Switch defaultSwitch
            , TitleToolbar titleBar
            , TextView regionText
            , TextView tvReceiverLabel
            , TextView tvPhoneLabel
            , TextView tvRegionLabel
            , TextView tvDetailLabel
            , TextView submitText
            , TextView tvDefaultLabel
            , TextView tvTips
            , View viewLine1
            , View viewLine2) {
        super(bindingComponent, root, localFieldCount);
        this.etDetail = etDetail;
        this.phoneEdit = phoneEdit;
        this.etReceiver = etReceiver;
        this.defaultSwitch = defaultSwitch;
        this.regionText = regionText;
        this.submitText = submitText;
        this.tvDefaultLabel = tvDefaultLabel;
    }

    public final EditText etDetail;

    public final EditText phoneEdit;

    public final EditText etReceiver;

    public final Switch defaultSwitch;

    public final TextView regionText;

    public final TextView submitText;

    public final TextView tvDefaultLabel;

    protected ObservableBoolean mChecked;

    /**
     * The implementation stores the flag in mChecked, marks it dirty and requests a rebind so the
     * view follows it.
     */
    public abstract void setChecked(ObservableBoolean checked);

}
