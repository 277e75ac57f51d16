/*
 * Shows a confirmation dialog anchored to the bottom of the screen and reports the user's choice
 * through ConfirmActionListener. Its title, a hint line built around the title, and its message
 * come from the constructor. show(Context) inflates the layout and binds the texts and click
 * handlers. The listener is read at click time, so setListener may be called before or after show.
 * setMessage only changes the text used by the next show call. Every handler dismisses the dialog
 * first. The cancel text only closes it, the confirm text and refresh button call onConfirm, and
 * the finish text and close-refresh button call onCancel.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvador.jlbsales.R;

import lib.android.base.dialog.BaseDialog;

public class ConfirmDialog extends BaseDialog {

    private boolean cancelable;
    private AlertDialog dialog;
    /**
     * Set by show from the content_view id and returned by getContentView. It is null until the
     * first show.
     */
    private View contentView;
    private String title;
    private String message;

    public interface  ConfirmActionListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * May be null. Every handler that uses it checks for null first, so a dialog with no listener
     * simply closes.
     */
    ConfirmActionListener listener;
    public ConfirmDialog(boolean cancelable, String message, String title){
        this.cancelable = cancelable;
        this.message = message;
        this.title = title;
    }

    public View getContentView() {
        return contentView;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show(Context context) {
        if (!canShow()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.WhiteDialog);
        builder.setView(R.layout.frg_dialog_confirm);
        builder.setCancelable(cancelable);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Views are found only after show(), because the layout set with setView is inflated when
        // the dialog is first shown.
        contentView = dialog.findViewById(R.id.content_view);
        ImageView closeButton = dialog.findViewById(R.id.close_icon);
        TextView titleText = dialog.findViewById(R.id.title_text);
        titleText.setText(this.title);
        TextView hintText = dialog.findViewById(R.id.hint_text);
        // The hint line embeds the title through string concatenation, so a null title appears as
        // the text null.
        hintText.setText("该"+this.title+"为一次性");
        TextView messageText = dialog.findViewById(R.id.message_text);
        // The message is read from the field at show time, which is why setMessage only affects
        // later shows.
        messageText.setText(this.message);

        TextView cancelText = dialog.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView confirmText = dialog.findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so it is already closing when
                // onConfirm runs.
                dialog.dismiss();
                if(listener != null){
                    listener.onConfirm();
                }

            }
        });
        ImageView refreshButton = dialog.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener != null){
                    listener.onConfirm();
                }

            }
        });
        TextView finishText = dialog.findViewById(R.id.finish_text);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the confirm handlers: the dialog is dismissed first, then onCancel
                // is called only when a listener is set.
                dialog.dismiss();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        ImageView closeRefreshButton = dialog.findViewById(R.id.close_refresh_button);
        closeRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });

    }

    public void setListener(ConfirmActionListener listener) {
        this.listener = listener;
    }
}
