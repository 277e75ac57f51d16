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
     * Only seven of the passed views are kept as fields. The others are not stored.
     */
    protected AcAddressUpdateBinding(Object bindingComponent, View root, int localFieldCount
            , View contentLayout
            , EditText nameEdit
            , EditText phoneEdit
            , EditText addressEdit
            , ImageView rightArrowImg
            , Switch defaultSwitch
            , TitleToolbar rootLayout
            , TextView nameText
            , TextView phoneText
            , TextView addressText
            , TextView subtitleText
            , TextView labelText1
            , TextView labelText2
            , TextView labelText3
            , TextView deleteButton
            , View rightArrowLayout
            , View confirmContainer) {
        super(bindingComponent, root, localFieldCount);
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.addressEdit = addressEdit;
        this.defaultSwitch = defaultSwitch;
        // labelText1 holds the view passed as nameText, not the labelText1 argument.
        this.labelText1 = nameText;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
    }

    public final EditText nameEdit;

    public final EditText phoneEdit;

    public final EditText addressEdit;

    public final Switch defaultSwitch;

    public final TextView labelText1;

    public final TextView labelText2;

    public final TextView labelText3;

    /**
     * This value is set through setChecked.
     */
    protected ObservableBoolean mChecked;

    public abstract void setChecked(ObservableBoolean checked);

}
