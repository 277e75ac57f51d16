/*
 * Abstract data binding base that adds nothing of its own, passing the component, root view and
 * field count to ViewDataBinding.
 */
package com.lorrivex.sunflower.uniqueadapter.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBindingBase extends ViewDataBinding {
    protected ItemBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
