/*
 * Builds and shows an alert dialog that holds a title and one text field, set up through an
 * InputConfig block. configure applies the block and creates the field. It then registers every
 * configured button with a ConfirmClickListener that reads that same field, and shows the dialog.
 * Because of this, the text is read at click time rather than when the dialog is configured.
 */
package com.norvador.jlbsales.inputdialog

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class InputDialog private constructor(context: Context) : AlertDialog(context) {
    companion object Factory {
        fun create(context: Context): InputDialog {
            return InputDialog(context)
        }
    }

    fun configure(func: InputConfig.() -> Unit): InputDialog {
        val config = InputConfig()
        config.func()

        val editText = EditText(context)
        editText.inputType = config.inputType
        editText.maxLines = config.maxLines
        // With the default maxLength of Int.MAX_VALUE, this filter does not limit the length in
        // practice.
        editText.filters = arrayOf(InputFilter.LengthFilter(config.maxLength))
        editText.setText(config.defaultText)


        // Buttons are registered in list order, and a later entry with the same which value
        // replaces an earlier one.
        config.buttons.forEach { buttonConfig ->
            setButton(
                buttonConfig.which,
                buttonConfig.label,
                ConfirmClickListener(buttonConfig.callback, editText)
            )
        }

        val layout = LinearLayout(context)
        layout.setPadding(dpToPixel(8f), dpToPixel(8f), dpToPixel(8f), dpToPixel(8f))
        layout.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        title.text = config.title
        layout.addView(title)
        layout.addView(editText)

        setView(layout)
        // Calling configure is what shows the dialog; there is no separate show step.
        super.show()
        return this
    }

    private fun dpToPixel(value: Float): Int {
        val metrics = context.resources.displayMetrics
        // Converts dp to pixels using the screen density, then truncates; for example, 8dp at
        // density 2.75 gives 22.0, which becomes 22 px.
        val result = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
        return result.toInt()
    }

    class InputConfig {
        var title: String? = null
        var defaultText: String? = null
        var inputType = InputType.TYPE_CLASS_TEXT
        var maxLength = Int.MAX_VALUE
        var maxLines = Int.MAX_VALUE
        val buttons = mutableListOf<ButtonConfig>()

        fun addButton(which: Int, func: ButtonConfig.() -> Unit): InputConfig {
            val button = ButtonConfig(which)
            button.func()
            buttons.add(button)
            return this
        }
    }

    class ButtonConfig(
        val which: Int,
        var label: String? = null,
        var callback: InputCallback? = null
    ) {
    }
}
