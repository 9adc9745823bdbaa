/*
 * Runs the dialer keypad screen for a SIP phone. Each key inserts its character at the cursor of
 * the number field and plays the matching DTMF tone. The buttons start a call, start an alternate
 * call, open the contacts insert screen, delete text or toggle the soft keyboard. Registration
 * state from SipRegistrationManager hides the loading dialog and shows a message when
 * unregistered. onPause saves the field's painted text size so that onResume can restore it, and
 * onResume also loads any number MainActivity hands over.
 */
package br.net.teltatix.vono_phone.ui.main.tabs

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.common.ui.dialogs.LoadingDialog
import br.net.teltatix.vono_phone.ui.MainActivity

import unnamed.BaseFragment
import unnamed.CallManager
import unnamed.DialerBinding
import unnamed.NumberInputHelper
import unnamed.RegistrationState
import unnamed.SipRegistrationManager
import unnamed.textValue

class KeyPadFragment : BaseFragment<DialerBinding>() {
    private lateinit var toneGenerator: ToneGenerator
    private var isEditing = false
    /**
     * Stays null until the first onPause, so the first onResume leaves the text size alone.
     */
    private var savedTextSize: Float? = null
    /**
     * Lazy, so the dialog is built with the host activity on first use; requireActivity throws if
     * the fragment is not attached by then.
     */
    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }

    override fun setupObservers() {
        SipRegistrationManager.getInstance().registrationState.observe(this) {
            handleRegistrationState(it)
        }
    }

    fun handleRegistrationState(state: RegistrationState) {
        when (state) {
            // Any state not listed falls to the empty branch and leaves the dialog as it is.
            RegistrationState.REGISTERED, RegistrationState.ERROR -> loadingDialog.hide()
            RegistrationState.UNREGISTERED -> {
                loadingDialog.hide()
                showToastFromResource(R.string.sip_unregistered)
            }
            else -> { }
        }
    }

    override fun setupViews() {
        // The volume is on ToneGenerator's 0–100 scale, so 50 is half volume.
        toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 50)

        // Each key is a container whose first child holds the digit text
        val keypadListener = View.OnClickListener { view ->
            val textView = (view as ViewGroup).getChildAt(0) as TextView
            val digit = textView.text.toString()
            // The text is inserted first; playDtmfTone then returns silently for anything that is
            // not a DTMF key.
            insertAtCursor(digit)
            playDtmfTone(digit)
        }

        binding.keypad.run {
            key1.setOnClickListener(keypadListener)
            key2.setOnClickListener(keypadListener)
            key3.setOnClickListener(keypadListener)
            key4.setOnClickListener(keypadListener)
            key5.setOnClickListener(keypadListener)
            key6.setOnClickListener(keypadListener)
            key7.setOnClickListener(keypadListener)
            key8.setOnClickListener(keypadListener)
            key9.setOnClickListener(keypadListener)
            key0.setOnClickListener(keypadListener)
            keyStar.setOnClickListener(keypadListener)
            keyHash.setOnClickListener(keypadListener)
        }

        binding.btnCall.setOnClickListener {
            val dest = binding.etNumber.textValue()
            if (dest.isNotEmpty()) {
                // Only this button clears the field after starting the call; the alternate call
                // below keeps the number.
                CallManager.getInstance().startCallFromFragment(this, dest, false)
                binding.etNumber.setText("")
            }
        }

        binding.btnAltCall.setOnClickListener {
            val dest = binding.etNumber.textValue()
            if (dest.isNotEmpty()) {
                CallManager.getInstance().startCallFromFragment(this, dest, true)
            }
        }

        binding.btnAddContact.setOnClickListener {
            val dest = binding.etNumber.textValue()
            if (dest.isNotEmpty()) {
                Intent(Intent.ACTION_INSERT).apply {
                    // This is the MIME type for the contacts directory, and the number is passed
                    // as the phone value to prefill.
                    type = "vnd.android.cursor.dir/contact"
                    putExtra(ContactsContract.Intents.Insert.PHONE, dest)
                    startActivity(this)
                }
            }
        }

        // Deletes the character before the cursor, or the selected range
        binding.btnDelete.setOnClickListener {
            val number = binding.etNumber.textValue()
            if (number.isNotEmpty()) {
                val start = binding.etNumber.selectionStart
                val end = binding.etNumber.selectionEnd
                // Caret with no selection: removes one character before it. For "1234" with the
                // caret at 2, this gives "1"+"34" = "134" and the caret moves to 1. At position 0
                // nothing happens.
                if (start == end && start != 0) {
                    val newText = number.substring(0, start - 1) + number.substring(start)
                    binding.etNumber.setText(newText)
                    binding.etNumber.setSelection(start - 1)
                } else if (start != end) {
                    val newText = number.substring(0, start) + number.substring(end)
                    binding.etNumber.setText(newText)
                    binding.etNumber.setSelection(start)
                }
            }
        }

        // Returning true consumes the long press, so the single-character delete does not also
        // run.
        binding.btnDelete.setOnLongClickListener {
            binding.etNumber.setText("")
            true
        }

        // Long-pressing 0 inserts "+" without playing a tone.
        binding.keypad.key0.setOnLongClickListener {
            insertAtCursor("+")
            true
        }

        binding.btnKeyboard.setOnClickListener {
            isEditing = !isEditing
            (it as ImageView).setColorFilter(
                Color.parseColor(if (isEditing) "#77B42D" else "#666666")
            )

            // The safe cast gives null when the fragment has no activity, and then every keyboard
            // call below is skipped.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            if (isEditing) {
                binding.etNumber.activeEditing = true
                binding.etNumber.isFocusable = true
                binding.etNumber.isFocusableInTouchMode = true

                imm?.showSoftInput(binding.etNumber, 0)
                binding.etNumber.requestFocus()

                imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } else {
                binding.etNumber.activeEditing = false
                imm?.hideSoftInputFromWindow(binding.etNumber.windowToken, 0)
            }
        }

        NumberInputHelper.attach(requireContext(), binding.etNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = activity as? MainActivity
        view.findViewById<ImageView>(R.id.menu_button).setOnClickListener {
            mainActivity?.openDrawer()
        }
    }

    fun insertAtCursor(text: String) {
        val currentNumber = binding.etNumber.text.toString()
        // Input stops at 100 characters; once that length is reached, further keys are ignored.
        if (currentNumber.length < 100) {
            val start = binding.etNumber.selectionStart
            val end = binding.etNumber.selectionEnd
            val newNumber = currentNumber.substring(0, start) + text + currentNumber.substring(end)
            binding.etNumber.setText(newNumber)
            // The caret moves forward one place, which matches the one-character strings passed by
            // every caller here. For "12" with the caret at 1, inserting "5" gives "152" with the
            // caret at 2. A selected range is replaced, and the caret lands just after the new
            // character.
            binding.etNumber.setSelection(start + 1)
        }
    }

    fun playDtmfTone(digit: String) {
        val tone = when (digit) {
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
        // Each tone lasts 150 ms.
        toneGenerator.startTone(tone, 150)
    }

    override fun onPause() {
        super.onPause()
        // Saves the size straight from the field's Paint so it can be reapplied to the same field
        // on resume.
        savedTextSize = binding.etNumber.paint.textSize
    }

    override fun onResume() {
        super.onResume()
        savedTextSize?.let {
            binding.etNumber.paint.textSize = it
        }

        (activity as? MainActivity)?.consumePendingNumber()?.let {
            binding.etNumber.setText(it)
        }
    }

    override fun onDestroyView() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Hides the soft keyboard while the field's window token is still available.
        imm?.hideSoftInputFromWindow(binding.etNumber.windowToken, 0)
        // The tone generator is created in setupViews and released here, so each view lifetime
        // owns exactly one.
        toneGenerator.release()
        super.onDestroyView()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialerBinding =
        DialerBinding.inflate(inflater, container, false)
}
