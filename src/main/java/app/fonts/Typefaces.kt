package app.fonts


// Not in a top-level "fonts" package: that folder on the test class path would hide the fonts that
// Robolectric's native graphics load from their own "fonts/" resource folder.
import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** The bundled font of that id (res/font); throws if it is missing. */
fun Context.loadTypeface(@FontRes id: Int): Typeface = ResourcesCompat.getFont(this, id)!!
