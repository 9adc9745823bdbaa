/*
 * Registered by openWavList as the granted callback. When invoked, it calls openWavList again,
 * which rechecks the permission before copying the asset and listing WAV files.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnPermissionGranted extends Lambda implements Function0 {

    public final AppCompatActivity activity;

    public OnPermissionGranted(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final void openList() {
        WavListFragment.Companion.openWavList(this.activity);
    }

    @Override
    public Object invoke() {
        this.openList();
        return Unit.INSTANCE;
    }
}
