/*
 * Marker type with no members that only satisfies TypeMarker.
 */
package unnamed;

public final class EmptyMarker implements TypeMarker {
}
