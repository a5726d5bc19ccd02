package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** The bundled font of that id (res/font); throws if it is missing. */
fun Context.loadTypeface(@FontRes id: Int): Typeface = ResourcesCompat.getFont(this, id)!!
