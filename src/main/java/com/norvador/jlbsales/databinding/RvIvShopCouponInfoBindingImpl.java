/*
 * Fills a two-coupon row from a ShopCouponItem and sends clicks on either half to a Presenter.
 * setPresenter and setWrapper store their variable, set a dirty bit and request a rebind.
 * executeBindings snapshots the bits, walks from the item to the wrapper info to each coupon, and
 * derives each side's text, colours, icon and stamp visibility from that coupon's hasReceived
 * flag. The left and right layouts each get an ItemClickListener whose id leads onItemClick to the
 * Presenter. Both the setters and the bind touch the dirty bits, so every access to them is
 * synchronized.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.WrapperShopCouponInfo;
import com.google.android.material.card.MaterialCardView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.ui.item.ShopCouponItem;
import com.norvador.jlbsales.listener.ItemClickListener;

import me.grantland.widget.AutofitTextView;

/**
 * Binds one row showing two coupons side by side, the first from wrapper.shopCoupon.leftCoupon and the
 * second from wrapper.shopCoupon.rightCoupon. Both halves click through to the same Presenter.
 */
public class RvIvShopCouponInfoBindingImpl extends RvIvShopCouponInfoBinding implements ItemClickListener.ItemClickCallback {

    /**
     * Both are null, so there are no included layouts and no views found by id alone; mapBindings
     * finds every view through its slot.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    /**
     * The root comes from slot 0. It receives no bound value and only has its tag cleared.
     */
    private final LinearLayout rootLayout;

    private final ImageView rightIcon;

    private final TextView rightUnitText;

    private final MaterialCardView leftCard;

    private final AutofitTextView leftAmountText;

    private final TextView leftUnitText;

    private final ImageView leftIcon;

    private final ImageView leftStamp;

    private final MaterialCardView rightCard;
    private final AutofitTextView rightAmountText;
    private final AutofitTextView rightHintText;
    private final ImageView rightStamp;
    private final AutofitTextView leftHintText;
    /**
     * Id 1 goes with the left half and id 2 with the right, matching the cases in onItemClick.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    /**
     * Bit 1 marks the presenter, bit 2 the wrapper, and bit 4 a full rebind. The start value -1 is
     * overwritten with 4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public RvIvShopCouponInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots are requested, matching the indices 0 to 14 cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 3 must match the ids passed to notifyPropertyChanged in setPresenter and
        // setWrapper. Any other id returns false so the caller knows the variable does not belong
        // to this layout.
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        } else if (3 == variableId) {
            setWrapper((ShopCouponItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under one lock keeps a bit set by a concurrent setter for
        // the next bind rather than losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ShopCouponItem wrapper = this.viewModel;
        WrapperShopCouponInfo wrapperInfo = null;
        CouponInfo model1Info = null;
        CouponInfo model2Info = null;
        String model1String = null;
        String model2String = null;
        Drawable leftIconDrawable = null;
        int model2TextColor = 0;
        int model1TextColor = 0;
        int model1AccentColor = 0;
        boolean model2NotNull = false;
        boolean model2HasReceived = false;
        boolean model1HasReceived = false;
        int model2AccentColor = 0;
        Drawable rightIconDrawable = null;
        // Mask 6 means a wrapper change (2) or a full rebind (4). A presenter-only change (1)
        // skips all of this, because no view shows the presenter.
        if ((dirtyFlags & 6) != 0) {
            // Each step is null-guarded, so a null item, wrapper info or coupon leaves that side
            // with null text and hasReceived false.
            if (wrapper != null) {
                wrapperInfo = wrapper.shopCoupon;
            }
            if (wrapperInfo != null) {
                model1Info = wrapperInfo.leftCoupon;
                model2Info = wrapperInfo.rightCoupon;
            }
            if (model1Info != null) {
                model1HasReceived = model1Info.hasReceived;
                model1String = model1Info.getDiscountText();
            }
            if ((dirtyFlags & 6) != 0) {
                if (model1HasReceived) {
                    dirtyFlags |= 0x10L | 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 8L | 0x80L | 0x200L;
                }
            }
            if (model2Info != null) {
                model2HasReceived = model2Info.hasReceived;
                model2String = model2Info.getDiscountText();
            }
            if ((dirtyFlags & 6) != 0) {
                if (model2HasReceived) {
                    dirtyFlags |= 0x40L | 0x1000L | 0x4000L;
                } else {
                    dirtyFlags |= 0x20L | 0x800L | 0x2000L;
                }
            }
            // This is computed from model2Info itself, not from its fields, so the right half's
            // visibility depends only on whether a right coupon exists.
            model2NotNull = model2Info != null;
            // Each side's colours and icon depend only on that side's hasReceived. For example, if
            // the left coupon is received and the right is not, the left side gets the received
            // text colour, accent and icon while the right keeps the unreceived variants.
            if (model1HasReceived) {
                // A received coupon uses the same colour literal for its text and its accent, so a
                // received side has no separate accent colour.
                model1TextColor = Color.parseColor("#A5A5A5");
            } else {
                model1TextColor = Color.parseColor("#000000");
            }
            if (model1HasReceived) {
                model1AccentColor = Color.parseColor("#A5A5A5");
            } else {
                model1AccentColor = Color.parseColor("#FFCB00");
            }
            if (model1HasReceived) {
                leftIconDrawable = getDrawableFromResource(this.leftIcon, R.drawable.ic_coupon_received);
            } else {
                leftIconDrawable = getDrawableFromResource(this.leftIcon, R.drawable.ic_coupon_receive);
            }
            if (model2HasReceived) {
                model2TextColor = Color.parseColor("#A5A5A5");
            } else {
                model2TextColor = Color.parseColor("#000000");
            }
            if (model2HasReceived) {
                rightIconDrawable = getDrawableFromResource(this.rightIcon, R.drawable.ic_coupon_received);
            } else {
                rightIconDrawable = getDrawableFromResource(this.rightIcon, R.drawable.ic_coupon_receive);
            }
            if (model2HasReceived) {
                model2AccentColor = Color.parseColor("#A5A5A5");
            } else {
                model2AccentColor = Color.parseColor("#FFCB00");
            }
        }
        // Listeners are attached only on a full rebind because they never change; the
        // constructor's invalidateAll ensures this runs on the first bind.
        if ((dirtyFlags & 4) != 0) {
            this.leftLayout.setOnClickListener(firstClickListener);
            this.rightLayout.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            // Values are applied only under the same mask 6 that computed them; outside it the
            // locals hold defaults.
            VisibilityBinders.setInvisibleIf(this.rightLayout, model2NotNull);
            TextViewBindingAdapter.setText(this.rightAmountText, model2String);
            this.rightAmountText.setTextColor(model2AccentColor);
            this.rightUnitText.setTextColor(model2AccentColor);
            // setCouponHint receives the whole coupon, which may be null when that side has no
            // coupon.
            ViewBinders.setCouponHint(this.rightHintText, model2Info);
            this.rightHintText.setTextColor(model2TextColor);
            ImageViewBindingAdapter.setImageDrawable(this.rightIcon, rightIconDrawable);
            VisibilityBinders.setVisibleIf(this.rightStamp, model2HasReceived);
            // The left stroke, amount and unit share the accent colour, while the left hint uses
            // the text colour.
            this.leftCard.setStrokeColor(model1AccentColor);
            TextViewBindingAdapter.setText(this.leftAmountText, model1String);
            this.leftAmountText.setTextColor(model1AccentColor);
            this.leftUnitText.setTextColor(model1AccentColor);
            ViewBinders.setCouponHint(this.leftHintText, model1Info);
            this.leftHintText.setTextColor(model1TextColor);
            ImageViewBindingAdapter.setImageDrawable(this.leftIcon, leftIconDrawable);
            VisibilityBinders.setVisibleIf(this.leftStamp, model1HasReceived);
            // rightCard uses model2AccentColor, not model2TextColor, so its stroke follows the
            // accent colour rather than the body text colour.
            this.rightCard.setStrokeColor(model2AccentColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment drops pending bits 1 and 2. That is harmless, because 4 passes both
            // masks in executeBindings.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Slot 1 is the left layout and slot 8 the right. Each cast must match the element type in its
     * slot, or construction fails with ClassCastException.
     */
    private RvIvShopCouponInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[8]
        );
        // mapBindings used these tags to find the views; setting them to null after the casts
        // clears them from the views.
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightAmountText = (AutofitTextView) bindings[10];
        this.rightAmountText.setTag(null);
        this.rightUnitText = (TextView) bindings[11];
        this.rightUnitText.setTag(null);
        this.rightHintText = (AutofitTextView) bindings[12];
        this.rightHintText.setTag(null);
        this.rightIcon = (ImageView) bindings[13];
        this.rightIcon.setTag(null);
        this.rightStamp = (ImageView) bindings[14];
        this.rightStamp.setTag(null);
        this.leftCard = (MaterialCardView) bindings[2];
        this.leftCard.setTag(null);
        this.leftAmountText = (AutofitTextView) bindings[3];
        this.leftAmountText.setTag(null);
        this.leftUnitText = (TextView) bindings[4];
        this.leftUnitText.setTag(null);
        this.leftHintText = (AutofitTextView) bindings[5];
        this.leftHintText.setTag(null);
        this.leftIcon = (ImageView) bindings[6];
        this.leftIcon.setTag(null);
        this.leftStamp = (ImageView) bindings[7];
        this.leftStamp.setTag(null);
        this.rightCard = (MaterialCardView) bindings[9];
        this.rightCard.setTag(null);
        // Registers this binding on the root view so it can be retrieved from that view.
        setRootTag(root);
        // The listeners exist before invalidateAll, so the first bind attaches assigned listeners.
        this.firstClickListener = new ItemClickListener(this, 1);
        this.secondClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Writes the inherited adapter field. Only onItemClick reads the Presenter, at click time, so
     * bit 1 triggers a rebind that changes no view.
     */
    public void setPresenter(Presenter presenter) {
        this.adapter = presenter;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Writes the inherited viewModel field and sets bit 2, which refreshes both coupon halves on
     * the next bind but leaves the listeners alone.
     */
    public void setWrapper(ShopCouponItem wrapper) {
        this.viewModel = wrapper;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        switch (callbackId) {
            case 1: {
                final Presenter adapterItem = this.adapter;
                final ShopCouponItem wrapperItem = this.viewModel;
                if (adapterItem != null) {
                    adapterItem.onItemClick(view, wrapperItem);
                }
                break;
            }
            case 2: {
                final Presenter adapterItem = this.adapter;
                final ShopCouponItem wrapperItem = this.viewModel;
                if (adapterItem != null) {
                    adapterItem.onItemClick(view, wrapperItem);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
