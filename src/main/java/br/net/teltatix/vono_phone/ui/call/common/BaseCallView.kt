/*
 * Base for call views that receive CallManager events while their activity lives. The init block
 * runs the subclass's initViews, then registers the view as a lifecycle observer and as a call
 * callback. onDestroy runs on the activity's ON_DESTROY and unregisters it.
 */
package br.net.teltatix.vono_phone.ui.call.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import unnamed.CallCallback
import unnamed.CallManager

abstract class BaseCallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CallCallback, LifecycleObserver, FrameLayout(context, attrs, defStyleAttr) {

    /* Methods */

    abstract fun initViews()

    /* View */

    init {
        // The view's context must be an AppCompatActivity, or the cast below throws.
        initViews()

        (this.context as AppCompatActivity).lifecycle.addObserver(this)
        CallManager.getInstance().addCallback(this)
    }

    /* Observer */

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Suppress("unused")
    open fun onDestroy() {
        // Overrides must call super, or the view stays registered with CallManager after its
        // activity is gone.
        CallManager.getInstance().removeCallback(this)
    }
}
