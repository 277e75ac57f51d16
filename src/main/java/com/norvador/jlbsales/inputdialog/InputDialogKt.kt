/*
 * Extension that opens an InputDialog on any TextView, limited to a single line of numeric input,
 * with two buttons wired to the given callbacks.
 */
@file:JvmName("InputDialogKt")

package com.norvador.jlbsales.inputdialog

import android.content.DialogInterface
import android.text.InputType
import android.widget.TextView

/**
 * Shows a short numeric input dialog prefilled with this view's text.
 */
fun <T : TextView> T.showInputDialog(onConfirm: InputCallback?, onCancel: InputCallback?) {
    InputDialog.Factory.create(context).configure {
        title = "请输入"
        defaultText = this@showInputDialog.text.toString()
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLines = 1
        // Caps input at 4 characters, so the largest number that can be entered is 9999.
        maxLength = 4
        addButton(DialogInterface.BUTTON_NEGATIVE) {
            callback = onConfirm
            label = "确定"
        }
        addButton(DialogInterface.BUTTON_POSITIVE) {
            callback = onCancel
            label = "取消"
        }
    }
}
