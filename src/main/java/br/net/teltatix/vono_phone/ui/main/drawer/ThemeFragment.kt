package br.net.teltatix.vono_phone.ui.main.drawer

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import br.net.teltatix.vono_phone.ui.MainActivity
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BaseFragment
import unnamed.ThemeManager

/**
 * Light or dark theme: stores the choice and starts MainActivity anew with it, as the settings'
 * dark-theme switch does (a recreate would try to restore this screen into the nav host).
 */
class ThemeFragment : BaseFragment<ThemeBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ThemeBinding =
        ThemeBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // Checked before the listener is set, so the initial selection does not restart the
        // activity.
        binding.rgTheme.check(if (AppPreferences.isDarkTheme) binding.rbDark.id else binding.rbLight.id)
        binding.rgTheme.setOnCheckedChangeListener { _, checkedId ->
            val dark = checkedId == binding.rbDark.id
            // Only a real change restarts; checking the current theme again does nothing.
            if (dark != AppPreferences.isDarkTheme) {
                // Stored and refreshed before the restart, so the new MainActivity starts with the
                // chosen theme.
                AppPreferences.isDarkTheme = dark
                ThemeManager.getInstance().refresh()
                val activity = requireActivity()
                // Finishing first keeps the new MainActivity from stacking on the old one. The
                // pending transition replaces the default one with a fade.
                activity.finish()
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
        }
    }
}
