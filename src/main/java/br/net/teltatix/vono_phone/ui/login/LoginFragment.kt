/*
 * Sign-in screen: the fields start from the stored domain, login and password, or are filled by
 * fillFromUri from a scan. signIn checks the server, stores the fields, sets signingIn and starts
 * registration, either directly or after the phone-state permission request. The registration
 * observer reacts only while signingIn is set, and its first decisive state clears the flag.
 */
package br.net.teltatix.vono_phone.ui.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import br.net.teltatix.vono_phone.R
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BaseFragment
import unnamed.PermissionHelper.INSTANCE as PermissionHelper
import unnamed.RegistrationState
import unnamed.SipRegistrationManager
import unnamed.textValue

/**
 * Account screen, the start of the settings graph: server (domain[:port]), login and password,
 * typed or read from a scanned `sip:user[:password]@domain[:port]` QR code. Signing in saves them
 * and registers; REGISTERED opens the tabs, a failure shows the error and keeps the fields.
 */
class LoginFragment : BaseFragment<LoginBinding>() {
    /**
     * Set by signIn and cleared by the first REGISTERED, ERROR or UNREGISTERED seen. States
     * delivered while it is false are ignored, such as the current value LiveData replays when the
     * observer attaches.
     */
    private var signingIn = false

    /**
     * Created as a property initializer because registerForActivityResult must be called before
     * the fragment is created. Null contents, as from a cancelled scan, leave the fields
     * untouched.
     */
    private val scanLauncher = registerForActivityResult(ScanContract()) { result ->
        result.contents?.let { fillFromUri(it) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginBinding =
        LoginBinding.inflate(inflater, container, false)

    override fun setupObservers() {
        SipRegistrationManager.getInstance().registrationState.observe(viewLifecycleOwner) { state ->
            if (!signingIn) return@observe
            when (state) {
                RegistrationState.REGISTERED -> {
                    signingIn = false
                    val navController = NavHostFragment.findNavController(this)
                    // popBackStack returns false when mainFragment is not on the back stack, and
                    // only then is mainFragment navigated to.
                    if (!navController.popBackStack(R.id.mainFragment, false)) navController.navigate(R.id.mainFragment)
                }
                // A failed first registration is published as ERROR and then UNREGISTERED.
                RegistrationState.ERROR, RegistrationState.UNREGISTERED -> {
                    signingIn = false
                    // The text always carries ERROR's label, also when the state seen is
                    // UNREGISTERED.
                    showError(getString(R.string.login_error) + "\n" + RegistrationState.ERROR.label)
                }
                else -> {}
            }
        }
    }

    override fun setupViews() {
        binding.etServer.setText(AppPreferences.getDomain())
        binding.etLogin.setText(AppPreferences.getLogin())
        binding.etPassword.setText(AppPreferences.getPassword())
        binding.btnSignIn.setOnClickListener { signIn() }
        binding.btnScan.setOnClickListener {
            scanLauncher.launch(
                ScanOptions().setCaptureActivity(CaptureActivityPortrait::class.java)
                    .setDesiredBarcodeFormats(ScanOptions.QR_CODE).setBeepEnabled(false).setOrientationLocked(true)
            )
        }
        binding.btnAdvanced.setOnClickListener { navigate(R.id.action_login_to_settings) }
    }

    private fun signIn() {
        val server = binding.etServer.textValue()
        // An empty server stops here before anything is stored, so signingIn stays false.
        if (server.isEmpty()) {
            showError(getString(R.string.login_empty_server))
            return
        }
        AppPreferences.setDomain(server)
        AppPreferences.setLogin(binding.etLogin.textValue())
        // The password is taken as typed, not through textValue like server and login.
        AppPreferences.setPassword(binding.etPassword.text.toString())
        binding.tvError.visibility = View.GONE
        signingIn = true
        // Registration needs USE_SIP; without it SipRegistrationManager reports ERROR.
        val permissions = PermissionHelper.getPhoneStatePermissions()
        if (PermissionHelper.arePermissionsGranted(permissions)) SipRegistrationManager.getInstance().init()
        else {
            // The grant and deny callbacks both start registration, so a refusal still ends in a
            // published state that clears signingIn and shows the error.
            PermissionHelper.setGrantCallback { SipRegistrationManager.getInstance().init() }
            PermissionHelper.setDenyCallback { SipRegistrationManager.getInstance().init() }
            PermissionHelper.requestFragmentPermissions(this, permissions)
        }
    }

    private fun showError(text: String) {
        binding.tvError.text = text
        binding.tvError.visibility = View.VISIBLE
    }

    /** Fills the fields from `sip:user[:password]@domain[:port]`; other text fills nothing. */
    fun fillFromUri(text: String) {
        // Example: "sip:100:pw@host:5061" gives login 100, password pw and server host:5061.
        // "sip:100@host" gives an empty password, because an unmatched group destructures to an
        // empty string.
        val match = SIP_URI.matchEntire(text.trim())
        if (match == null) {
            Toast.makeText(requireContext(), R.string.scan_invalid, Toast.LENGTH_LONG).show()
            return
        }
        val (user, password, server) = match.destructured
        binding.etLogin.setText(user)
        binding.etPassword.setText(password)
        binding.etServer.setText(server)
    }

    companion object {
        /**
         * Matches sip or sips in any case. The user stops at ':', '@' or ';', the password at '@'
         * or ';', and the server is a host free of those and '?', plus an optional numeric port.
         * Because matchEntire is used, any parameters after the server make the whole text fail.
         */
        private val SIP_URI = Regex("sips?:([^:@;]+)(?::([^@;]*))?@([^:@;?]+(?::\\d+)?)", RegexOption.IGNORE_CASE)
    }
}
