/*
 * Runs a suspending block in a new child scope that shares the caller's context. The block starts
 * at once on the current thread, and the function returns either the block's result or the
 * suspension marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public final class CoroutineScopeKt {
    public static final <R> Object coroutineScope(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
        // The scope coroutine takes the caller's context and resumes the caller's continuation
        // when the block finishes.
        ScopeCoroutine newCoroutine = new ScopeCoroutine<>(completion.getContext(), completion);
        Object start = UndispatchedKt.startUndispatchedOrReturn(newCoroutine, newCoroutine, block);
        // On suspension, the debug probes are told that the caller is now suspended.
        if (start == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return start;
    }
}
