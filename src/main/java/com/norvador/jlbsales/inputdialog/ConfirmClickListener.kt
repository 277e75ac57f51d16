/*
 * On click, passes the dialog's current text to the callback; when there is no callback, it
 * dismisses the dialog instead.
 */
package com.norvador.jlbsales.inputdialog

import android.content.DialogInterface
import android.widget.EditText

class ConfirmClickListener(private val callback: InputCallback?, private val input: EditText) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback?.onInput(dialog, which, input.text) ?: dialog?.dismiss()
    }

}
