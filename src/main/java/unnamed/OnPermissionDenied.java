/*
 * Registered by openWavList as the denied callback alongside OnPermissionGranted. When invoked, it
 * shows the held activity a Portuguese message explaining that reading and writing files requires
 * external storage access.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnPermissionDenied extends Lambda implements Function0 {
    public final AppCompatActivity activity;

    public OnPermissionDenied(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final void showStorageMessage() {
        PermissionHelper.INSTANCE.showMessage(this.activity, "\nSe você deseja que o aplicativo grave e leia arquivos, você deve ter permissão para acessar o armazenamento externo.");
    }

    @Override
    public Object invoke() {
        this.showStorageMessage();
        return Unit.INSTANCE;
    }
}
