/*
 * Keeps the current light or dark theme, read from the dark-theme preference when the lazily made
 * singleton is first used and again on each refresh call; callers between refreshes see the cached
 * choice.
 */
package unnamed

import br.net.teltatix.vono_phone.R

/** The app's light or dark theme, chosen by AppPreferences.isDarkTheme. */
class ThemeManager private constructor() {
    enum class Theme(private val styleRes: Int, private val barColor: Int, private val iconColor: Int) {
        /**
         * The colors are packed ARGB ints; toInt keeps the bits of values above Int.MAX_VALUE, so
         * 0xFFFFFFFF becomes -1.
         */
        LIGHT(R.style.AppTheme, 0xFFFFFFFF.toInt(), 0xFF444444.toInt()),
        DARK(R.style.AppTheme_Dark, 0xFF000000.toInt(), 0xFFFFFFFF.toInt());

        fun getStyleRes(): Int = styleRes
        fun navigationBarColor(): Int = barColor
        fun splashNavigationBarColor(): Int = barColor
        fun getSystemBarColor(): Int = barColor
        fun getIconColor(): Int = iconColor
    }

    private var current = read()

    private fun read() = if (AppPreferences.INSTANCE.isDarkTheme) Theme.DARK else Theme.LIGHT

    fun isDarkMode(): Boolean = current == Theme.DARK

    fun getCurrentTheme(): Theme = current

    fun hasColoredSystemBars(): Boolean = !isDarkMode()

    /** Reads the preference again, after it changed. */
    fun refresh() {
        current = read()
    }

    companion object {
        private val lazyInstance by lazy { ThemeManager() }

        @JvmStatic
        fun getInstance(): ThemeManager = lazyInstance
    }
}
