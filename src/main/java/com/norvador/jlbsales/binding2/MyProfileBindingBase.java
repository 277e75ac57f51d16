package com.norvador.jlbsales.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.briefing.ui.my.SysMsgItem;

/**
 * Holds a SysMsgItem under the name profile; it has no views of its own.
 */
public abstract class MyProfileBindingBase extends ViewDataBinding {

    protected SysMsgItem profile;

    protected MyProfileBindingBase(Object bindingComponent, View view, int localFieldId) {
        super(bindingComponent, view, localFieldId);
    }
}
