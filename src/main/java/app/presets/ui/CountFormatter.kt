package app.presets.ui

import java.util.TreeMap

object CountFormatter {
    val suffixes = TreeMap(
        mapOf(
            1_000L to "k",
            1_000_000L to "M",
            1_000_000_000L to "G",
            1_000_000_000_000L to "T",
            1_000_000_000_000_000L to "P",
            1_000_000_000_000_000_000L to "E"
        )
    )

    fun format(value: Long): String {
        // -Long.MIN_VALUE overflows back to itself, so it is shifted by one before the sign is
        // stripped.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1)
        if (value < 0) return "-" + format(-value)
        if (value < 1000) return value.toString()

        // Never null, because values below 1000 return earlier. For example, 1_234_567 takes "M",
        // scaled = 12, giving "1.2M". 10_500 gives scaled = 105, so "10k". 2_000 gives "2k".
        val (divideBy, suffix) = suffixes.floorEntry(value)
        // Value in tenths of the chosen unit
        val scaled = value / (divideBy / 10)

        // One decimal is kept only below 10 units and when it is not zero
        return if (scaled < 100 && scaled / 10.0 != (scaled / 10).toDouble()) {
            "${scaled / 10.0}$suffix"
        } else {
            "${scaled / 10}$suffix"
        }
    }

}
