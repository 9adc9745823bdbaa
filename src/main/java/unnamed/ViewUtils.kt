package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** Small view helpers: units, toasts, text of an EditText, keyboard, auto-scroll of lists. */
object ViewUtils {
    /**
     * Not rounded: 16 dp at density 2.0 gives 32.0 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /** One step of text size: 1sp in pixels. */
    @JvmStatic
    fun textSizeStep(context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, context.resources.displayMetrics)

    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(fragment: Fragment, resId: Int) {
        // A fragment that is not attached has no context, and then no toast is shown.
        fragment.context?.let { showToast(it, resId) }
    }

    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getText(editText: EditText): String = editText.text?.toString()?.trim() ?: ""

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Scrolls the list to rows inserted after its first fill (e.g. a new chat message). */
    @JvmStatic
    fun enableAutoScroll(adapter: RecyclerView.Adapter<*>, recyclerView: () -> RecyclerView) {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // An insert covering the whole list is its first fill or a full reload, which
                // keeps its position: 20 rows inserted at 0 with itemCount 20.
                if (positionStart == 0 && itemCount == adapter.itemCount) return
                // The last inserted row: 3 rows inserted at 10 scroll to position 12.
                recyclerView().scrollToPosition(positionStart + itemCount - 1)
            }
        })
    }
}

/** The text of the field, trimmed. */
fun EditText.textValue(): String = ViewUtils.getText(this)
