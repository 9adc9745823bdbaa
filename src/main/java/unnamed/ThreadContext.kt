/*
 * Saves and restores the thread state of ThreadContextElement entries in a coroutine context
 * around code run on a thread. prepareThreadContext returns a token, and restoreThreadContext must
 * get that token back for the same context. The token is noThreadElements when there are none, the
 * single element's own saved state when there is one, and a ThreadState built by folding when
 * there are several.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

internal @JvmField val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

// Updates the thread context elements of the context and returns the state needed to restore them
internal fun prepareThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val mode = oldState ?: countThreadElements(context) // compute mode
    return when {
        mode == 0 -> noThreadElements
        mode is Int -> context.fold(ThreadState(context, mode), threadStateUpdater)
        else -> (mode as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

// Yields 0 without thread context elements, the element itself for a single one and their count otherwise
internal @JvmField val countFolder: (Any?, Element) -> Any? =
    { acc, element ->
        if (element is ThreadContextElement<*>)
            ((acc as? Int) ?: 1).takeIf { it != 0 }?.let { it + 1 } ?: element
        else acc
    }

/**
 * Folding from 0, the first element turns 0 into that element, the second turns it into 2, and
 * each further one adds 1, so three elements give 3.
 */
internal fun countThreadElements(context: CoroutineContext): Any =
    context.fold(0, countFolder)!!

internal @JvmField val threadElementFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { found, element ->
        found ?: (element as? ThreadContextElement<*>)
    }

internal @JvmField val threadStateUpdater: (ThreadState, Element) -> ThreadState =
    { state, element ->
        if (element is ThreadContextElement<*>) state.append(element, element.updateThreadContext(state.context))
        state
    }

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) {
        return
    }
    if (oldState is ThreadState) {
        oldState.restore(context)
    } else {
        // With exactly one element, the token is that element's own state, so the element is found
        // again by folding for the first ThreadContextElement.
        val element = context.fold(null, threadElementFinder) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}
