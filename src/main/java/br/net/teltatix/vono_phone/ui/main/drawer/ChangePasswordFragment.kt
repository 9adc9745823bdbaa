/*
 * Shows the stored password in its field. Save stores the field's text, restarts registration,
 * shows a toast and goes back.
 */
package br.net.teltatix.vono_phone.ui.main.drawer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import br.net.teltatix.vono_phone.R
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BaseFragment
import unnamed.SipRegistrationManager

/** Edits the stored SIP password, then registers again with it. */
class ChangePasswordFragment : BaseFragment<ChangePasswordBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding =
        ChangePasswordBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.etPassword.setText(AppPreferences.getPassword())
        binding.btnSave.setOnClickListener {
            // The text is stored as typed, so an empty field stores an empty password. No
            // registration result is awaited before navigateBack.
            AppPreferences.setPassword(binding.etPassword.text.toString())
            SipRegistrationManager.getInstance().init()
            Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
            navigateBack()
        }
    }
}
