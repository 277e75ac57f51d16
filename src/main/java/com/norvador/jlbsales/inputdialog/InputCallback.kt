/*
 * Receives an input dialog's text when one of its buttons is clicked.
 */
package com.norvador.jlbsales.inputdialog

import android.content.DialogInterface

interface InputCallback {
    fun onInput(dialog: DialogInterface?, which: Int, text: CharSequence)
}
