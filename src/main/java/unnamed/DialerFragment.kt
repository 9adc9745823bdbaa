/*
 * Shows a dial keypad sheet in one of three modes: sending DTMF tones during a call, entering a
 * number to transfer a call to, or dialing a new call. setupViews creates the tone generator,
 * picks the title and which button rows are visible for the mode, and wires every key. Each digit
 * press edits the number field at the cursor and plays a local tone, and in DTMF mode only it also
 * sends a tone to the calls through CallManager. The number field is capped at 100 characters.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.net.teltatix.vono_phone.App
import br.net.teltatix.vono_phone.R

class DialerFragment(val callType: CallType) :
    BaseBindingFragment<DialerSheetBinding>() {

    /** What the keypad is opened for. */
    enum class CallType { DTMF, XFER_TRANSFER, ADD_SLOT }

    companion object {
        /**
         * The !! means a null context throws before the sheet is shown.
         */
        fun launch(context: Context?, type: CallType) {
            DialerFragment(type).show(context!!, true)
        }
    }

    lateinit var toneGenerator: ToneGenerator
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialerSheetBinding =
        DialerSheetBinding.inflate(inflater, container, false)

    override fun setupObservers() {
    }
    override fun setupViews() {
        // Created here and released in onDestroyView, so playDigitTone must not run before
        // setupViews. Volume 50 is on ToneGenerator's 0–100 scale, on the DTMF stream.
        toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 50)

        binding.btnBack.setOnClickListener(::onBackClick)


        binding.tvTitle.setText(
            when (callType) {
                CallType.DTMF -> 2131820808
                CallType.XFER_TRANSFER -> 2131820846
                CallType.ADD_SLOT -> 2131820578
            }
        )


        // Only XFER_TRANSFER shows the llCall row and only ADD_SLOT shows llCallControl, so DTMF
        // hides both and leaves just the keypad.
        binding.llCall.visibility = if (callType == CallType.XFER_TRANSFER) View.VISIBLE else View.GONE
        binding.llCallControl.visibility = if (callType == CallType.ADD_SLOT) View.VISIBLE else View.GONE


        // One listener serves all twelve keys, and onDigitClick reads the key's label from its
        // first child, so each key layout must have a TextView at index 0.
        val digitListener = View.OnClickListener(::onDigitClick)
        binding.dialpad.let { layout ->
            layout.key1.setOnClickListener(digitListener)
            layout.key2.setOnClickListener(digitListener)
            layout.key3.setOnClickListener(digitListener)
            layout.key4.setOnClickListener(digitListener)
            layout.key5.setOnClickListener(digitListener)
            layout.key6.setOnClickListener(digitListener)
            layout.key7.setOnClickListener(digitListener)
            layout.key8.setOnClickListener(digitListener)
            layout.key9.setOnClickListener(digitListener)
            layout.key0.setOnClickListener(digitListener)
            layout.keyStar.setOnClickListener(digitListener)
            layout.keyHash.setOnClickListener(digitListener)
        }

        binding.btnBackspace.setOnClickListener(::onBackspaceClick)
        binding.btnBackspace.setOnLongClickListener(::onClearLongClick)
        // Long-pressing 0 inserts "+", and returning true marks the long press as handled.
        binding.dialpad.key0.setOnLongClickListener(::onPlusLongClick)
        binding.btnTransfer.setOnClickListener(::onTransferClick)
        binding.btnCall.setOnClickListener(::onDialClick)
    }


    fun placeCall(isVideo: Boolean) {
        val number = ViewUtils.getText(binding.etNumber)
        // An empty number shows a toast and returns before the sheet is dismissed or any request is built.
        if (number.isEmpty()) {
            ViewUtils.showToast(App.app, 2131820680)
            return
        }
        dismiss()
        val request = CallSlot.create(number, false, isVideo)
        // If the fragment is no longer attached, activity is null and no call starts, even though
        // the sheet has already been dismissed.
        activity?.let { CallManager.getInstance().startCall(it, request) }
    }

    private fun onDigitClick(view: View) {
        val digitLayout = view as ViewGroup
        val digit = (digitLayout.getChildAt(0) as TextView).text.toString()
        insertDigit(digit)
        playDigitTone(digit)
        if (callType == CallType.DTMF) {
            // Only DTMF mode forwards the key to the calls; the other modes just edit the number.
            sendDtmfTone(digitLayout.id)
        }
    }

    private fun onBackspaceClick(view: View) {
        val text = ViewUtils.getText(binding.etNumber)
        if (text.isNotEmpty()) {
            val start = binding.etNumber.selectionStart
            val end = binding.etNumber.selectionEnd
            // With no selection, the character before the cursor is removed. For example, "1234"
            // with the cursor at 2 becomes "134" with the cursor at 1, and a cursor at 0 changes
            // nothing.
            if (start == end) {
                if (start != 0) {
                    val newText = text.substring(0, start - 1) + text.substring(start)
                    binding.etNumber.setText(newText)
                    binding.etNumber.setSelection(start - 1)
                }
            } else {
                // With a selection, the selected range is cut and the cursor lands at its start.
                val newText = text.substring(0, start) + text.substring(end)
                binding.etNumber.setText(newText)
                binding.etNumber.setSelection(start)
            }
        }
    }

    private fun onClearLongClick(view: View): Boolean {
        binding.etNumber.setText("")
        return true
    }

    private fun onPlusLongClick(view: View): Boolean {
        insertDigit("+")
        return true
    }

    private fun onTransferClick(view: View) {
        val number = ViewUtils.getText(binding.etNumber)
        if (number.isEmpty()) {
            ViewUtils.showToast(App.app, 2131820680)
            return
        }
        dismiss()
        // The number is checked and the sheet dismissed in every mode, but only XFER_TRANSFER goes
        // on to ask which call slot to use. It then hands the entered number and that slot's
        // callId to CallManager.
        if (callType == CallType.XFER_TRANSFER) {
            ChoiceSheet.Companion.show { with(it) {
                setContext(activity)
                setTitle(2131820847)
                setAutoSelect(false)
                setCallback { slot, _ ->
                    CallManager.getInstance().transferCall(number, slot.callId)
                }
            } }
        }
    }

    private fun onDialClick(view: View) {
        placeCall(isVideo = false)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    fun sendDtmfTone(layoutId: Int) {
        // Maps each key layout id to the tone index that CallManager.sendToneToAll takes; any
        // other id gives -1 and nothing is sent.
        val toneIndex = when (layoutId) {
            R.id.dialpad_digit_1 -> 7
            R.id.dialpad_digit_2 -> 8
            R.id.dialpad_digit_3 -> 9
            R.id.dialpad_digit_4 -> 10
            R.id.dialpad_digit_5 -> 11
            R.id.dialpad_digit_6 -> 12
            R.id.dialpad_digit_7 -> 13
            R.id.dialpad_digit_8 -> 14
            R.id.dialpad_digit_9 -> 15
            R.id.dialpad_digit_0 -> 16
            R.id.dialpad_digit_double_prime -> 17
            R.id.dialpad_digit_pound -> 18
            else -> -1
        }
        if (toneIndex != -1) {
            CallManager.getInstance().sendToneToAll(toneIndex)
        }
    }

    fun playDigitTone(digit: String) {
        // A label other than the twelve keypad characters, such as "+", returns without playing a
        // tone.
        val toneIndex = when (digit) {
            "0" -> ToneGenerator.TONE_DTMF_0
            "1" -> ToneGenerator.TONE_DTMF_1
            "2" -> ToneGenerator.TONE_DTMF_2
            "3" -> ToneGenerator.TONE_DTMF_3
            "4" -> ToneGenerator.TONE_DTMF_4
            "5" -> ToneGenerator.TONE_DTMF_5
            "6" -> ToneGenerator.TONE_DTMF_6
            "7" -> ToneGenerator.TONE_DTMF_7
            "8" -> ToneGenerator.TONE_DTMF_8
            "9" -> ToneGenerator.TONE_DTMF_9
            "*" -> ToneGenerator.TONE_DTMF_S
            "#" -> ToneGenerator.TONE_DTMF_P
            else -> return
        }
        toneGenerator.startTone(toneIndex, 150)
    }

    fun insertDigit(digit: String) {
        val current = binding.etNumber.text.toString()
        // At 100 characters, further digits are ignored without any message.
        if (current.length < 100) {
            val start = binding.etNumber.selectionStart
            val end = binding.etNumber.selectionEnd
            // The digit replaces any selection. For example, "1234" with selection 1..3 and digit
            // "9" gives "194" with the cursor at 2.
            binding.etNumber.setText(current.substring(0, start) + digit + current.substring(end))
            binding.etNumber.setSelection(start + 1)
        }
    }

    override fun onDestroyView() {
        // The tone generator made in setupViews goes with the view, so each view owns exactly one.
        toneGenerator.release()
        super.onDestroyView()
    }
}
