/*
 * Dialog-style screen that collects a name, email, trial request, rating and feedback text and
 * hands them to an email app through a chooser. The theme follows the dark-theme preference, and
 * the window is made transparent and untitled before the layout is set. Send builds the message in
 * sendFeedback and then closes the screen the same way Cancel does, and pausing hides the soft
 * keyboard.
 */
package br.net.teltatix.vono_phone.ui.call

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import unnamed.ActivityFeedbackBinding
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.textValue

class FeedbackActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(if (AppPreferences.isDarkTheme()) 2131886322 else 2131886324)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Below API 26 the screen is locked to portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.sendButton.setOnClickListener {
            sendFeedback()
        }

        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a focused view can hold the keyboard, so with no focus nothing is hidden.
        currentFocus?.let { view ->
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun sendFeedback() {

        var body = ""

        val fullName = binding.etFullName.textValue()
        if (fullName.length > 0) {
            body += fullName
        }

        val email = binding.etEmail.textValue()
        if (email.length > 0) {
            body += " ($email)"
        }

        if (binding.trialCheckBox.isChecked) {
            body += "\nGet Trial SDK"
        }

        val feedback = binding.etFeedback.textValue()
        if (feedback.length > 0) {
            body += "\nRating: ${binding.ratingBar.rating}\n$feedback"
        }

        // An all-empty form starts no intent; the subject repeats the name, so an empty name gives
        // " feedback".
        if (body.length > 0) {
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "https://vendor.example", null)).apply {
                putExtra(Intent.EXTRA_SUBJECT, "${binding.etFullName.textValue()} feedback")
                putExtra(Intent.EXTRA_TEXT, body)
            }.also {
                startActivity(Intent.createChooser(it, "Send email..."))
            }
        }

        // Closes the screen whether or not an email app was started.
        onBackPressed()
    }
}
