/*
 * Shows a dialog anchored to the bottom of the screen at full width, listing cart items in a list
 * with a capped height, one CartItemEditItem per CartItemInfo. The constructor and setItems only
 * store the list. show(Context) builds the AlertDialog, fills a new adapter from the stored items
 * and wires the close button, so setItems affects only the next show call.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.CartItemEditItem;

import lib.android.base.dialog.BaseDialog;

import java.util.List;

public class CartItemDialog extends BaseDialog {

    /**
     * Applied to both back-button cancelling and touch-outside cancelling in show.
     */
    private boolean cancelable;
    private List<CartItemInfo> items;
    private AlertDialog dialog;

    private MaxHeightRecyclerView recyclerView;
    /**
     * Points at the adapter built by the latest show call and is null before the first one. Each
     * show call also replaces recyclerView and dialog with new instances.
     */
    public BaseRvAdapter<CartItemEditItem> adapter;


    public CartItemDialog(boolean cancelable, List<CartItemInfo> items) {
        this.cancelable = cancelable;
        this.items = items;
    }

    public void setItems(List<CartItemInfo> items) {
        this.items = items;
    }

    public void show(Context context) {
        // Returns without building anything when the base class's canShow() is false.
        if (!canShow()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.WhiteDialog);
        builder.setView(R.layout.frg_dialog_cart_item);
        builder.setCancelable(cancelable);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Views are looked up only after show(), because the layout given to setView is inflated
        // when the dialog is first shown.
        recyclerView = dialog.findViewById(R.id.cart_item_list);

        recyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_product_cart,false,false));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(context));
        // Caps the list at 303 dp converted to pixels with the system display density. For
        // example, a density of 2.0 gives 606 px.
        int maxHeight = (int) (303 * Resources.getSystem().getDisplayMetrics().density);
        recyclerView.setMaxHeight(maxHeight);
        adapter = new BaseRvAdapter<CartItemEditItem>(){};
        recyclerView.setAdapter(adapter);
        for(CartItemInfo cartItemInfo:items){
            adapter.addItem(new CartItemEditItem(cartItemInfo),false);
        }

        // One full refresh after the loop covers every item added above.
        adapter.notifyDataSetChanged();



        ImageView closeButton = dialog.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

}
