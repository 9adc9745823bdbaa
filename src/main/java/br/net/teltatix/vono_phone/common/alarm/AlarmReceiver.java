/*
 * A broadcast receiver whose onReceive accepts any intent and takes no action on it.
 */
package br.net.teltatix.vono_phone.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
