package unnamed

import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * List adapter whose rows are view bindings: rows are diffed with [itemsSame] and
 * [contentsSame] (equals when null), created with [inflate] and filled with [bind]; a tap on
 * a row's root calls the item click listener.
 */
open class BindingListAdapter<T : Any, B : ViewBinding>(
    itemsSame: (T, T) -> Boolean,
    contentsSame: ((T, T) -> Boolean)?,
    private val inflate: (LayoutInflater, ViewGroup) -> B,
    private val bind: (T, B) -> Unit
) : ListAdapter<T, BindingListAdapter.Holder<B>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = itemsSame(oldItem, newItem)
    /**
     * When contentsSame is null, equals decides; for data classes that compares every property.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T) =
        contentsSame?.invoke(oldItem, newItem) ?: (oldItem == newItem)
}) {
    private var onItemClick: ((T) -> Unit)? = null

    // Contents are compared with equals.
    constructor(areItemsTheSame: (T, T) -> Boolean, inflate: (LayoutInflater, ViewGroup) -> B, bind: (T, B) -> Unit) :
        this(areItemsTheSame, null, inflate, bind)

    // The form Java subclasses call (mask 2: contents compared with equals).
    constructor(
        areItemsTheSame: (T, T) -> Boolean, areContentsTheSame: ((T, T) -> Boolean)?,
        inflate: (LayoutInflater, ViewGroup) -> B, bind: (T, B) -> Unit, mask: Int, marker: DefaultConstructorMarker?
    ) : this(areItemsTheSame, if (mask and 2 != 0) null else areContentsTheSame, inflate, bind)

    class Holder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClick(listener: ((T) -> Unit)?) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> =
        Holder(inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        val item = getItem(position)
        bind(item, holder.binding)
        // The item is captured at bind time. The listener is read at click time, so setOnItemClick
        // works without rebinding.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(item) }
    }
}
