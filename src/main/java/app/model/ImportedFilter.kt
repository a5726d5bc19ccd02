package app.model

import android.graphics.drawable.Drawable

/**
 * A LUT file read for the import form: the name from the file (extension dropped), its first three
 * letters in capitals as the cell code, the preview tile and the copy in cacheDir/temp.
 */
data class ImportedFilter(val name: String, val shortName: String, val preview: Drawable, val cachePath: String)
