/*
 * Shows the app's log files in a list, each with a name, a size and a popup menu to share, delete
 * or open it, and lets the user grant storage permission. FileAdapter renders File items and hands
 * menu clicks back to showFileMenu and row clicks to openFile. updateList loads the files from
 * LogsSource off the main thread, submits them, and decides whether the list, the empty view or
 * the permission prompt is visible. It runs on every resume, after a granted permission request
 * and after a delete.
 */
package br.net.teltatix.vono_phone.ui.login.settings.logs

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import br.net.teltatix.vono_phone.App
import br.net.teltatix.vono_phone.R
import java.io.File
import java.net.URLConnection
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseFragment
import unnamed.BindingListAdapter
import unnamed.FragmentLogsBinding
import unnamed.ItemLogFileBinding
import unnamed.LogsSource
import unnamed.PermissionHelper.INSTANCE as PermissionHelper

class LogsFragment : BaseFragment<FragmentLogsBinding>() {
    private lateinit var adapter: FileAdapter
    private lateinit var logsSource: LogsSource

    /**
     * Rows are matched by file name and treated as unchanged when the length is equal, so a file
     * rewritten to the same byte count is not rebound.
     */
    class FileAdapter(
        menuCallback: (View, File) -> Unit
    ): BindingListAdapter<File, ItemLogFileBinding>(
        FileNameComparator::areItemsTheSame,
        FileSizeComparator::areContentsTheSame,
        ItemBindingInflater::createBinding,
        ItemBinder(menuCallback)::bindItem
    ) {
        private object FileNameComparator {
            fun areItemsTheSame(old: File, new: File) = old.name == new.name
        }

        private object FileSizeComparator {
            fun areContentsTheSame(old: File, new: File) = old.length() == new.length()
        }

        private object ItemBindingInflater {
            fun createBinding(
                inflater: LayoutInflater,
                container: ViewGroup
            ): ItemLogFileBinding {
                return ItemLogFileBinding.inflate(inflater, container, false)
            }
        }

        private class ItemBinder(
            private val menuCallback: (View, File) -> Unit
        ) {
            fun bindItem(item: File, binding: ItemLogFileBinding): Unit = with(binding) {
                textview.text = item.name
                // Bytes are divided by 1024 with two decimals, e.g. 1536 bytes gives "1.50 kb.";
                // Locale.ENGLISH keeps the dot as the decimal separator.
                textview1.text = String.format(Locale.ENGLISH, "%.2f kb.", item.length() / 1024f)

                // The listener is set again on every bind so that a recycled row reports its
                // current file, not an earlier one.
                menuButton.setOnClickListener {
                    menuCallback(it, item)
                }
            }
        }
    }

    override fun onInitialize() {
        adapter = FileAdapter(::showFileMenu)
        adapter.setOnItemClick(::openFile)
        logsSource = LogsSource.getInstance()
    }

    override fun setupViews() {
        binding.goBack.setOnClickListener { navigateBack() }

        binding.currentDirTextView.run {
            text = logsSource.getLogsDirPath()
        }
        binding.recyclerview.run {
            adapter = this@LogsFragment.adapter
        }
        binding.buttonPermission.setOnClickListener { requestStoragePermission() }
    }

    private fun requestStoragePermission() {
        // Callbacks are registered before the request: the first reloads the list and visibility,
        // the second shows an explanatory message.
        PermissionHelper.setCallbacks(
            { updateList() },
            {
                PermissionHelper.showMessage(requireContext(), "\nSe você deseja que o aplicativo grave e leia arquivos, você deve ter permissão para acessar o armazenamento externo.")
            }
        )
        PermissionHelper.requestFragmentPermissions(
            this, PermissionHelper.getStoragePermissions()
        )
    }

    /**
     * FileProvider URIs use the content scheme, so calls from openFile go through the resolver;
     * other schemes fall back to the extension lookup, and both branches can yield null.
     */
    private fun getMimeType(uri: Uri): String? {
        val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr: ContentResolver = App.app.contentResolver
            cr.getType(uri)
        } else {
            val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase(Locale.ENGLISH)
            )
        }
        return mimeType
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLogsBinding = FragmentLogsBinding.inflate(inflater, container, false)

    private fun openFile(file: File) {
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority is configured for the file's directory.
        val uri: Uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            file
        )
        val newIntent = Intent(Intent.ACTION_VIEW)
        newIntent.setDataAndType(uri, getMimeType(uri))
        // The grant lets the receiving app read the content URI it would otherwise be refused.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(newIntent)
    }

    private fun showFileMenu(view: View, file: File) {
        val menu = PopupMenu(view.context, view)
        val menuResId: Int = R.menu.menu_context
        menu.getMenuInflater().inflate(menuResId, menu.getMenu())

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.shareFile -> {
                    // Other apps read the file through the FileProvider, with a read grant
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file))
                    shareIntent.setType(URLConnection.guessContentTypeFromName(file.getName()))
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(shareIntent, "Share File"))
                }
                // The list is reloaded after the delete call whatever its boolean result.
                R.id.deleteFile -> file.delete().also { updateList() }
                R.id.openAs -> openFile(file)
            }
            // Returning true marks every click as handled, including ids not listed above.
            true
        }

        menu.show()
    }

    private fun updateList() {
        lifecycleScope.launch {
            // File listing runs on the IO dispatcher; the rest of the coroutine resumes on
            // lifecycleScope's main dispatcher, where views may be touched.
            val list = withContext(Dispatchers.IO) { logsSource.getLogFiles() }
            // The list is submitted even when permission is missing; it is only hidden below.
            adapter.submitList(list)
            val empty = list.isEmpty()
            val permissionMissing = !PermissionHelper.arePermissionsGranted(PermissionHelper.getStoragePermissions())
            // Without storage permission only the permission prompt is shown
            if (permissionMissing) {
                binding.recyclerview.visibility = View.GONE
                binding.lEmptyList.lEmptyList.visibility = View.GONE
                binding.linearLayout.visibility = View.VISIBLE
            } else {
                // With permission granted, an empty list hides the RecyclerView and shows the
                // empty view, while a non-empty one does the reverse.
                binding.recyclerview.visibility = if (empty) View.GONE else View.VISIBLE
                binding.lEmptyList.lEmptyList.visibility = if (empty) View.VISIBLE else View.GONE
                binding.linearLayout.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up files written, or permissions granted, while the
        // fragment was off screen.
        updateList()
    }
}
