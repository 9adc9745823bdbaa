/*
 * Shows a list of SettingsItem rows in a RecyclerView, using one view type for headers and another
 * for items. submitList swaps the whole list and redraws it, and the view type chosen for each
 * position decides which holder is created and how onBindViewHolder fills it.
 */
package unnamed

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The settings list: section headers as bold titles, items through [OptionViewHolder].
 */
class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<SettingsItem> = emptyList()

    private class HeaderHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    fun submitList(list: List<SettingsItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 means a header row and 1 an item row; onCreateViewHolder builds an OptionViewHolder
     * for 1 and a bold TextView for any other value.
     */
    override fun getItemViewType(position: Int) = if (items[position].isHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) return OptionViewHolder(parent, null, 2, null)
        val title = TextView(parent.context)
        val pad = ViewUtils.dpToPx(parent.context, 16).toInt()
        title.setPadding(pad, pad, pad, pad / 2)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return HeaderHolder(title)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderHolder) holder.title.setText(item.header) else (holder as OptionViewHolder).bind(item)
    }
}
