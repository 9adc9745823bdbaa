/*
 * Two integer resource identifiers, one apart, kept as compile-time constants.
 */
package unnamed;

public final class LayoutIds {
    public static final int primaryResId = 2131427500;
    public static final int secondaryResId = 2131427501;
}
