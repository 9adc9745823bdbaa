package unnamed

import android.content.Context
import android.text.InputFilter
import android.widget.EditText

/** Keeps typed or pasted numbers free of spaces and line breaks. */
object NumberInputHelper {
    @JvmStatic
    fun attach(context: Context, editText: EditText) {
        val noSpaces = InputFilter { source, start, end, _, _, _ ->
            val text = source.subSequence(start, end)
            if (text.any { it.isWhitespace() }) text.filterNot { it.isWhitespace() } else null
        }
        editText.filters = editText.filters + noSpaces
    }
}
