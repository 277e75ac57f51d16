/*
 * Bottom-sheet purchase dialog that shows a product's image, title, stock, price and an editable
 * quantity, and hands the user's choice to a PurchaseCallback. The constructor and setters only
 * store values, and showDialog reads them once to fill the views. Changes made after it runs are
 * therefore not shown, except the quantity through updateQuantity. Tapping the quantity opens an
 * input dialog, and its result is checked against stock before it replaces quantity. The listener
 * must be set before any of the four action buttons is tapped, because each click calls it
 * directly.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.norvador.jlbsales.inputdialog.InputDialogKt;

import lib.android.base.dialog.BaseDialog;

public class PurchaseDialog extends BaseDialog {
    private String imageUrl;
    private String title;
    private int stock;
    private double price;
    private int quantity;
    /**
     * Receives the four button actions and is called without a null check, so setListener must run
     * before the user can tap a button.
     */
    PurchaseCallback listener;
    private boolean cancelable;
    /**
     * Created anew by each showDialog call; the close, confirm and cart handlers dismiss this
     * instance.
     */
    private AlertDialog dialog;
    private TextView quantityView;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Works only after showDialog, because quantityView is assigned there; the value is stored
     * without being checked against stock.
     */
    public void updateQuantity(int quantity) {
        setQuantity(quantity);
        quantityView.setText(String.valueOf(quantity));
    }

    public PurchaseDialog(boolean cancelable, String imageUrl, String title, int stock, double price, int quantity) {
        super();
        this.cancelable = cancelable;
        this.imageUrl = imageUrl;
        this.title = title;
        this.stock = stock;
        this.price = price;
        this.quantity = quantity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void showDialog(Context context) {
        // canShow() comes from BaseDialog; when it returns false nothing is built or shown.
        if (!canShow()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle2);
        builder.setView(R.layout.dialog_confirm_purchase);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        // The window is adjusted, and the views below are looked up, only after show(), once the
        // dialog's content layout is in place; the bottom gravity pins the sheet to the screen's
        // lower edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width and WRAP_CONTENT height give a full-width sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView showImage = dialog.findViewById(R.id.showImage);
        Glide.with(context).load(imageUrl).into(showImage);

        TextView titleView = dialog.findViewById(R.id.showTitle);
        titleView.setText(title);

        TextView stockView = dialog.findViewById(R.id.stockView);
        stockView.setText("库存" + stock + "瓶");

        TextView priceView = dialog.findViewById(R.id.priceView);
        priceView.setText("￥" + PriceFormatter.format(price));

        quantityView = dialog.findViewById(R.id.quantityView);
        quantityView.setText(String.valueOf(quantity));
        quantityView.setOnClickListener((v) -> {
            InputDialogKt.showInputDialog(quantityView, (dlg, which, input)->{
                if (dlg != null) {
                    dlg.dismiss();
                }
                // Non-numeric input throws here; an empty field counts as 0. Values are clamped so
                // the quantity stays between 1 and stock.
                int currQuantity = input.length() == 0 ? 0 : Integer.parseInt(input.toString());
                // Example with stock 5: an empty field or 0 only warns and keeps the old quantity;
                // 8 shows 5 and sets quantity to 5; 3 shows 3 and sets quantity to 3.
                if (currQuantity <= 0) {
                    Toast.makeText(v.getContext(), "至少购买一个", Toast.LENGTH_SHORT).show();
                } else if(currQuantity > stock) {
                    Toast.makeText(v.getContext(), "购买数量不能超过库存", Toast.LENGTH_SHORT).show();
                    quantityView.setText("" + stock);
                    quantity = stock;
                } else {
                    quantityView.setText(input);
                    quantity = currQuantity;
                }
            }, (dlg, which, input) -> {
                // The second handler only closes the input dialog and leaves quantity unchanged.
                if (dlg != null) {
                    dlg.dismiss();
                }
            });
        });

        ImageView closeView = dialog.findViewById(R.id.closeView);
        closeView.setOnClickListener((v) -> dialog.dismiss());

        TextView confirmButton = dialog.findViewById(R.id.submitOrder);
        confirmButton.setOnClickListener((v) -> {
            // Submitting closes the sheet before calling onConfirm, and the add-to-cart button
            // likewise closes it before reporting onCancel.
            dialog.dismiss();
            listener.onConfirm();
        });

        TextView cartButton = dialog.findViewById(R.id.addToCart);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

        TextView viewCart = dialog.findViewById(R.id.viewCart);
        viewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing the cart or the product detail leaves the sheet open; only the callback
                // runs.
                listener.onViewCart();
            }
        });

        TextView viewProduct = dialog.findViewById(R.id.actButton);
        viewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewDetail();
            }
        });
    }

    public void setListener(PurchaseCallback listener) {
        this.listener = listener;
    }

    public interface PurchaseCallback {
        void onConfirm();
        void onCancel();
        void onViewCart();
        void onViewDetail();
    }
}
