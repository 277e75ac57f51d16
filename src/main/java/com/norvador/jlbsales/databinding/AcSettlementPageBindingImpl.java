/*
 * Concrete settlement-screen binding with no variables or observed fields. The public constructor
 * has mapBindings walk the root and fill a 22-slot array using the id table, and the private
 * constructor casts those slots into the base constructor's parameters. The dirty flag is set by
 * invalidateAll and cleared by executeBindings, and nothing is ever written to the views.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvador.jlbsales.R;

public class AcSettlementPageBindingImpl extends AcSettlementPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 21, with slot 0 for the root, which is why mapBindings is asked for
        // 22 entries; adding an id means giving it slot 22 and raising that count.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.cardTop, 2);
        sViewsWithIds.put(R.id.backImageOne, 3);
        sViewsWithIds.put(R.id.textFive, 4);
        sViewsWithIds.put(R.id.textSeven, 5);
        sViewsWithIds.put(R.id.textFour, 6);
        sViewsWithIds.put(R.id.textThree, 7);
        sViewsWithIds.put(R.id.cardBottom, 8);
        sViewsWithIds.put(R.id.listView, 9);
        sViewsWithIds.put(R.id.bottomDivider, 10);
        sViewsWithIds.put(R.id.cardMiddle, 11);
        sViewsWithIds.put(R.id.textNineDesc, 12);
        sViewsWithIds.put(R.id.textTwoDesc, 13);
        sViewsWithIds.put(R.id.textEightDesc, 14);
        sViewsWithIds.put(R.id.textNine, 15);
        sViewsWithIds.put(R.id.textTwo, 16);
        sViewsWithIds.put(R.id.backImage, 17);
        sViewsWithIds.put(R.id.textEight, 18);
        sViewsWithIds.put(R.id.textOneDesc, 19);
        sViewsWithIds.put(R.id.textOne, 20);
        sViewsWithIds.put(R.id.textSix, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * All bits are set at first; the value becomes 1 after the constructor's invalidateAll and 0
     * after executeBindings.
     */
    private long dirtyFlags = -1;


    public AcSettlementPageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Related views can sit far apart: payAmountText comes from slot 20 (R.id.textOne) and its
     * label from slot 19 (R.id.textOneDesc), and goodsCover takes slot 10, R.id.bottomDivider, as
     * a plain View.
     */
    private AcSettlementPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings order must follow the base constructor's parameter order; e.g. slot 17 is
        // couponArrow and goes first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.solnorio.android.tabbar.TitleToolbar) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            );
        // Slot 0 holds the layout's root view. Its tag is cleared, and setRootTag attaches this
        // binding to the root so the binding can later be found from that view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, once every field is assigned, so the first rebind it requests sees a fully
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id as set, though there are no variables to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered for observation, so there is no change to react to.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Only clears the flag; with no variables there is nothing to write.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
