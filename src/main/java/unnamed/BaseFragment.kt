/*
 * Gives each screen a view binding that is valid between onCreateView and onDestroyView. It also
 * offers shortcuts for navigation through the enclosing NavHostFragment and for short toasts.
 * Permission results that reach the fragment are forwarded to PermissionHelper with their request
 * code.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

/**
 * Base of the app's screens: holds the view binding between onCreateView and onDestroyView and
 * runs the hooks: onInitialize() in onCreate, setupObservers() then setupViews() in onViewCreated.
 */
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    private var _binding: B? = null

    val binding: B
        get() = _binding!!

    /**
     * Returns null instead of throwing once the view is gone, for callbacks such as observers or
     * delayed work that may outlive the view.
     */
    val bindingOrNull: B?
        get() = _binding

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    open fun onInitialize() {}

    open fun setupObservers() {}

    open fun setupViews() {}

    open fun clearViewCache() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view tree be released while the fragment stays on
        // the back stack; binding throws until the next onCreateView.
        _binding = null
    }

    /**
     * Each navigation helper looks up the controller from this fragment upward, so it throws if
     * the fragment is not inside a NavHostFragment.
     */
    fun navigate(directions: NavDirections) {
        NavHostFragment.findNavController(this).navigate(directions)
    }

    fun navigate(id: Int) {
        NavHostFragment.findNavController(this).navigate(id)
    }

    fun navigateBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    fun showToastFromResource(resId: Int) {
        // requireContext() throws if the fragment is not attached, so call this only while it is
        // added.
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    // With fragment 1.3+ a request made through a fragment is answered here, not in the activity.
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results are passed on, and the permission names are
        // dropped, so PermissionHelper must tell requests apart by code.
        PermissionHelper.INSTANCE.onRequestPermissionsResult(requestCode, grantResults)
    }
}
