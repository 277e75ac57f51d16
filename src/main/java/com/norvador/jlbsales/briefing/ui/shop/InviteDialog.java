/*
 * Builds an alert with a single button, styled with ShopAlertDialog, showing the invite
 * explanation title and message. The button has no listener, so tapping it only dismisses the
 * dialog.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvador.jlbsales.R;

/**
 * 内部价说明：商品的内部价需要绑定有效的邀请码后才能查看
 */
public class InviteDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.ShopAlertDialog)
                .setTitle(R.string.invite_dialog_title)
                .setMessage(R.string.invite_dialog_message)
                .setPositiveButton(R.string.invite_dialog_ok, null)
                .create();
    }
}
