/*
 * Shows a dialog anchored to the bottom of the screen that lists coupons for selection, or an
 * empty view when there are none. show(Context) builds the dialog and a new adapter and fills it
 * from the stored list. It also sets a presenter whose item click dismisses the dialog and passes
 * the chosen CouponInfo to CouponSelectListener.onSelect. The constructor and setCoupons only
 * store the list, so changes take effect on the next show call. The listener has to be set before
 * an item is clicked.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CouponInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.CouponSelectItem;

import lib.android.base.dialog.BaseDialog;

import java.util.List;

public class CouponDialog extends BaseDialog {

    private boolean cancelable;
    private List<CouponInfo> coupons;
    private AlertDialog dialog;

    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * Replaced by each show call and null until the first one.
     */
    public BaseRvAdapter<CouponSelectItem> adapter;
    private CouponSelectListener listener;

    public interface CouponSelectListener{
        void onSelect(CouponInfo coupon);
    }

    public CouponDialog(boolean cancelable, List<CouponInfo> coupons) {
        this.cancelable = cancelable;
        this.coupons = coupons;
    }
    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    public void show(Context context) {
        if (!canShow()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.WhiteDialog);
        builder.setView(R.layout.frg_dialog_coupon);
        builder.setCancelable(cancelable);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both views are looked up after show(), because the dialog's layout is inflated when it
        // is first shown.
        emptyView = dialog.findViewById(R.id.empty_view);
        recyclerView = dialog.findViewById(R.id.coupon_list);

        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(context));
        adapter = new BaseRvAdapter<CouponSelectItem>(){};
        recyclerView.setAdapter(adapter);
        // Item clicks reach the dialog through this presenter rather than through per-view
        // listeners. The dialog is dismissed before onSelect receives item.coupon.
        adapter.setPresenter(new Presenter<CouponSelectItem>(){

            @Override
            public void onItemClick(View view, CouponSelectItem item) {
                dialog.dismiss();
                listener.onSelect(item.coupon);
            }
        });
        // A null or empty list shows the empty view and leaves the adapter empty. Otherwise the
        // empty view is hidden and one CouponSelectItem is added per coupon, so three coupons give
        // three rows.
        if(coupons != null && coupons.size() !=0){
            emptyView.setVisibility(View.GONE);
            for(CouponInfo couponInfo:coupons){
                adapter.addItem(new CouponSelectItem(couponInfo),false);
            }
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Called in both branches, so the list is refreshed once whether or not items were added.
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
