/*
 * Subtype of the platform Menu that adds no members of its own.
 */
package unnamed;

import android.view.Menu;

public interface SupportMenu extends Menu {
}
