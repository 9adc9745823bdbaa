/*
 * Loading dialog tied to the lifecycle of the activity passed to the constructor. show builds an
 * AlertDialog with a message resource, or records the request in needToShow while the activity is
 * paused. onPause dismisses a showing dialog and marks it for recreation, and onResume then builds
 * a fresh dialog with the last message. hide cancels a pending request and dismisses the dialog
 * only when the activity is not paused.
 */
package br.net.teltatix.vono_phone.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoadingDialogBinding;

public final class LoadingDialog implements LifecycleObserver {
    public final Context context;
    public boolean isPaused;
    public AlertDialog dialog;
    public int messageResId = 2131820700;
    public boolean needToShow;

    public LoadingDialog(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        context = activity;
        // Registering here means every instance follows this activity's pause and resume events
        // from construction on.
        activity.getLifecycle().addObserver(this);
    }

    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LoadingDialogBinding binding = LoadingDialogBinding.inflate(LayoutInflater.from(context));
        binding.messageText.setText(messageResId);
        // builder.show() both displays and returns the dialog; setCancelable(false) keeps back
        // presses and outside taps from closing it.
        this.dialog = builder.setView(binding.getRoot()).setCancelable(false).show();
    }

    public final void hide() {
        AppLogger.INSTANCE.log("LoadingDialog: hide - isPause: " + isPaused + ", needToShow: " + needToShow + ", dialog: " + (dialog == null));
        // Clearing the flag first stops a request made while paused from appearing on resume.
        needToShow = false;
        AlertDialog current = dialog;
        if (current != null) {
            AppLogger.INSTANCE.log("LoadingDialog: hide2 - isShowing: " + current.isShowing() + ", isPause: " + isPaused);
            // While paused, onPause has already dismissed the dialog, so nothing is done here.
            // Example: pause dismisses it and sets needToShow; hide clears needToShow; resume then
            // finds it not showing and drops the reference.
            if (current.isShowing() && !isPaused) {
                current.dismiss();
                this.dialog = null;
            }
        }
    }

    public final void show(int messageRes) {
        AppLogger.INSTANCE.log("LoadingDialog: show - isPause: " + isPaused + ", needToShow: " + needToShow);
        messageResId = messageRes;
        Dialog current = dialog;
        if (current != null) {
            Intrinsics.checkNotNull(current);
            // When a dialog is already showing, only messageResId changes; the visible text
            // updates on the next createDialog.
            if (current.isShowing()) return;
        }

        // While paused, remember the request and show it on resume.
        if (!isPaused) {
            createDialog();
        } else {
            needToShow = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        AppLogger.INSTANCE.log("LoadingDialog: onPause - isPause: " + isPaused + ", needToShow: " + needToShow);
        // Set before the dismissal, so show and hide calls made from now on see the paused state.
        isPaused = true;
        Dialog current = dialog;
        if (current != null) {
            Intrinsics.checkNotNull(current);
            if (current.isShowing()) {
                Dialog shown = dialog;
                Intrinsics.checkNotNull(shown);
                shown.dismiss();
                needToShow = true;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        AppLogger.INSTANCE.log("LoadingDialog: onResume - isPause: " + isPaused + ", needToShow: " + needToShow);
        isPaused = false;
        // A request made while paused is shown here, also when no dialog was created yet.
        if (needToShow) {
            // A new dialog is built rather than the dismissed one being reused. needToShow stays
            // true afterwards until hide clears it.
            createDialog();
        } else if (dialog != null && !dialog.isShowing()) dialog = null;
    }
}
