package unnamed;

public final class CoroutineUtilKt {
    public static final <R> Object runWithScope(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> function2, Continuation<? super R> completion) {
        // The scope coroutine shares the caller's context and resumes the caller's completion.
        ScopeCoroutine newCoroutine = new ScopeCoroutine<>(completion.getContext(), completion);
        Object start = CoroutineStarter.start(newCoroutine, newCoroutine, function2);
        // When the block suspends, the suspension marker is reported to the debug probe and
        // returned unchanged.
        if (start == CoroutineSuspend.getCoroutineSuspended()) {
            CoroutineDebug.probeCoroutineSuspended(completion);
        }
        return start;
    }
}
