/*
 * Binds one goods row of a list to a GoodsSelectItem and forwards its clicks to a Presenter.
 * Setting either variable records a dirty bit and requests a rebind. executeBindings later
 * snapshots the bits, reads the item's goods fields and the PriceFormatter results, and pushes
 * text, colours, backgrounds and visibility into the views. Six ItemClickListener instances, each
 * built with its own id, call back into onItemClick, which hands the clicked view and the current
 * item to the Presenter. The dirty bits are shared between the bind and any thread calling the
 * setters, so every access to them is synchronized.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.norvador.jlbsales.R;

/**
 * Implementing ItemClickCallback lets the listeners created in the constructor route every click
 * back through onItemClick on this binding.
 */
public class RvIvGoodsInfoBindingImpl extends RvIvGoodsInfoBinding  implements com.norvador.jlbsales.listener.ItemClickListener.ItemClickCallback {

    /**
     * Both are null, so there are no included layouts and no views found by id alone; mapBindings
     * locates every view used here through its binding slot.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardRoot;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.TextView priceSignText;
    @NonNull
    private final android.widget.TextView priceText;
    @NonNull
    private final android.widget.TextView internalPriceLabel;
    @NonNull
    private final android.widget.TextView brandView;
    @NonNull
    private final android.widget.TextView yearView;
    @NonNull
    private final android.widget.ImageView outOfStockImage;
    @NonNull
    private final android.view.View outOfStockMask;
    @NonNull
    private final android.widget.TextView goodsNameView;
    // listeners
    private final android.view.View.OnClickListener priceTipClickListener;
    private final android.view.View.OnClickListener optionClickListener;
    private final android.view.View.OnClickListener primaryClickListener;
    private final android.view.View.OnClickListener supplierClickListener;
    private final android.view.View.OnClickListener secondaryClickListener;
    private final android.view.View.OnClickListener contentClickListener;
    /**
     * Bit 0x1 marks an adapter change, 0x2 a view model change, and 0x4 a full rebind that also
     * attaches listeners. The start value -1 is replaced by 0x4 when the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1;


    public RvIvGoodsInfoBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots are requested, matching the indices 0 to 16 that the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The slot index decides which view lands in each field. The super call passes the views in
     * the base constructor's parameter order, not by slot number.
     */
    private RvIvGoodsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (com.assionhonty.lib.assninegridview.AssNineGridView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            );
        // mapBindings found these views through their tags; setting each tag to null after the
        // cast clears it from the view.
        this.supplierText.setTag(null);
        this.optionLayout.setTag(null);
        this.priceTipImage.setTag(null);
        this.cardRoot = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardRoot.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.priceSignText = (android.widget.TextView) bindings[10];
        this.priceSignText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[11];
        this.priceText.setTag(null);
        this.internalPriceLabel = (android.widget.TextView) bindings[12];
        this.internalPriceLabel.setTag(null);
        this.brandView = (android.widget.TextView) bindings[3];
        this.brandView.setTag(null);
        this.yearView = (android.widget.TextView) bindings[4];
        this.yearView.setTag(null);
        this.outOfStockImage = (android.widget.ImageView) bindings[7];
        this.outOfStockImage.setTag(null);
        this.outOfStockMask = (android.view.View) bindings[8];
        this.outOfStockMask.setTag(null);
        this.goodsNameView = (android.widget.TextView) bindings[9];
        this.goodsNameView.setTag(null);
        this.imageGrid.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.specialPriceText.setTag(null);
        // Registers this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        // listeners
        this.priceTipClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 4);
        this.optionClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 3);
        this.primaryClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 6);
        this.supplierClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 2);
        this.secondaryClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 5);
        this.contentClickListener = new com.norvador.jlbsales.listener.ItemClickListener(this, 1);
        // Schedules the first bind with the full flag 0x4, which covers both the view model block
        // and the listener block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 or 0x2 bit is dropped. That
                // loses nothing, because 0x4 already passes both the 0x6 and 0x4 masks in
                // executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including the 0x1 bit from setAdapter, which
            // executeBindings clears without updating any view.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((com.lorrivex.sunflower.uniqueadapter.library.Presenter) variable);
        }
        else if (3 == variableId) {
            setViewModel((com.norvador.jlbsales.ui.item.GoodsSelectItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only onItemClick reads the adapter, at click time, so the 0x1 bit set here matches no mask
     * in executeBindings and changes no view.
     */
    public void setAdapter(@Nullable com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter) {
        this.adapter = adapter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets 0x2, which falls under the 0x6 mask, so the next bind refreshes every goods-derived
     * view but does not reattach listeners.
     */
    public void setViewModel(@Nullable com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under one lock means a setter that runs during the bind
        // sets its bit again afterwards and gets another rebind, rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is read once into a local so that every view in this pass comes from the
        // same item.
        com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
        java.lang.String viewModelGoodsName = null;
        java.lang.String viewModelGoodsSupplierName = null;
        boolean viewModelGoodsOutOfStock = false;
        java.lang.String viewModelGoodsBrand = null;
        com.lornelio.malt.api.model.GoodsInfo viewModelGoods = null;
        java.util.List<java.lang.String> viewModelGoodsItemImages = null;
        java.lang.String viewModelGoodsYear = null;
        java.lang.String goodsPrice = null;
        java.lang.String goodsSpecialPrice = null;
        java.lang.String yearText = null;
        boolean viewModelSelected = false;
        boolean goodsCanSeePrivatePrice = false;
        int goodsPriceColor = 0;
        int goodsTagColor = 0;
        int selectedVisibility = 0;
        int privatePriceVisibility = 0;
        android.graphics.drawable.Drawable primaryButtonBackground = null;
        android.graphics.drawable.Drawable secondaryButtonBackground = null;

            // Mask 0x6 covers a view model change (0x2) and a full rebind (0x4). For example,
            // after setViewModel alone the flags are 0x2; 0x2 & 0x6 is 2, so this block runs,
            // while 0x2 & 0x4 is 0, so the listener block below is skipped.
            if ((dirtyFlags & 0x6L) != 0) {
                // A null view model leaves goods null and selected false, so every goods string
                // stays null and out-of-stock stays false.
                if (viewModel != null) {
                    // read viewModel.goods
                    viewModelGoods = viewModel.goods;
                    // read viewModel.selected
                    viewModelSelected = viewModel.selected;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Without goods, the name, supplier, brand, year and image list stay null and
                // out-of-stock stays false.
                if (viewModelGoods != null) {
                    // read viewModel.goods.name
                    viewModelGoodsName = viewModelGoods.name;
                    // read viewModel.goods.supplierName
                    viewModelGoodsSupplierName = viewModelGoods.supplierName;
                    // read viewModel.goods.outOfStock
                    viewModelGoodsOutOfStock = viewModelGoods.isOutOfStock();
                    // read viewModel.goods.brand
                    viewModelGoodsBrand = viewModelGoods.brand;
                    // read viewModel.goods.itemImages
                    viewModelGoodsItemImages = viewModelGoods.getItemImages();
                    // read viewModel.goods.year
                    viewModelGoodsYear = viewModelGoods.year;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelGoodsOutOfStock) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
                // PriceFormatter receives the goods object even when it is null. Its three results
                // feed the price tip visibility, the special price text and the normal price text.
                goodsCanSeePrivatePrice = com.norvador.jlbsales.common.goods.pricing.PriceFormatter.canSeePrivatePrice(viewModelGoods);
                goodsSpecialPrice = com.norvador.jlbsales.common.goods.pricing.PriceFormatter.getPrivatePriceRaw(viewModelGoods);
                goodsPrice = com.norvador.jlbsales.common.goods.pricing.PriceFormatter.getNormalPriceText(viewModelGoods);
                // The supplier text is shown only for a selected item and is removed from layout
                // (GONE) otherwise.
                selectedVisibility = viewModelSelected ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x6L) != 0) {
                if(goodsCanSeePrivatePrice) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // When out of stock, the disabled drawables and the alternate colour literals are
                // used for both buttons and the price; otherwise the enabled drawables and the
                // other literals apply.
                primaryButtonBackground = viewModelGoodsOutOfStock ? getDrawableFromResource(this.primaryButton, R.drawable.btn_background_disabled) : getDrawableFromResource(this.primaryButton, R.drawable.btn_buy_enabled);
                goodsPriceColor = Color.parseColor(viewModelGoodsOutOfStock ? "#525252" : "#FF4800");
                goodsTagColor = Color.parseColor(viewModelGoodsOutOfStock ? "#9F9F9F" : "#FFAE00");
                secondaryButtonBackground = getDrawableFromResource(this.secondaryButton, viewModelGoodsOutOfStock ? R.drawable.btn_send_code_disabled : R.drawable.btn_send_code_enabled);
                // The year text is a fixed prefix followed by the year string.
                yearText = "\u5e74\u4efd" + viewModelGoodsYear;
                // Note the negation: the price tip image is visible when the private price cannot
                // be seen and GONE when it can.
                privatePriceVisibility = !goodsCanSeePrivatePrice ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Goods-derived values are applied only under the same 0x6 mask that computed them.
        // Outside that mask the locals hold default nulls and zeros, which must not reach the
        // views.
        if ((dirtyFlags & 0x6L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.supplierText, viewModelGoodsSupplierName);
                this.supplierText.setVisibility(selectedVisibility);
                this.priceTipImage.setVisibility(privatePriceVisibility);
                // The out-of-stock state switches the price sign and price text to the same muted
                // colour.
                this.priceSignText.setTextColor(goodsPriceColor);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, goodsPrice);
                this.priceText.setTextColor(goodsPriceColor);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brandView, viewModelGoodsBrand);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearView, yearText);
                com.norvador.jlbsales.binding.VisibilityBinders.setVisibleIf(this.outOfStockImage, viewModelGoodsOutOfStock);
                com.norvador.jlbsales.binding.VisibilityBinders.setVisibleIf(this.outOfStockMask, viewModelGoodsOutOfStock);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNameView, viewModelGoodsName);
                // The grid's visibility depends on whether the image list is empty, and its feeds
                // are then set from the same list.
                com.norvador.jlbsales.binding.VisibilityBinders.setVisibleIfNotEmpty(this.imageGrid, viewModelGoodsItemImages);
                com.norvador.jlbsales.binding.ImageBinders.setNineGridFeeds(this.imageGrid, viewModelGoodsItemImages);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.primaryButton, primaryButtonBackground);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.secondaryButton, secondaryButtonBackground);
                this.secondaryButton.setTextColor(goodsTagColor);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specialPriceText, goodsSpecialPrice);
        }
        // Only a full rebind (0x4) attaches listeners and sets the internal price label, because
        // neither depends on the adapter or the view model. The constructor's invalidateAll
        // ensures this runs at least once.
        if ((dirtyFlags & 0x4L) != 0) {
                this.supplierText.setOnClickListener(supplierClickListener);
                this.optionLayout.setOnClickListener(optionClickListener);
                this.priceTipImage.setOnClickListener(priceTipClickListener);
                this.contentLayout.setOnClickListener(contentClickListener);
                // The internal price label takes no argument, so it is set here once rather than
                // on every view model change.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.internalPriceLabel, com.norvador.jlbsales.common.goods.pricing.PriceFormatter.getInternalPriceLabel());
            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
        }
    }

    @Override
    public final void onItemClick(int eventPointId, android.view.View view) {
        switch(eventPointId) {
            case 1: {
                // localize variables for thread safety
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                // If no adapter has been set yet, the click is dropped.
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel = this.viewModel;
                com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter = this.adapter;
                if (adapter != null) {
                    adapter.onItemClick(view, viewModel);
                }
                break;
            }
        }
    }
}
