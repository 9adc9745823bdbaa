/*
 * Wraps a required delegate and forwards lifecycle calls to it: start and stop each fetch the
 * delegate's task runner and start or stop it. The constructor rejects a null delegate through
 * Preconditions.checkNotNull before storing it.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

public class ServiceHolder implements ServiceComponent {
  public final ServiceDelegate delegate;

  public ServiceHolder(ServiceDelegate delegate) {
    Preconditions.checkNotNull(delegate);
    this.delegate = delegate;
  }

  @Override
  public final Scheduler getScheduler() {
    throw null;
  }

  @Override
  public final Clock getClock() {
    throw null;
  }

  @Override
  public final TaskRunner getTaskRunner() {
    throw null;
  }

  @Override
  public final Storage getStorage() {
    throw null;
  }

  @Override
  public final Context getContext() {
    throw null;
  }

  public void start() {
    delegate.getTaskRunner().start();
  }

  public void stop() {
    delegate.getTaskRunner().stop();
  }
}
