/*
 * Fills the about screen: the installed package's version name goes into the version text, and the
 * feedback button opens FeedbackActivity.
 */
package br.net.teltatix.vono_phone.ui.main.drawer

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.ui.call.FeedbackActivity
import unnamed.BaseFragment

/** App name, version and the way to the feedback screen. */
class AboutFragment : BaseFragment<AboutBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AboutBinding =
        AboutBinding.inflate(inflater, container, false)

    override fun setupViews() {
        val context = requireContext()
        // versionName can be null, and then an empty string is formatted instead. Flags 0 asks for
        // no extra package data.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        binding.tvVersion.text = getString(R.string.about_version, version)
        binding.btnFeedback.setOnClickListener { startActivity(Intent(context, FeedbackActivity::class.java)) }
    }
}
