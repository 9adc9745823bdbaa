package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder that binds one item. */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Called again for each recycled holder, so it must set every view state an earlier item may
     * have left behind.
     */
    abstract fun bind(item: T)
}
