package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import br.net.teltatix.vono_phone.App
import org.welrivel.utils.codec.Codec
import java.util.Collections

/**
 * The SDK codecs as the codecs screen lists them. A codec's priority in the SDK config orders it;
 * priority 0 means disabled.
 */
class Codecs {
    class CodecItem(val codec: Codec, var enabled: Boolean) {
        val name: String
            get() = codec.name

        companion object {
            /** The audio or the video codecs, enabled ones first, by descending priority. */
            @JvmStatic
            fun list(isVideo: Boolean): ArrayList<CodecItem> {
                val config = App.app.abtoPhone.config
                // The sort is stable, so codecs with equal priority, such as all disabled ones at
                // 0, keep their enum order.
                val codecs = Codec.values().filter { it.video == isVideo }
                    .sortedByDescending { config.getCodecPriority(it, 0.toShort()) }
                // Enabled means a stored priority above 0, so a negative priority counts as
                // disabled.
                return codecs.mapTo(ArrayList()) { CodecItem(it, config.getCodecPriority(it, 0.toShort()) > 0) }
            }

            /** Writes the priorities from the list order: the first enabled codec gets the highest. */
            fun save(items: List<CodecItem>) {
                // There is nothing to write for an empty list, and items[0] below would throw.
                if (items.isEmpty()) return
                val config = App.app.abtoPhone.config
                // The kind comes from the first item, so the list must hold one kind only.
                // Example: three enabled audio codecs get 250, 249 and 248. A disabled codec in
                // between gets 0 but still uses up its index.
                val top = if (items[0].codec.video) 32767 else 250
                items.forEachIndexed { i, item ->
                    config.setCodecPriority(item.codec, (if (item.enabled) top - i else 0).toShort())
                }
            }
        }
    }
}

/** Summary of the enabled codecs of one kind, in priority order, for the settings list. */
object CodecNames {
    fun codecsText(isVideo: Boolean): String =
        Codecs.CodecItem.list(isVideo).filter { it.enabled }.joinToString(", ") { it.name }
}

/**
 * Rows of the codecs screen (OptionViewHolder rows): a toggle enables or disables a codec, and
 * [move] (dragging) reorders them; every change rewrites the priorities in the SDK config.
 */
class CodecsAdapter(private val items: ArrayList<Codecs.CodecItem>, val isAudioOnly: Boolean) :
    RecyclerView.Adapter<OptionViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(parent, null, 2, null)

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        // Each toggle rewrites the priority of every codec in the list, not only this one.
        holder.bind(SettingsItem(title = item.name, onToggle = {
            item.enabled = it
            Codecs.CodecItem.save(items)
        }, checked = item.enabled))
    }

    /**
     * from and to are binding adapter positions. Every swap rewrites all priorities from the new
     * order.
     */
    fun move(from: Int, to: Int) {
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
        Codecs.CodecItem.save(items)
    }
}

/** Lets the codec rows be dragged up and down. */
class AdapterTouchCallback(private val adapter: CodecsAdapter) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    /**
     * No swipe directions are enabled (0 above), so rows cannot be swiped away.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
