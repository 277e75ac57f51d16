package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.briefing.ui.my.SysMsgItem;

/**
 * Holds a SysMsgItem under the name messageItem; it has no views of its own.
 */
public abstract class RvItemWantBuy2Binding extends ViewDataBinding {

    /**
     * Assigned by setMessageItem in the subclass, which also raises the item dirty bit.
     */
    protected SysMsgItem messageItem;

    protected RvItemWantBuy2Binding(Object bindingComponent, View view, int localFieldId) {
        super(bindingComponent, view, localFieldId);
    }
}
