/*
 * Shows a bottom-anchored dialog for one goods record. The user types a markup and sees the base
 * price, profit and sell price update as they type, then switches between a single-cover layout
 * and a four-image layout before sharing a screenshot to WeChat. showDialog must run first: it
 * builds the dialog, looks up each view into the fields, wires the listeners and then calls
 * bindGoods, and the other methods read those fields. Sharing goes through ShareDialog, whose
 * callback shows an overlay and posts the capture; the capture hides the overlay again.
 */
package com.norvador.jlbsales.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lornelio.malt.api.model.GoodsInfo;
import com.solnorio.android.common.NumberUtils;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.norvador.jlbsales.text.ViewCapture;
import com.norvador.jlbsales.wxapi.WeChatApi;

import lib.android.base.dialog.BaseDialog;

/**
 * 商品分享弹出框
 */
public class GoodsBuyDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {
    /**
     * Applied in showDialog both to back-button cancelling and to touches outside the dialog.
     */
    private boolean cancelable;
    /**
     * showDialog reads its title before any null check, so it must be non-null by the time the
     * dialog is shown.
     */
    private GoodsInfo goods;
    private TextView profitView;
    private TextView profitLabelView;
    private TextView basePriceView;
    private TextView sellPriceView;
    private TextView yearView;
    private TextView brandView;
    private TextView nameView;
    private RadioGroup modeGroup;
    private EditText markupInput;
    private Switch profitSwitch;
    private ImageView coverImage;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    private View fullPricePanel;
    /**
     * Made visible just before a capture and set back to GONE by captureShareImage.
     */
    private View captureOverlay;
    private View profitPanel;
    /**
     * The view drawn into the bitmap that is sent to WeChat.
     */
    private View shareCaptureView;

    /**
     * Only stores arguments; no view exists until showDialog inflates the layout.
     */
    public GoodsBuyDialog(Context context, boolean cancelable, GoodsInfo goods) {
        this.context = context;
        this.cancelable = cancelable;
        this.goods = goods;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing "25" gives updatePrices(25); clearing the field skips parsing and resets
        // the markup to 0, and the parse itself is given 0 as its fallback value.
        String text = s.toString();
        int markup = 0;
        if (!TextUtils.isEmpty(text)) {
            markup = NumberUtils.parseInt(text, 0);
        }
        updatePrices(markup);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        applyModeSelection(checkedId);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dialog.dismiss();
                break;
            case R.id.btn_share:
                // The share dialog is always cancellable, whatever this dialog's cancelable flag
                // is.
                ShareDialog shareDialog = new ShareDialog(true);
                shareDialog.setListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onFriendsSelected() {
                        // The overlay is shown first, and post defers the capture to a later
                        // message on the UI thread, after this visibility change has been handled.
                        captureOverlay.setVisibility(View.VISIBLE);
                        captureOverlay.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread; the bitmap is captured and the overlay
                                // hidden before the share call gets it.
                                WeChatApi.getInstance().shareImage(captureShareImage(), WeChatApi.ShareType.FRIENDS, null);
                            }
                        });

                    }

                    @Override
                    public void onTimelineSelected() {
                        captureOverlay.setVisibility(View.VISIBLE);
                        captureOverlay.post(new Runnable() {
                            @Override
                            public void run() {
                                WeChatApi.getInstance().shareImage(captureShareImage(), WeChatApi.ShareType.TIMELINE, null);
                            }
                        });
                    }
                });
                // Uses the context given to the constructor rather than the one passed to
                // showDialog.
                shareDialog.showDialog(context);
                break;
        }
    }

    /**
     * The sell price is the base price plus the markup, which is the profit shown; the base price
     * ignores it.
     */
    private void updatePrices(int markup) {
        // The base price is recomputed from goods on every call; for markup 25 the profit field
        // shows the formatted 25 and the sell price comes from getAdjustedPrice(goods, 25).
        basePriceView.setText(PriceFormatter.getDisplayPrice(goods));
        profitView.setText(PriceFormatter.format(markup));
        sellPriceView.setText(PriceFormatter.getAdjustedPrice(goods, markup));
    }

    private void bindGoods() {
        if (goods != null) {
            yearView.setText(context.getString(R.string.format_warrant, goods.year));
            brandView.setText(goods.brand);
            nameView.setText(goods.name);
            // Fills the prices with zero markup before the user has typed anything.
            updatePrices(0);
            // Applies whichever mode the layout checks initially, because the group listener is
            // attached only after bindGoods; with nothing checked the id is -1, no case matches,
            // and both panels keep their layout visibility.
            applyModeSelection(modeGroup.getCheckedRadioButtonId());
        }
    }

    public void showDialog(Context context) {
        // Skips showing entirely when the base class reports it cannot be shown.
        if (!canShow()) return;
        // Copies the goods title to the clipboard as soon as the dialog is opened.
        PriceFormatter.copyToClipboard(goods.getTitle(), this.context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setView(R.layout.dialog_goods_buy);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog's content is installed when it is shown, so show must come before getWindow
        // and the findViewById lookups below.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and sized to content, anchored at the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.btn_close).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share).setOnClickListener(this);

        shareCaptureView = dialog.findViewById(R.id.share_capture_view);
        fullPricePanel = dialog.findViewById(R.id.full_value_panel);
        profitPanel = dialog.findViewById(R.id.profit_panel);
        profitView = dialog.findViewById(R.id.tv_profit);
        profitLabelView = dialog.findViewById(R.id.tv_profit_label);
        basePriceView = dialog.findViewById(R.id.tv_base_price);
        sellPriceView = dialog.findViewById(R.id.tv_sell_price);
        yearView = dialog.findViewById(R.id.tv_year);
        brandView = dialog.findViewById(R.id.tv_brand);
        nameView = dialog.findViewById(R.id.tv_name);
        // The markup is entered in the field whose id is et_quantity.
        markupInput = dialog.findViewById(R.id.et_quantity);
        profitSwitch = dialog.findViewById(R.id.switch_show_profit);
        coverImage = dialog.findViewById(R.id.iv_cover);
        imageOne = dialog.findViewById(R.id.iv_image_l);
        imageTwo = dialog.findViewById(R.id.iv_image_r);
        imageThree = dialog.findViewById(R.id.iv_url);
        imageFour = dialog.findViewById(R.id.iv_image_m);
        modeGroup = dialog.findViewById(R.id.mode_group);
        captureOverlay = dialog.findViewById(R.id.capture_overlay);

        markupInput.addTextChangedListener(this);
        // On focus, moves the cursor to the end of any existing text so typing appends digits.
        markupInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String text = markupInput.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        markupInput.setSelection(text.length());
                    }
                }
            }
        });
        // INVISIBLE keeps the profit label's and value's space, so hiding them does not shift the
        // layout; the switch text names the opposite action.
        profitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    profitSwitch.setText(R.string.goods_hide_profit);
                    profitLabelView.setVisibility(View.VISIBLE);
                    profitView.setVisibility(View.VISIBLE);
                } else {
                    profitSwitch.setText(R.string.goods_show_profit);
                    profitLabelView.setVisibility(View.INVISIBLE);
                    profitView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Fields must all be assigned before this call, since bindGoods and updatePrices use them.
        bindGoods();
        // Attached last so the initial applyModeSelection call in bindGoods is not repeated by the
        // listener.
        modeGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Captures first, then hides the overlay, so the overlay is in place while the view is drawn.
     */
    private Bitmap captureShareImage() {
        Bitmap image = ViewCapture.capture(shareCaptureView);
        captureOverlay.setVisibility(View.GONE);
        return image;
    }

    @SuppressLint("NonConstantResourceId")
    private void applyModeSelection(int checkedId) {
        // Only the two mode ids are handled; any other id leaves the panels and images unchanged.
        switch (checkedId) {
            case R.id.mode_full_value:
                // Full-value mode shows a single cover taken from the first item image.
                ImageBinders.loadImage(coverImage, goods.getFirstItemImage());
                fullPricePanel.setVisibility(View.VISIBLE);
                profitPanel.setVisibility(View.GONE);
                break;
            case R.id.mode_profit:
                // Profit mode fills up to four slots from item images 0 to 3, passing true to
                // loadImageOrHide for each slot.
                ImageBinders.loadImageOrHide(imageOne, goods.getItemImage(0), true);
                ImageBinders.loadImageOrHide(imageTwo, goods.getItemImage(1), true);
                ImageBinders.loadImageOrHide(imageThree, goods.getItemImage(2), true);
                ImageBinders.loadImageOrHide(imageFour, goods.getItemImage(3), true);
                fullPricePanel.setVisibility(View.GONE);
                profitPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

}
