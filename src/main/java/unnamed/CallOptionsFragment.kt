/*
 * Builds a menu of in-call actions from the current state of the CallManager slots, and sends a
 * tapped action to CallManager, a ChoiceSheet or DialerFragment. setupAdapter fills the
 * OptionsAdapter with the options that fit that state and sets up the click handler. setupViews
 * then attaches that adapter to the recycler, so setupAdapter has to run before it. The list is
 * built once, so it does not change if the call state changes while the menu is open.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import br.net.teltatix.vono_phone.R

class CallOptionsFragment : BaseBindingFragment<FragmentCallOptionsBinding>() {

    /**
     * Lateinit: it is assigned in setupAdapter and read in setupViews, and reading it before it is
     * assigned throws.
     */
    lateinit var adapter: OptionsAdapter

    override fun setupAdapter() {
        adapter = OptionsAdapter().apply {
            // Options appear in the order they are added: the two transfers, one Bluetooth entry,
            // then the record, playback and video entries.
            val options = mutableListOf<CallOption>()
            options.add(CallOption.ATTENDED_TRANSFER)
            options.add(CallOption.XFER_TRANSFER)

            // Exactly one Bluetooth entry is added, and it offers the opposite of the current
            // state.
            options.add(
                if (CallManager.getInstance().isBluetoothOn)
                    CallOption.DISABLE_BLUETOOTH
                else CallOption.ENABLE_BLUETOOTH
            )

            // Each check looks at every slot, so opposite options can appear together: if one slot
            // is recording and another is not, both START_RECORD and STOP_RECORD are shown. With
            // no slots, none of the record, playback or video options appear.
            if (CallManager.getInstance().slots.values.any { !it.audio.isRecording }) {
                options.add(CallOption.START_RECORD)
            }
            if (CallManager.getInstance().slots.values.any { it.audio.isRecording }) {
                options.add(CallOption.STOP_RECORD)
            }
            if (CallManager.getInstance().slots.values.any { !it.audio.isPlaying }) {
                options.add(CallOption.PLAY_FILE)
            }
            if (CallManager.getInstance().slots.values.any { it.audio.isPlaying }) {
                options.add(CallOption.STOP_PLAYING)
            }
            // Slots without video enabled add neither video option.
            if (CallManager.getInstance().slots.values.any { it.video.isVideoEnabled && it.video.isSendingVideo }) {
                options.add(CallOption.DISABLE_VIDEO)
            }
            if (CallManager.getInstance().slots.values.any { it.video.isVideoEnabled && !it.video.isSendingVideo }) {
                options.add(CallOption.ENABLE_VIDEO)
            }

            submitList(options)
            setOnItemClick { option ->
                dismiss()
                when (option) {
                    CallOption.DTMF -> {
                        DialerFragment.launch(context, DialerFragment.CallType.DTMF)
                    }
                    CallOption.XFER_TRANSFER -> {
                        DialerFragment.launch(context, DialerFragment.CallType.XFER_TRANSFER)
                    }
                    // The sheet lists only the slots that are not recording, which is the same
                    // test that added this option. The callback casts its context to
                    // AppCompatActivity, and that cast throws for any other kind of context.
                    CallOption.START_RECORD -> ChoiceSheet.Companion.show { with(it) {
                        setContext(this@CallOptionsFragment.context)
                        setItems(CallManager.getInstance().slots.values.filter { !it.audio.isRecording })
                        setCallback { slot, context ->
                            CallManager.getInstance().startRecording(slot.callId, context as AppCompatActivity)
                        }
                    } }
                    CallOption.STOP_RECORD -> ChoiceSheet.Companion.show { with(it) {
                        setContext(this@CallOptionsFragment.context)
                        setItems(CallManager.getInstance().slots.values.filter { it.audio.isRecording })
                        setCallback { slot, _ ->
                            CallManager.getInstance().stopRecording(slot.callId)
                        }
                    } }
                    // Both entries call the same toggle, so which direction it goes depends on the
                    // Bluetooth state when it runs.
                    CallOption.ENABLE_BLUETOOTH, CallOption.DISABLE_BLUETOOTH -> {
                        CallManager.getInstance().toggleBluetooth()
                    }
                    CallOption.ENABLE_SPEAKER, CallOption.DISABLE_SPEAKER -> {
                        CallManager.getInstance().toggleSpeaker()
                    }
                    CallOption.PLAY_FILE, CallOption.STOP_PLAYING -> {
                        CallManager.getInstance().stopAllPlayback(requireActivity() as AppCompatActivity)
                    }
                    CallOption.ENABLE_VIDEO, CallOption.DISABLE_VIDEO -> {
                        CallManager.getInstance().toggleVideo()
                    }
                    CallOption.ATTENDED_TRANSFER -> {
                        // An attended transfer needs at least two slots; with one or none, a toast
                        // explains why instead.
                        if (CallManager.getInstance().slots.size > 1) {
                            CallManager.getInstance().showTransferDialog(context)
                        } else {
                            // context is null once the fragment is detached, and then the toast is
                            // skipped.
                            context?.let{
                                ViewUtils.showToast(it, R.string.call_option_transfer_attended_more_calls)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupViews() {
        binding.title.setText(R.string.call_options_title)
        // Inside apply, a bare adapter would mean the recycler's own property, so the fragment's
        // field is reached through this@CallOptionsFragment.
        binding.recycler.apply { adapter = this@CallOptionsFragment.adapter }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCallOptionsBinding {
        // Passing false leaves attaching the inflated view to the caller.
        return FragmentCallOptionsBinding.inflate(inflater, container, false)
    }

    /**
     * OptionsAdapter's bind shows these two resources, and its areItemsTheSame compares both of
     * them.
     */
    enum class CallOption(
        val iconRes: Int,
        val textRes: Int
    ) {
        DTMF(R.drawable.ic_dialpad_black_24dp, R.string.call_option_dtmf_title),
        XFER_TRANSFER(R.drawable.ic_baseline_call_made_24, R.string.call_option_transfer_xfer_title),
        ATTENDED_TRANSFER(R.drawable.ic_baseline_call_made_24, R.string.call_option_transfer_attended_more_title),
        START_RECORD(R.drawable.ic_radio_button_checked_black_24dp, R.string.call_option_record_start),
        STOP_RECORD(R.drawable.ic_stop_black_24dp, R.string.call_option_record_stop),
        /**
         * The two Bluetooth entries share a label and differ only in their icons, so the adapter
         * still treats them as different items.
         */
        ENABLE_BLUETOOTH(R.drawable.bluetooth, R.string.call_option_bluetooth),
        DISABLE_BLUETOOTH(R.drawable.bluetooth_neg, R.string.call_option_bluetooth),
        PLAY_FILE(R.drawable.ic_play_arrow_black_24dp, R.string.call_option_play_start),
        /**
         * STOP_PLAYING has the same icon as STOP_RECORD, and its different label is what keeps the
         * two apart in the adapter.
         */
        STOP_PLAYING(R.drawable.ic_stop_black_24dp, R.string.call_option_play_stop),
        ENABLE_VIDEO(R.drawable.ic_videocam_black_24dp, R.string.call_option_video),
        DISABLE_VIDEO(R.drawable.ic_videocam_off_black_24dp, R.string.call_option_video_off),
        ENABLE_SPEAKER(R.drawable.ic_speaker_black_24dp, R.string.call_option_speaker),
        DISABLE_SPEAKER(R.drawable.ic_speaker_off_black_24dp, R.string.call_option_speaker_off),
        ;
    }

    // The second constructor argument is left at its default value.
    class OptionsAdapter : BindingListAdapter<CallOption, ItemCallOptionBinding>(
        areItemsTheSame = { old: CallOption, new: CallOption
            -> old.iconRes == new.iconRes && old.textRes == new.textRes
        },
        inflate = { inflater, parent ->
            ItemCallOptionBinding.inflate(inflater, parent, false)
        },
        bind = { item, binding ->
            binding.icon.setImageResource(item.iconRes)
            binding.label.setText(item.textRes)
        }
    )
}
