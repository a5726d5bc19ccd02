/*
 * Size.fit hands the size and rotation flag to ListUtils.adjustSize.
 */
package app.geometry

import android.util.Size
import app.util.ListUtils

fun Size.fit(rotated: Boolean): Size = ListUtils.adjustSize(this, rotated)
