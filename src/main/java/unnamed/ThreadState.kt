package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Support types for ThreadContext.kt; the kotlinx.coroutines originals are internal/private.

// Identity sentinel (kotlinx.coroutines.internal.Symbol is internal to kotlinx-coroutines).
internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

// The previous values of the context's thread elements, restored in reverse order.
internal class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    /**
     * n is the number of elements: a call to append beyond n throws
     * ArrayIndexOutOfBoundsException.
     */
    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    private var i = 0

    @Suppress("UNCHECKED_CAST")
    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[i] = value
        elements[i++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // Every slot must be filled first, or the !! throws; the last element set is restored
        // first.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
