// Stand-in for AndroidX View Binding's base type (androidx.databinding:viewbinding), which the registry
// here does not serve: a generated binding's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
