/*
 * One thumbnail: SettingsPopup loads its imageUrl and hands the item to a click listener.
 */
package app.resolution

data class ThumbnailItem(val key: String, val imageUrl: String, val label: String, val note: String?)
