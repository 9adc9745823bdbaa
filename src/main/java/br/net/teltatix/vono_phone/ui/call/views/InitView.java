/*
 * Overlay that starts hidden and, on each UPDATE_INIT_STATE event, shows itself while the call
 * manager reports the phone as not active and hides once it is active. The event's slot is not
 * used, and every other event leaves it as it is.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.net.teltatix.vono_phone.ui.call.common.BaseCallView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CallEventType;
import unnamed.CallManager;
import unnamed.CallSlot;
import unnamed.InitBinding;

public final class InitView extends BaseCallView {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public InitBinding binding;

    public InitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        binding = InitBinding.inflate(LayoutInflater.from(getContext()), this);

        // Hidden from inflation, so it appears only after the first UPDATE_INIT_STATE event finds
        // the phone inactive.
        setVisibility(GONE);
    }

    @Override
    public void onCallUpdate(@NonNull CallEventType key, @Nullable CallSlot callSlot) {
        // Visibility is read from the manager, not from callSlot. All other events are ignored.
        switch (key) {
            case UPDATE_INIT_STATE:
                // Example: isPhoneActive false gives VISIBLE; true gives GONE.
                setVisibility(!CallManager.Companion.getInstance().isPhoneActive() ? VISIBLE : GONE);
                break;
        }
    }

}
