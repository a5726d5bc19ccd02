/*
 * Lets app.frames code refer to the graphics package's shared snapshot-bitmap holder.
 */
package app.frames

typealias BitmapHolder = app.graphics.BitmapHolder
