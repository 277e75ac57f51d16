/*
 * Builds and refreshes one supplier card from a SupplierCardItem. The avatar is loaded through
 * ImageBinders, and the name, shop age and introduction are set as text. The introduction view is
 * made visible only when it has text. setPresenter and setItem store their value, raise a dirty
 * bit and request a rebind. executeBindings takes and clears the bits under the object's lock,
 * derives every display value first and then writes the views. The card's click listener is
 * attached on a full rebind and hands the current presenter and item to the presenter on each tap.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.SupplierInfo;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.SupplierCardItem;
import com.solnorio.android.library.webase.util.DateUtils;

/**
 * Binds one supplier card of the shop list: avatar, name, shop age and introduction. A tap on the
 * card goes to the presenter with the current item.
 */
public class RvIvSupplierInfoBinding extends ViewDataBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final ImageView avatarImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView shopAgeText;
    @NonNull
    private final TextView introText;
    // variables
    @Nullable
    private Presenter presenter;
    @Nullable
    private SupplierCardItem item;
    // listeners
    private final View.OnClickListener cardClickListener;
    /**
     * Bit 0x1 presenter, 0x2 item, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * 5 is the number of bound views: the card and its four children, in the index order the
     * private constructor reads them.
     */
    public RvIvSupplierInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The tags are cleared once each view has been found. The closing invalidateAll sets the
     * full-rebind bit, so the first pass fills every view and attaches the click listener.
     */
    private RvIvSupplierInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.shopAgeText = (TextView) bindings[3];
        this.shopAgeText.setTag(null);
        this.introText = (TextView) bindings[4];
        this.introText.setTag(null);
        setRootTag(root);
        this.cardClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR. It replaces the -1 start value, and a full rebind
            // already does everything the item bit would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the presenter bit, which executeBindings
            // does not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (3 == variableId) {
            setItem((SupplierCardItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setPresenter(@Nullable Presenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 2 is announced before the rebind request. The presenter bit alone changes no
        // view, because the presenter is only read on a tap.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItem(@Nullable SupplierCardItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock. A setter that runs during this pass sets
        // its bit on the cleared mask and so gets a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupplierCardItem item = this.item;
        SupplierInfo supplier = null;
        String avatar = null;
        String name = null;
        String registerTime = null;
        String intro = null;
        String shopAgeTextValue = null;
        boolean hasIntro = false;

        // 0x6 is the item bit or a full rebind; a null supplier still gets the age line that
        // calculateAge gives for a null register time.
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                supplier = item.supplier;
            }
            if (supplier != null) {
                avatar = supplier.avatar;
                name = supplier.name;
                registerTime = supplier.registerTime;
                intro = supplier.intro;
            }
            shopAgeTextValue = DateUtils.calculateAge(registerTime) + "年老店";
            // For example, an intro of null or "" gives false, so setVisibleIf receives false for
            // the intro view, while any non-empty intro gives true. If calculateAge yields 3, the
            // age line reads "3年老店".
            hasIntro = !TextUtils.isEmpty(intro);
        }
        // The click listener is final, so attaching it on each full rebind is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cardView.setOnClickListener(cardClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Values are written only after all of them are computed. With a null item, the name
            // and intro texts are set to null and the intro view receives false.
            ImageBinders.loadImageWithPlaceholder(this.avatarImage, avatar);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.shopAgeText, shopAgeTextValue);
            TextViewBindingAdapter.setText(this.introText, intro);
            VisibilityBinders.setVisibleIf(this.introText, hasIntro);
        }
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        Presenter presenter = this.presenter;
        SupplierCardItem item = this.item;
        if (presenter != null) {
            // The item is sent even when it is null. Without a presenter, the tap does nothing.
            presenter.onItemClick(view, item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
