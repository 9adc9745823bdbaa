/*
 * Custom LinearLayout that shows the SIP registration state: a text label, an indicator background
 * and the account's extension and domain. The child views are inflated into this layout in
 * onFinishInflate, and everything that touches binding depends on that having run. observeStatus
 * subscribes to SipRegistrationManager's registration state for a lifecycle owner. Each new state
 * goes to onStatusChanged, which sets the label and indicator and then rebuilds the account text
 * from the AbtoPhone configuration.
 */
package br.net.teltatix.vono_phone.ui.main.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.net.teltatix.vono_phone.App;

import java.util.LinkedHashMap;
import java.util.Map;

import org.welrivel.api.SipProfile;
import org.welrivel.sdk.AbtoPhone;
import org.welrivel.sdk.AbtoPhoneCfg;

import unnamed.AppPreferences;
import unnamed.ViewUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwner;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;
import unnamed.ViewStatusBinding;

public final class ViewStatus extends LinearLayout {
    public ViewStatusBinding binding;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public ViewStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument constructor: bits 2 and 4 of mask pick the defaults for attrs and defStyleAttr
    public ViewStatus(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ViewStatus(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and forces defStyleAttr to 0, so this two-argument XML constructor
        // ends up as super(context, attrs, 0).
        this(context, attrs, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The binding exists only from this point, so status updates that arrive earlier would
        // throw on the binding check.
        ViewStatusBinding binding = ViewStatusBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), this)");
        this.binding = binding;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Left padding of 12 dp is converted to pixels by ViewUtils.dpToPx and truncated by the
        // int cast.
        setPadding((int) ViewUtils.dpToPx(context, 12), 0, 0, 0);
    }

    /**
     * Handler for each registration state change. It writes the state's label, then picks the
     * indicator background: REGISTERED and REGISTERING each have their own drawable, and every
     * other state shares a third one.
     */
    public static final void onStatusChanged(ViewStatus viewStatus, RegistrationState status) {
        ViewStatusBinding statusBinding;
        Intrinsics.checkNotNullParameter(viewStatus, "this$0");
        statusBinding = null;

        ViewStatusBinding binding = viewStatus.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.tvStatus.setText(status.getLabel());
        ViewStatusBinding currentBinding = viewStatus.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            statusBinding = currentBinding;
        }
        int indicatorRes;
        switch (status) {
            case REGISTERED:
                indicatorRes = 2131165427;
                break;
            case REGISTERING:
                indicatorRes = 2131165429;
                break;
            default:
                indicatorRes = 2131165428;
                break;
        }

        statusBinding.statusIndicator.setBackgroundResource(indicatorRes);
        // Account text is refreshed on every state change, so it follows account switches reported
        // together with registration.
        viewStatus.updateAccountInfo();
    }

    /**
     * Builds "Ramal: <user>\nDomínio: <domain>" for the current account. ":<port>" is appended
     * only when registration is disabled, e.g. user 1001, domain d, port 5060 gives "Ramal:
     * 1001\nDomínio: d:5060". No account yields empty text, which clears an earlier value.
     */
    public final void updateAccountInfo() {
        App app = App.Companion.getApp();
        AbtoPhone abtoPhone = app.getAbtoPhone();
        Intrinsics.checkNotNullExpressionValue(abtoPhone, "App.app.abtoPhone");
        AbtoPhoneCfg config = abtoPhone.getConfig();
        SipProfile account = config.getAccount(abtoPhone.getCurrentAccountId());
        String accountText = "";
        if (account != null) {
            String sipPort = AppPreferences.INSTANCE.isDisableRegistration() ? ":" + config.getSipPort() : "";
            StringBuilder sb = new StringBuilder();
            sb.append("Ramal: ");
            sb.append(account.getSipUserName());
            sb.append("\nDomínio: ");
            sb.append(account.getSipDomain());
            sb.append(sipPort);
            String details = sb.toString();
            if (details != null) {
                accountText = details;
            }
        }

        ViewStatusBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.tvAccount.setText(accountText);
    }

    /**
     * Call only after inflation, because the handler reads binding; the subscription follows the
     * owner's lifecycle.
     */
    public final void observeStatus(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        SipRegistrationManager.Companion.getInstance().getRegistrationState().observe(lifecycleOwner,
                status -> onStatusChanged(this, status));
    }
}
