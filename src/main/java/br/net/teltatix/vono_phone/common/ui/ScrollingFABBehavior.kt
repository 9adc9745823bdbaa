/*
 * A CoordinatorLayout behavior that slides a FloatingActionButton down in step with an
 * AppBarLayout's vertical position. Because layoutDependsOn marks any AppBarLayout as a
 * dependency, CoordinatorLayout calls onDependentViewChanged each time the app bar moves.
 */
package br.net.teltatix.vono_phone.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import unnamed.ViewUtils

class ScrollingFABBehavior(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {
    private val collapseDistance = ViewUtils.dpToPx(context, 50)

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        fab: FloatingActionButton,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        fab: FloatingActionButton,
        dependency: View
    ): Boolean {
        if (dependency is AppBarLayout) {
            val lp =
                fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabBottomMargin = lp.bottomMargin
            val distanceToScroll = fab.height + fabBottomMargin
            // When the app bar has scrolled up 50 dp, y is -50 dp and ratio is -1, so the FAB
            // moves down by its height plus bottom margin, for example 56 + 16 = 72 px; the ratio
            // is not clamped.
            val ratio = dependency.y / collapseDistance
            val translationY = -distanceToScroll * ratio
            fab.translationY = translationY
        }
        // Returning true reports that the FAB's position was changed.
        return true
    }
}
