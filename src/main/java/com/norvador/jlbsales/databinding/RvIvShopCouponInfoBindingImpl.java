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

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout rootLayout;

    private final ImageView leftIcon;

    private final TextView titleLabel;

    private final MaterialCardView cardView;

    private final AutofitTextView descText;

    private final TextView labelText;

    private final ImageView iconLeft;

    private final ImageView iconRight;

    private final MaterialCardView altCardView;
    private final AutofitTextView titleText;
    private final AutofitTextView valueText;
    private final ImageView statusIcon;
    private final AutofitTextView amountText;
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;
    /**
     * Starts at -1 so that every bit is set and the first executeBindings pass binds everything.
     * Bit 1 means the item changed, bit 2 the wrapper, and bit 4 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public RvIvShopCouponInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the number of views in the layout, which is bindings[0] through bindings[14] in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 3 must match the ids passed to notifyPropertyChanged in setItem and
        // setWrapper. Any other id returns false so the caller knows the variable does not belong
        // to this layout.
        if (2 == variableId) {
            setItem((Presenter) variable);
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
        // The flags are copied and cleared under the lock, so a setter that runs during the bind
        // sets a fresh bit and schedules another pass instead of being lost.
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
        Drawable iconLeftDrawable = null;
        int colorModel2 = 0;
        int colorModel1 = 0;
        int model1Color = 0;
        boolean model2NotNull = false;
        boolean model2HasReceived = false;
        boolean model1HasReceived = false;
        int model2Color = 0;
        Drawable leftIconDrawable = null;
        // The mask 6 means the wrapper changed (2) or everything was invalidated (4). A change to
        // the Presenter alone (1) does no view work because clicks read this.adapter at click
        // time.
        if ((dirtyFlags & 6) != 0) {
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
            // The bits OR'd in here and below only mark which branch was taken. Nothing later in
            // this method tests them.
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
            // A missing second coupon leaves rightLayout to the rule applied by setInvisibleIf,
            // while the first coupon has no such guard.
            model2NotNull = model2Info != null;
            // A coupon that has already been received is drawn in grey #A5A5A5 throughout.
            // Otherwise the text is black and the accent and stroke are #FFCB00.
            if (model1HasReceived) {
                colorModel1 = Color.parseColor("#A5A5A5");
            } else {
                colorModel1 = Color.parseColor("#000000");
            }
            if (model1HasReceived) {
                model1Color = Color.parseColor("#A5A5A5");
            } else {
                model1Color = Color.parseColor("#FFCB00");
            }
            if (model1HasReceived) {
                iconLeftDrawable = getDrawableFromResource(this.iconLeft, R.drawable.ic_coupon_received);
            } else {
                iconLeftDrawable = getDrawableFromResource(this.iconLeft, R.drawable.ic_coupon_receive);
            }
            if (model2HasReceived) {
                colorModel2 = Color.parseColor("#A5A5A5");
            } else {
                colorModel2 = Color.parseColor("#000000");
            }
            if (model2HasReceived) {
                leftIconDrawable = getDrawableFromResource(this.leftIcon, R.drawable.ic_coupon_received);
            } else {
                leftIconDrawable = getDrawableFromResource(this.leftIcon, R.drawable.ic_coupon_receive);
            }
            if (model2HasReceived) {
                model2Color = Color.parseColor("#A5A5A5");
            } else {
                model2Color = Color.parseColor("#FFCB00");
            }
        }
        // Click listeners only need attaching once, on a full invalidation, because the listener
        // objects are final and never replaced.
        if ((dirtyFlags & 4) != 0) {
            // leftLayout gets callback 1 and rightLayout gets callback 2, matching the ids given
            // to ItemClickListener in the constructor.
            this.leftLayout.setOnClickListener(firstClickListener);
            this.rightLayout.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            VisibilityBinders.setInvisibleIf(this.rightLayout, model2NotNull);
            TextViewBindingAdapter.setText(this.titleText, model2String);
            this.titleText.setTextColor(model2Color);
            this.titleLabel.setTextColor(model2Color);
            ViewBinders.setCouponHint(this.valueText, model2Info);
            this.valueText.setTextColor(colorModel2);
            ImageViewBindingAdapter.setImageDrawable(this.leftIcon, leftIconDrawable);
            VisibilityBinders.setVisibleIf(this.statusIcon, model2HasReceived);
            // Note the cross-wiring: cardView takes the first coupon's colour while altCardView
            // takes the second's, so keep them paired if the layout is reordered.
            this.cardView.setStrokeColor(model1Color);
            TextViewBindingAdapter.setText(this.descText, model1String);
            this.descText.setTextColor(model1Color);
            this.labelText.setTextColor(model1Color);
            ViewBinders.setCouponHint(this.amountText, model1Info);
            this.amountText.setTextColor(colorModel1);
            ImageViewBindingAdapter.setImageDrawable(this.iconLeft, iconLeftDrawable);
            VisibilityBinders.setVisibleIf(this.iconRight, model1HasReceived);
            // altCardView uses model2Color, not colorModel2, so its stroke follows the accent
            // colour rather than the body text colour.
            this.altCardView.setStrokeColor(model2Color);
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
            // This sets only the bit 4 "everything" flag, which still satisfies the mask 6 check
            // and so binds both the listeners and the data.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * The binding indices follow the layout's view order. bindings[1] and bindings[8] are the left
     * and right tappable halves held by the base class.
     */
    private RvIvShopCouponInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[8]
        );
        // A null tag clears the layout's binding tag so these views are not mistaken for unbound
        // tagged views.
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (AutofitTextView) bindings[10];
        this.titleText.setTag(null);
        this.titleLabel = (TextView) bindings[11];
        this.titleLabel.setTag(null);
        this.valueText = (AutofitTextView) bindings[12];
        this.valueText.setTag(null);
        this.leftIcon = (ImageView) bindings[13];
        this.leftIcon.setTag(null);
        this.statusIcon = (ImageView) bindings[14];
        this.statusIcon.setTag(null);
        this.cardView = (MaterialCardView) bindings[2];
        this.cardView.setTag(null);
        this.descText = (AutofitTextView) bindings[3];
        this.descText.setTag(null);
        this.labelText = (TextView) bindings[4];
        this.labelText.setTag(null);
        this.amountText = (AutofitTextView) bindings[5];
        this.amountText.setTag(null);
        this.iconLeft = (ImageView) bindings[6];
        this.iconLeft.setTag(null);
        this.iconRight = (ImageView) bindings[7];
        this.iconRight.setTag(null);
        this.altCardView = (MaterialCardView) bindings[9];
        this.altCardView.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are routed back into onItemClick to tell the two halves apart.
        this.firstClickListener = new ItemClickListener(this, 1);
        this.secondClickListener = new ItemClickListener(this, 2);
        // This must run last, after every final field is assigned, because it schedules the first
        // bind over them.
        invalidateAll();
    }

    public void setItem(Presenter item) {
        this.adapter = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setWrapper(ShopCouponItem wrapper) {
        this.viewModel = wrapper;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        switch (callbackArg_0) {
            case 1: {
                final Presenter adapterItem = this.adapter;
                final ShopCouponItem wrapperItem = this.viewModel;
                final boolean adapterNotNull = adapterItem != null;
                if (adapterNotNull) {
                    adapterItem.onItemClick(callbackArg_1, wrapperItem);
                }
                break;
            }
            case 2: {
                final Presenter adapterItem = this.adapter;
                final ShopCouponItem wrapperItem = this.viewModel;
                final boolean adapterNotNull = adapterItem != null;
                if (adapterNotNull) {
                    adapterItem.onItemClick(callbackArg_1, wrapperItem);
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
