/*
 * Keeps one partial CPU wake lock held while any holder object is registered. Holders live in a
 * set, so a repeated acquire with the same object counts once, and one release removes it. Because
 * the lock is not reference-counted, a single release frees it once the set is empty.
 */
package org.welrivel.service;

import android.os.PowerManager;

import java.util.HashSet;
import java.util.Set;

/** A partial wake lock held while the service executor has work (one holder per queued task). */
public class SipWakeLock {

    private final PowerManager.WakeLock wakeLock;
    private final Set<Object> holders = new HashSet<Object>();

    public SipWakeLock(PowerManager powerManager) {
        // With a null PowerManager, wakeLock stays null and the methods only track holders.
        wakeLock = powerManager == null ? null : powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "org.welrivel:SipWakeLock");
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
        }
    }

    public synchronized void acquire(Object holder) {
        holders.add(holder);
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void release(Object holder) {
        holders.remove(holder);
        if (holders.isEmpty() && wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public synchronized void reset() {
        holders.clear();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
