/*
 * Holds a single integer resource id constant for the app theme.
 */
package unnamed;

public final class ResourceIds {
	public static final int APP_THEME_RES = 2131886853;
}
