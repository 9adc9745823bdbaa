package unnamed;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/**
 * The parts a measurement component offers (used by ServiceHolder).
 */
public interface ServiceComponent {
    Scheduler getScheduler();

    Clock getClock();

    TaskRunner getTaskRunner();

    Storage getStorage();

    Context getContext();
}
