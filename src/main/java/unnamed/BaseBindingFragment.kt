/*
 * Gives bottom-sheet dialogs a view binding that lives from onCreateView to onDestroyView, with an
 * optional fully expanded start. show(ctx, expand) records the choice before the fragment manager
 * shows the sheet. onViewCreated then applies it to the dialog's behavior before the subclass
 * hooks run.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the bottom sheets: the same binding and hooks as BaseFragment (setupAdapter() in
 * onCreate, setupObservers() then setupViews() in onViewCreated, clearViews() in onDestroyView).
 */
abstract class BaseBindingFragment<B : ViewBinding> : BottomSheetDialogFragment() {
    /**
     * Null outside the view's lifetime; binding throws then, so code that may run after
     * onDestroyView must not touch it.
     */
    private var _binding: B? = null
    /**
     * Not kept in the saved state, so a sheet recreated by the system starts expanded again
     * whatever show() was given.
     */
    private var expanded = true

    val binding: B
        get() = _binding!!

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    open fun setupAdapter() {}

    open fun setupObservers() {}

    open fun setupViews() {}

    open fun clearViews() {}

    /** Shows the sheet in the activity [ctx]; [expand] opens it fully expanded. */
    @JvmOverloads
    fun show(ctx: Context, expand: Boolean = true) {
        expanded = expand
        // ctx must be a FragmentActivity or the cast throws; the class name is the tag, so all
        // sheets of one subclass share a tag.
        show((ctx as FragmentActivity).supportFragmentManager, javaClass.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (expanded) (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        setupObservers()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearViews() runs after the binding is cleared, so an override must not read binding.
        _binding = null
        clearViews()
    }
}
