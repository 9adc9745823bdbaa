package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the activity that hosts the main tabs (weakly, so it is not leaked).
 */
class ActivityTracker {
    companion object {
        /**
         * Created on first access. By default lazy is synchronized, so there is one instance
         * across threads.
         */
        val instance by lazy { ActivityTracker() }
    }

    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    /**
     * Null when nothing was set, after setActivity(null), or once the activity has been collected.
     */
    fun getActivity(): Activity? = activityRef?.get()
}
