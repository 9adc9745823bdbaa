package unnamed

import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * A BindingListAdapter whose rows are grouped under section headers: [headerKey] gives an item's
 * group, [headerInflate] and [headerBind] make the header view that StickyHeaderDecoration draws.
 */
open class ItemListAdapter<T : Any, B : ViewBinding, H : ViewBinding>(
    areItemsTheSame: (T, T) -> Boolean,
    areContentsTheSame: ((T, T) -> Boolean)?,
    inflate: (LayoutInflater, ViewGroup) -> B,
    bind: (T, B) -> Unit,
    private val headerKey: (T) -> String,
    private val headerInflate: (LayoutInflater, ViewGroup) -> H,
    private val headerBind: (T, H) -> Unit
) : BindingListAdapter<T, B>(areItemsTheSame, areContentsTheSame, inflate, bind) {
    /**
     * Header views cached by group key; cleared whenever the list changes.
     */
    private val headers = HashMap<String, View>()

    // The form Java subclasses call (mask 2: contents compared with equals).
    constructor(
        areItemsTheSame: (T, T) -> Boolean, areContentsTheSame: ((T, T) -> Boolean)?,
        inflate: (LayoutInflater, ViewGroup) -> B, bind: (T, B) -> Unit, headerKey: (T) -> String,
        headerInflate: (LayoutInflater, ViewGroup) -> H, headerBind: (T, H) -> Unit, mask: Int, marker: DefaultConstructorMarker?
    ) : this(areItemsTheSame, if (mask and 2 != 0) null else areContentsTheSame, inflate, bind, headerKey, headerInflate, headerBind)

    /**
     * Null outside 0 until itemCount, for example at position -1 or at itemCount.
     */
    fun keyAt(position: Int): String? =
        if (position in 0 until itemCount) headerKey(getItem(position)) else null

    /**
     * Position 0 always starts a group; elsewhere a change of key from the previous row does.
     */
    fun isFirstOfGroup(position: Int): Boolean =
        position == 0 || keyAt(position) != keyAt(position - 1)

    /** The measured header view of the group of [position], made once per key and width. */
    fun headerView(position: Int, parent: RecyclerView): View {
        val key = keyAt(position) ?: ""
        // A cached header is reused only while the parent width is unchanged; a new width builds
        // and measures it again.
        headers[key]?.let { if (it.width == parent.width) return it }
        val header = headerInflate(LayoutInflater.from(parent.context), parent)
        headerBind(getItem(position), header)
        val view = header.root
        // Exact parent width and unbounded height, so the header gets its natural height without a
        // layout pass.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        headers[key] = view
        return view
    }

    /**
     * Keys may now belong to different items, so every cached header is dropped.
     */
    override fun onCurrentListChanged(previousList: MutableList<T>, currentList: MutableList<T>) {
        headers.clear()
    }
}
