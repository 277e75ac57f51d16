/*
 * Renders one want-to-buy row from a WantBuyItem: its time, title and description texts, and
 * whether the description is visible. Setters record what changed as bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, derives the
 * texts from item.wantBuy, and writes them only when the item changed or everything was
 * invalidated. Only the item affects what is shown.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.lornelio.malt.api.model.WantBuyInfo;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.ui.item.WantBuyItem;

public class RvItemWantBuyBindingImpl extends RvItemWantBuyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The header view has no binding expression, so mapBindings finds it by id and puts it at
        // index 4, which the constructor passes on as the ConstraintLayout.
        sViewsWithIds.put(R.id.header, 4);
    }
    // views
    @NonNull
    private final TextView timeText;
            /**
             * Starts with every bit set, so hasPendingBindings is true from creation; the
             * constructor's invalidateAll then narrows it to 0x4.
             */
            private long mDirtyFlags = -1;

    public RvItemWantBuyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's five views into an array indexed as the private
        // constructor expects: 0 card, 1 title, 2 description, 3 time, 4 header.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RvItemWantBuyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialCardView) bindings[0]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.cardView.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 means invalidate-all; together with 0x2 for the item, the 0x6 mask in
            // executeBindings matches either one.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          // Id 2 goes to setAdapter and id 3 to setItem; any other id returns false, which tells
          // the caller this layout has no such variable.
          if (2 == variableId) {
            setAdapter((Presenter) variable);
        }
        else if (3 == variableId) {
            setItem((WantBuyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setItem(@Nullable WantBuyItem item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setAdapter(@Nullable Presenter adapter) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during binding
        // sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field Item
        WantBuyItem item = mItem;
        long itemDirty = dirtyFlags & 0x6L;
        // field Item.wantBuy
        WantBuyInfo itemWantBuy;
        String wantBuyTime;
        String wantBuyName;
        String wantBuyDesc;
        boolean hasName;
        boolean hasDesc;

        if (itemDirty != 0) {
            if (item != null) {
                // read Item.wantBuy
                itemWantBuy = item.wantBuy;
            }
            else {
                itemWantBuy = null;
            }
            if (itemWantBuy != null) {
                wantBuyTime = itemWantBuy.time;
                wantBuyName = itemWantBuy.name;
                wantBuyDesc = itemWantBuy.desc;
            }
            else {
                wantBuyDesc = null;
                wantBuyTime = null;
                wantBuyName = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing item, a missing wantBuy or
            // an empty name all give hasName false.
            hasName = !TextUtils.isEmpty(wantBuyName);
            hasDesc = !TextUtils.isEmpty(wantBuyDesc);
        if(itemDirty != 0) {
            if(hasName) {
                    // Bit 0x10 marks that a name exists and selects the name-brand title; bit 0x8
                    // selects the content title. Both bits live only in the local copy.
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        }
        else {
            itemWantBuy = null;
            wantBuyDesc = null;
            hasName = false;
            hasDesc = false;
            wantBuyTime = null;
            wantBuyName = null;
        }
        // title: "name-brand" when a name is present, otherwise the content
        String title;
        if ((dirtyFlags & 0x10L) != 0) {
            String wantBuyBrand = itemWantBuy != null ? itemWantBuy.brand : null;
            // String concatenation turns a null brand into the text null: name "Tea" with a null
            // brand gives "Tea-null".
            title = wantBuyName + "-" + wantBuyBrand;
        }
        else {
            title = null;
        }
        String wantBuyContent = (dirtyFlags & 0x8L) != 0 && itemWantBuy != null ? itemWantBuy.content : null;
        if ((dirtyFlags & 0x6L) != 0) {
            // With no name, the title falls back to content, which is null when wantBuy is
            // missing, so the title text is cleared.
            if (!hasName) {
                title = wantBuyContent;
            }
        }
        else {
            title = null;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The views are written only when the item changed or everything was invalidated;
            // otherwise they keep what they already show.
            TextViewBindingAdapter.setText(this.timeText, wantBuyTime);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.descText, wantBuyDesc);
            VisibilityBinders.setVisibleIf(this.descText, hasDesc);
        }
    }

    /**
     * No observable fields are tracked, so every field change is reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
