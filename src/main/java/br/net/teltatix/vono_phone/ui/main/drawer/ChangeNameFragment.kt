/*
 * Shows the stored display name. On save, it stores the edited text, restarts registration through
 * SipRegistrationManager, shows a toast and returns to the previous screen.
 */
package br.net.teltatix.vono_phone.ui.main.drawer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import br.net.teltatix.vono_phone.R
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BaseFragment
import unnamed.SipRegistrationManager
import unnamed.textValue

/** Edits the SIP display name, then registers again so the account carries it. */
class ChangeNameFragment : BaseFragment<ChangeNameBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChangeNameBinding =
        ChangeNameBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.etName.setText(AppPreferences.getDisplayName())
        binding.btnSave.setOnClickListener {
            // The name is stored before init is called. The toast and navigateBack follow at once,
            // without waiting for any registration result.
            AppPreferences.setDisplayName(binding.etName.textValue())
            SipRegistrationManager.getInstance().init()
            Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
            navigateBack()
        }
    }
}
