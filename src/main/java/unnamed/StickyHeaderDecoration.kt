/*
 * Makes room for group headers by giving the first row of each group a top offset equal to its
 * header height, then paints the headers over the rows after they are drawn. Headers come from the
 * adapter's headerView, which is asked again each time a height or a view is needed.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of [adapter]'s groups above the first row of each group and, when [sticky],
 * keeps the current group's header pinned at the top of the list.
 */
class StickyHeaderDecoration @JvmOverloads constructor(
    private val adapter: ItemListAdapter<*, *, *>,
    private val sticky: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && adapter.isFirstOfGroup(position))
            outRect.top = adapter.headerView(position, parent).height
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // firstPosition ends as the adapter position of the first visible child that has one;
        // pinnedTop stays 0 unless a following group's header comes within the pinned header's
        // height.
        var firstPosition = RecyclerView.NO_POSITION
        var pinnedTop = 0f
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (firstPosition == RecyclerView.NO_POSITION) firstPosition = position
            else if (adapter.isFirstOfGroup(position)) {
                val header = adapter.headerView(position, parent)
                val top = child.top - header.height.toFloat()
                draw(c, header, top)
                // The next group's header pushes the pinned one up.
                val pinnedHeight = adapter.headerView(firstPosition, parent).height
                // Example: a pinned header 40 px tall and the next header's top at 25 px give
                // pinnedTop = 25 - 40 = -15, so the pinned header slides 15 px up.
                if (top < pinnedHeight) pinnedTop = minOf(pinnedTop, top - pinnedHeight)
            }
        }
        if (firstPosition == RecyclerView.NO_POSITION) return
        val first = parent.getChildAt(0)
        val header = adapter.headerView(firstPosition, parent)
        if (sticky) draw(c, header, pinnedTop)
        else if (adapter.isFirstOfGroup(firstPosition)) draw(c, header, first.top - header.height.toFloat())
    }

    private fun draw(c: Canvas, header: View, top: Float) {
        c.save()
        c.translate(0f, top)
        header.draw(c)
        c.restore()
    }
}
