/*
 * Full-screen call screen that shows over the lock screen, wakes and keeps on the display, and
 * hangs calls up when the user goes back or refuses the needed permissions. It registers with the
 * CallManager singleton as a CallCallback in onCreate and unregisters in onDestroy, so call events
 * drive it. A connect takes a proximity wake lock, a disconnect closes the screen once no slots
 * remain, and a video update switches between that lock and dark system bars. The lock is created
 * in initWakeLock and is only acquired or released through helpers that check isHeld, so repeated
 * events never double-acquire or over-release it.
 */
package br.net.teltatix.vono_phone.ui.call

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import unnamed.PermissionHelper.INSTANCE as PermissionHelper
import br.net.teltatix.vono_phone.ui.MainActivity
import unnamed.ActivityCallBinding
import unnamed.CallCallback
import unnamed.CallEventType
import unnamed.CallSlot
import unnamed.CallManager
import unnamed.AppLogger
import unnamed.RotationListener
import unnamed.ThemeManager

class CallActivity : AppCompatActivity(), CallCallback {

    private lateinit var binding: ActivityCallBinding
    private lateinit var screenOnLock: PowerManager.WakeLock
    /**
     * Defaults to the platform constant; initWakeLock may overwrite it by reflection, and any
     * error in that lookup is swallowed, keeping this default.
     */
    private var proximityLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK
    private lateinit var rotationListener: RotationListener

    override fun onCreate(savedInstanceState: Bundle?) {

        // From API 27 the activity methods replace the lock-screen window flags; keep-screen-on is
        // added on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Theme and bars are set before super.onCreate and before inflation, so the layout is
        // built with the current ThemeManager style.
        setTheme(ThemeManager.getInstance().getCurrentTheme().getStyleRes())
        applySystemBars(false)

        // screenOnLock is lateinit, so it must exist before any callback or lifecycle method
        // reaches the acquire and release helpers.
        initWakeLock()

        super.onCreate(savedInstanceState)

        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Checks for a pending incoming call first, then subscribes to events; removeCallback in
        // onDestroy undoes the subscription.
        CallManager.getInstance().run {
            checkIncomingCall(this@CallActivity)
            addCallback(this@CallActivity)
        }

        requestCallPermissions()

        rotationListener = RotationListener()
        rotationListener.enable()
    }

    override fun onDestroy() {
        CallManager.getInstance().removeCallback(this)
        rotationListener.disable()
        // A lock taken while paused (call connected or video toggled then) goes with the activity.
        releaseScreenOnLock()
        super.onDestroy()
    }

    override fun onPause() {
        releaseScreenOnLock()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // With no call slots left there is nothing to show, so the activity closes and opens
        // MainActivity instead.
        if (CallManager.getInstance().slots.isEmpty()) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            // onPause always drops the lock, so it is taken back here, but only while CallManager
            // reports all calls idle.
            if (CallManager.getInstance().isAllIdle()) {
                acquireScreenOnLock()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, perm: Array<String>, result: IntArray) {
        super.onRequestPermissionsResult(requestCode, perm, result)
        PermissionHelper.onRequestPermissionsResult(requestCode, result)
    }

    private fun requestCallPermissions() {
        val permissions = if (CallManager.getInstance().isCurrentCallVideo()) {
            PermissionHelper.getAudioCameraPermissions()
        } else {
            PermissionHelper.getAudioPermissions()
        }

        if (!PermissionHelper.arePermissionsGranted(permissions)) {
            // The first callback does nothing and the second hangs up every active call, so
            // refusing the permissions ends the call.
            PermissionHelper.setCallbacks({}, { CallManager.getInstance().hangUpActiveCalls() })
            PermissionHelper.requestPermissions(this, permissions)
        }
    }

    private fun releaseScreenOnLock() {
        if (screenOnLock.isHeld) {
            screenOnLock.release()
        }
    }

    private fun acquireScreenOnLock() {
        if (!screenOnLock.isHeld) {
            screenOnLock.acquire()
        }
    }

    private fun finishCall() {
        // A disconnect keeps the screen open while other slots remain; only when none are left are
        // the lock-screen flags cleared and the activity finished.
        if (CallManager.getInstance().slots.isEmpty()) {
            AppLogger.debug("CallManager: CallActivity: finishCall: callInfo.callFinished")
            releaseScreenOnLock()
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            finish()
        }
    }

    /**
     * Back never closes the screen itself; it only hangs up active calls, and the screen closes
     * when a CALL_DISCONNECTED event finds no slots.
     */
    override fun onBackPressed() {
        CallManager.getInstance().hangUpActiveCalls()
    }

    /* View Listeners */

    override fun onCallUpdate(key: CallEventType, call: CallSlot?) {
        AppLogger.debug("CallManager: CallViews: $key, $call");
        when (key) {
            CallEventType.CALL_CONNECTED -> {
                acquireScreenOnLock()
            }
            CallEventType.CALL_DISCONNECTED -> {
                finishCall()
            }
            // While video is being sent the proximity lock is released so the screen is not
            // blanked near the face; with video off it is taken again, and the bars are black only
            // while sending.
            CallEventType.UPDATE_VIDEO -> {
                call?.let {
                    if (it.video.isSendingVideo) {
                        releaseScreenOnLock()
                    } else {
                        acquireScreenOnLock()
                    }

                    applySystemBars(it.video.isSendingVideo)
                }
            }
            else -> {

            }
        }
    }

    /* WakeLock */

    private fun initWakeLock() {
        try {
            proximityLockLevel = PowerManager::class.java.javaClass.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        }
        catch (t: Throwable) {
        }

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // The lock is tagged with the activity's class name.
        screenOnLock = powerManager.newWakeLock(proximityLockLevel, localClassName)
    }

    /**
     * True forces black bars; false applies the theme's bar color only when the theme has colored
     * bars and otherwise leaves the window unchanged. Below API 26 nothing changes.
     */
    private fun applySystemBars(isDarkMode: Boolean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (isDarkMode) {
                window.decorView.systemUiVisibility = Int.MIN_VALUE
                window.navigationBarColor = Color.BLACK
                window.statusBarColor = Color.BLACK
            } else {
                val theme = ThemeManager

                if (theme.getInstance().hasColoredSystemBars()) {
                    window.decorView.systemUiVisibility = Int.MIN_VALUE

                    // Navigation bar
                    window.navigationBarColor = theme.getInstance().getCurrentTheme().getSystemBarColor()

                    // update status bar
                    window.statusBarColor = theme.getInstance().getCurrentTheme().getSystemBarColor()
                }
            }
        }
    }
}
