/*
 * Shows the phone's settings screen as a list of rows built from stored preferences and the
 * phone's config, and writes the user's changes back. updateList rebuilds the whole row list off
 * the main thread and hands it to the adapter. Input dialogs, the network type dialog, reset and
 * the ringtone picker result each call it again, so subtitles always show stored values. Most
 * toggle rows only write their preference, with no rebuild. The adapter is a lateinit field, so
 * onInitialize must run before setupViews or updateList touch it.
 */
package br.net.teltatix.vono_phone.ui.login.settings

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.welrivel.utils.network.NetworkType
import org.json.JSONArray
import org.json.JSONException
import br.net.teltatix.vono_phone.App
import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.ui.MainActivity
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BaseFragment
import unnamed.CodecNames
import unnamed.FormatUtils
import unnamed.InputDialog
import unnamed.NetworkTypeDialog
import unnamed.SettingsAdapter
import unnamed.SettingsBinding
import unnamed.SettingsDirections
import unnamed.SettingsItem
import unnamed.RegistrationState
import unnamed.SipRegistrationManager
import unnamed.ThemeManager

class SettingsFragment : BaseFragment<SettingsBinding>() {

    /**
     * Request code for the system ringtone picker started from the ringtone row; onActivityResult
     * matches it to store the picked URI.
     */
    private val ringtoneRequestCode = 25

    /**
     * A result with this request code rebuilds the list whatever its result code, because that
     * branch is checked first in onActivityResult.
     */
    private val refreshRequestCode = 100

    private fun onLogout(view: View) {
        // A null current state counts as UNREGISTERED, so init() runs only when the state is
        // exactly REGISTERED; navigation back happens in every case.
        val state =
            SipRegistrationManager.getInstance().getRegistrationState().value ?: RegistrationState.UNREGISTERED
        if (state == RegistrationState.REGISTERED) {
            SipRegistrationManager.getInstance().init()
        }
        navigateBack()
    }


    private fun onResetClicked(view: View) {
        // Only the positive button leads to onResetConfirmed; the negative button has no listener
        // and just dismisses the dialog.
        AlertDialog.Builder(requireContext()).setTitle(R.string.do_you_really_want_to_reset_all_settings)
            .setPositiveButton(R.string.reset, this::onResetConfirmed)
            .setNegativeButton(R.string.no, null).show()
    }

    private fun onResetConfirmed(dialog: DialogInterface, which: Int) {
        // The list is rebuilt after the reset so every row re-reads its value as it stands after
        // the reset.
        SipRegistrationManager.getInstance().resetConfig()
        updateList()
    }

    override fun setupViews() {
        // The adapter is attached before the first updateList so the submitted list has a view to
        // fill; the reset button is forced visible here whatever the layout sets.
        binding.recyclerView.adapter = adapter
        binding.logoutButton.setOnClickListener(this::onLogout)
        binding.resetButton.visibility = View.VISIBLE
        binding.resetButton.setOnClickListener(this::onResetClicked)
        updateList()
    }

    /**
     * Assigned in onInitialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SettingsAdapter

    /**
     * The stored preference is a JSON array of flags matched by index to NetworkType.values().
     * Malformed JSON falls back to all false, which yields an empty string. Example: flags [true,
     * false, true] for types A, B, C gives "A, C".
     */
    private fun networkTypesText(): String {
        val types = NetworkType.values()

        val checked = try {
            FormatUtils.toBooleanArray(JSONArray(AppPreferences.networkTypeList))
        } catch (ignored: JSONException) {
            BooleanArray(types.size) { false }
        }

        var s = ""
        for (i in 0 until types.size) if (checked[i]) s += types[i].desc + ", "
        // Drops the trailing ", " left by the loop, so "A, C, " becomes "A, C"; the length check
        // keeps an empty result empty.
        if (s.length > 2) s = s.substring(0, s.length - 2)
        return s
    }

    /**
     * The fixed system ringtone URI maps straight to a label. For content URIs the resolver's
     * DISPLAY_NAME from the first row is used. Otherwise the last path segment is the name.
     */
    @SuppressLint("Range")
    private fun ringtoneName(): String? {
        val ringtoneStringUri: String = App.app.abtoPhone.config.ringtone
        if (ringtoneStringUri == "content://settings/system/ringtone") return "System ringtone"

        val uri: Uri = Uri.parse(ringtoneStringUri)
        var result: String? = null
        if (uri.scheme == "content") {
            // When the fragment has no context the query is skipped, cursor stays null and the
            // path fallback below is used.
            val cursor = context?.contentResolver?.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                // Closing in finally frees the cursor even if reading the column throws.
                cursor?.close()
            }
        }
        // Also reached for any non-content scheme, such as a file URI, and for a content URI whose
        // query returned no rows.
        if (result == null) {
            result = uri.path
            // The text up to and including the last '/' is cut. For example, "/media/x.ogg"
            // becomes "x.ogg".
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SettingsBinding {
        // Passing false keeps the inflated view detached from group; the fragment framework
        // attaches it later.
        return SettingsBinding.inflate(inflater, group, false)
    }

    override fun onInitialize() {
        adapter = SettingsAdapter()
    }

    /**
     * The coroutine runs in lifecycleScope, so it is cancelled with the lifecycle. Rows are built
     * on the IO dispatcher and handed to the adapter after withContext returns, back on the
     * scope's main dispatcher. Row order here is the order shown on screen.
     */
    @SuppressLint("StringFormatInvalid")
    private fun updateList() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val abtoPhone = App.app.abtoPhone
                val list = ArrayList<SettingsItem>()


                // Items built from only a string resource (configuration, ui_and_sounds, advanced,
                // ringtones, appearance) carry no action and start each group of rows.
                list.add(SettingsItem(R.string.configuration))
                // The checked state is read once at build time; the toggle writes the preference
                // immediately and does not rebuild the list.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.enable_stun),
                        onToggle = { AppPreferences.isEnableStun = it },
                        checked = AppPreferences.isEnableStun
                    )

                )
                // The dialog opens with the value stored at click time; saving goes through
                // showInputDialog, which writes it and rebuilds the list.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.stun_server),
                        subtitle = AppPreferences.stunServer,
                        onClick = {
                            showInputDialog(
                                R.string.stun_server, false, AppPreferences.stunServer
                            ) { value -> AppPreferences.stunServer = value }
                        }
                    )
                )
                // Passing true as isNumeric asks InputDialog for numeric entry; the value is still
                // stored as a string.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.stun_port),
                        subtitle = AppPreferences.stunPort,
                        onClick = {
                            showInputDialog(
                                R.string.stun_port, true, AppPreferences.stunPort
                            ) { value -> AppPreferences.stunPort = value }
                        }
                    )
                )
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.enable_ice),
                        onToggle = { AppPreferences.isEnableIce = it },
                        checked = AppPreferences.isEnableIce
                    )
                )
                // The unit is appended to the stored string, so a stored "30" shows as "30 sec.";
                // the timeout rows below show " ms." the same way.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.keep_alive_interval),
                        subtitle = AppPreferences.keepAliveInterval + " sec.",
                        onClick = {
                            showInputDialog(
                                R.string.keep_alive_interval,
                                true,
                                AppPreferences.keepAliveInterval
                            ) { value ->
                                AppPreferences.keepAliveInterval = value
                            }
                        }
                    ))
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.invite_interval),
                        subtitle = AppPreferences.inviteTimeout + " ms.",
                        onClick = {
                            showInputDialog(R.string.invite_interval, true, AppPreferences.inviteTimeout) { value -> AppPreferences.inviteTimeout = value }
                        }
                    )
                )
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.hangup_timeout),
                        subtitle = AppPreferences.hangupTimeout + " ms.",
                        onClick = {
                            showInputDialog(R.string.hangup_timeout, true, AppPreferences.hangupTimeout) { value -> AppPreferences.hangupTimeout = value }
                        }
                    )
                )

                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.register_timeout),
                        subtitle = AppPreferences.registerTimeout + " ms.",
                        onClick = {
                            showInputDialog(R.string.register_timeout, true, AppPreferences.registerTimeout) { value -> AppPreferences.registerTimeout = value }
                        }
                    )
                )
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.expire_timeout),
                        subtitle = AppPreferences.expireTimeout + " ms.",
                        onClick = {
                            showInputDialog(R.string.expire_timeout, true, AppPreferences.expireTimeout) { value -> AppPreferences.expireTimeout = value }
                        }
                    )
                )
                // networkTypesText is evaluated during the build, so the subtitle changes only
                // after the dialog's callback triggers a rebuild.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.network_type),
                        subtitle = networkTypesText(),
                        onClick = {
                            NetworkTypeDialog(requireContext()) {
                                // Rebuilding here refreshes the network type subtitle after the
                                // dialog has stored the new selection.
                                updateList()
                            }
                        }
                    )
                )
                // Fragment.getString resolves through the fragment's own context, while the other
                // rows use App.app.
                list.add(
                    SettingsItem(
                        title = getString(R.string.fcm_token_switch),
                        onToggle = { AppPreferences.isPushSwitch = it },
                        checked = AppPreferences.isPushSwitch
                    )
                )
                list.add(
                    SettingsItem(
                        title = getString(R.string.enable_proxy),
                        onToggle = { AppPreferences.isEnableProxy = it },
                        checked = AppPreferences.isEnableProxy
                    )
                )
                list.add(SettingsItem(R.string.ui_and_sounds))
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.show_notification),
                        onToggle = { AppPreferences.isNotificationStatus = it },
                        checked = AppPreferences.isNotificationStatus,
                    )
                )
                list.add(SettingsItem(R.string.advanced))
                // Both codec rows open the same codecs destination and differ only in the boolean
                // passed to codecsText and actionCodecs.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.audio_codecs),
                        subtitle = CodecNames.codecsText(false),
                        onClick = {
                            navigate(
                                SettingsDirections.actionCodecs(true)
                            )
                        }
                    ),
                )
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.video_codecs),
                        subtitle = CodecNames.codecsText(true),
                        onClick = {
                            navigate(
                                SettingsDirections.actionCodecs(false)
                            )
                        }
                    )
                )
                // The log files screen (LogsFragment), reached from here only.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.log_files),
                        onClick = { navigate(R.id.action_settings_to_logs) }
                    )
                )
                list.add(SettingsItem(R.string.ringtones))
                // The picker hides the silent entry, lists all ringtone types and preselects the
                // current config ringtone. The choice comes back through onActivityResult under
                // ringtoneRequestCode.
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.ringtone),
                        subtitle = ringtoneName(),
                        onClick = {
                            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                            intent.putExtra(
                                RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
                                false
                            ) //Hide the Silent item in a list
                            intent.putExtra(
                                RingtoneManager.EXTRA_RINGTONE_TYPE,
                                RingtoneManager.TYPE_ALL
                            ) //Include all ringtone types
                            intent.putExtra(
                                RingtoneManager.EXTRA_RINGTONE_TITLE,
                                getString(R.string.ringtone)
                            ) //Set dialog title for list item
                            intent.putExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                                Uri.parse(abtoPhone.config.ringtone)
                            ) //Which ringtone to be checked

                            startActivityForResult(
                                intent,
                                ringtoneRequestCode
                            )
                        }
                    )
                )
                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.enable_ringback_tone),
                        onToggle = { AppPreferences.isEnableRingbackTone = it },
                        checked = AppPreferences.isEnableRingbackTone
                    )
                )
                list.add(SettingsItem(R.string.appearance))


                list.add(
                    SettingsItem(
                        title = App.app.getString(R.string.dark_theme),
                        onToggle = {
                            if (AppPreferences.isDarkTheme != it) {
                                AppPreferences.isDarkTheme = it
                                AppPreferences.setRestart(true)
                                ThemeManager.getInstance().refresh()
                                activity?.finish()
                                activity?.overridePendingTransition(
                                    android.R.anim.fade_in,
                                    android.R.anim.fade_out
                                )
                                activity?.startActivity(Intent(activity, MainActivity::class.java))
                            }
                        },
                        checked = AppPreferences.isDarkTheme
                    )
                )


                // The list is the value returned from withContext, then passed into let.
                list
            }.let {
                // Runs on the main dispatcher after the IO block completes, which is where the
                // adapter receives the list.
                adapter.submitList(it)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are tested in order. A ringtone result is stored only with RESULT_OK; a
        // cancelled picker leaves the config as it was.
        when {
            requestCode == refreshRequestCode -> updateList()
            resultCode == AppCompatActivity.RESULT_OK && requestCode == ringtoneRequestCode -> {
                val uri =
                    data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                // A missing picked URI leaves both the config and the list unchanged.
                if (uri != null) {
                    App.app.abtoPhone.config.ringtone = uri.toString()
                    updateList()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps InputDialog. On save it calls onSave first and then updateList, so the rebuilt row
     * reads the value just written.
     */
    private fun showInputDialog(
        titleRes: Int,
        isNumeric: Boolean,
        value: String,
        onSave: (value: String) -> Unit
    ) {
        InputDialog(requireContext(), titleRes, isNumeric, value) {
            onSave.invoke(it)
            updateList()
        }
    }
}
