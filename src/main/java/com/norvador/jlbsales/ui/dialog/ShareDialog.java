/*
 * Shows a bottom-anchored sheet with friends, timeline and cancel buttons. Each button first
 * dismisses the dialog; the friends and timeline buttons then call the matching ShareListener
 * method when a listener is set, so setListener must be called before a button is tapped.
 */
package com.norvador.jlbsales.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.norvador.jlbsales.R;

import lib.android.base.dialog.BaseDialog;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialog {
    /**
     * Null means the share buttons only dismiss the dialog.
     */
    private ShareListener listener;

    public interface ShareListener {
        void onFriendsSelected();

        void onTimelineSelected();
    }

    private boolean cancelable;

    public ShareDialog(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void showDialog(Context context) {
        if (!canShow()) return;
        // Unlike GoodsBuyDialog, the context is taken here rather than in the constructor.
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setView(R.layout.dialog_share);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.btn_share_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener run its work, such as a screen
                // capture, with this sheet already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onFriendsSelected();
                }
            }
        });
        dialog.findViewById(R.id.btn_share_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimelineSelected();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShareDialog setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }
}
