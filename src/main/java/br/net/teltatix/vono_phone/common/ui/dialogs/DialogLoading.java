/*
 * Lifecycle observer that hides a showing progress dialog when its owner pauses and shows the same
 * dialog again on resume. Callers set progressDialog directly and register this observer
 * themselves.
 */
package br.net.teltatix.vono_phone.common.ui.dialogs;

import android.app.ProgressDialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;
import kotlin.jvm.internal.Intrinsics;

public final class DialogLoading implements LifecycleObserver {
    public ProgressDialog progressDialog;
    public boolean pendingShow;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        // Set only for a dialog that is showing, so one dismissed before the pause stays hidden.
        if (progressDialog != null) {
            Intrinsics.checkNotNull(progressDialog);
            if (progressDialog.isShowing()) {
                Intrinsics.checkNotNull(progressDialog);
                pendingShow = true;
                progressDialog.dismiss();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        if (pendingShow) {
            if (progressDialog != null) {
                Intrinsics.checkNotNull(progressDialog);
                progressDialog.show();
            }
        }
        // Cleared on every resume, so a later resume without a pause in between does not re-show
        // the dialog.
        pendingShow = false;
    }
}
