package unnamed

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * Shows at once a dialog with one text field holding [value]; OK passes the text to [onSave]. A
 * numeric field takes digits only (MaxValueInputFilter refuses anything that is not a number), and
 * OK on an empty one saves nothing.
 */
class InputDialog(context: Context, titleRes: Int, isNumeric: Boolean, value: String, onSave: (String) -> Unit) {
    val dialog: AlertDialog

    init {
        val input = EditText(context)
        if (isNumeric) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
            // Also caps the typed value at Int.MAX_VALUE.
            input.filters = arrayOf(MaxValueInputFilter(Int.MAX_VALUE))
        }
        input.setText(value)
        // Cursor after the preset text, so typing appends to it.
        input.setSelection(input.text.length)
        // show() displays the dialog at once, so constructing an InputDialog opens it.
        dialog = AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> if (!isNumeric || input.text.isNotEmpty()) onSave(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
