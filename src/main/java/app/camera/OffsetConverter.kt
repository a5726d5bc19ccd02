/*
 * Converts a value by the fixed offset, with kind choosing how. Kind 0 turns an Int into a Float
 * minus offset, and kind 1 turns a Float into an Int plus offset. Kind 2 turns a Float into text,
 * and other kinds write preferences and return Unit.
 */
package app.camera

import app.resolution.PrefsEditor2

class OffsetConverter(val offset: Int, val kind: Int) : (Any) -> Any {
    override fun invoke(o: Any): Any {
        when (kind) {
            0 -> {
                return (o as Int).toFloat() - offset
            }
            1 -> {
                return (o as Float).toInt() + offset
            }
            2 -> {
                // The offset is added before truncating, so 2.7f with offset 3 gives "5".
                return ((o as Float) + offset).toInt().toString()
            }
            else -> {
                // records the time of this review attempt and the new attempt count
                PrefsEditor2.pendingEditor?.putLong("KEY_LAST_REVIEW_TIME", System.currentTimeMillis())
                PrefsEditor2.pendingEditor?.putInt("KEY_ATTEMPT_COUNT", offset + 1)
            }
        }
        return Unit
    }
}
