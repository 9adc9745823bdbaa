// Stand-in for androidx.viewbinding.ViewBinding (Android Gradle plugin's viewbinding library, not served on
// Maven Central): the interface every hand-written binding of this app implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
