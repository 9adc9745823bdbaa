package unnamed

import androidx.annotation.StringRes

/**
 * One row of the settings list: a section header (only [header], a string resource), or an item
 * with a title, an optional subtitle, an optional action on tap and an optional toggle.
 */
class SettingsItem(
    @StringRes val header: Int = 0,
    val title: String? = null,
    val subtitle: String? = null,
    val onClick: (() -> Unit)? = null,
    val onToggle: ((Boolean) -> Unit)? = null,
    checked: Boolean = false
) {
    /**
     * Mutable and seeded from checked, so a toggle row's state can change after construction.
     */
    var isChecked: Boolean = checked

    /**
     * A header resource of 0 marks an item row, and any other value makes the row a header.
     */
    val isHeader: Boolean
        get() = header != 0
}
