package unnamed;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that also keeps its last state synchronously, so getState() right after setState()
 * returns the new state even when the value is posted from a background thread.
 */
public final class StateLiveData<T> extends MutableLiveData<T> {
    private volatile T state;

    public StateLiveData(T initial) {
        super(initial);
        this.state = initial;
    }

    public final T getState() {
        return state;
    }

    public final void setState(T newState) {
        this.state = newState;
        // On the main thread setValue updates at once. Elsewhere postValue delivers later, and
        // rapid posts deliver only the last value to observers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(newState);
        } else {
            postValue(newState);
        }
    }
}
