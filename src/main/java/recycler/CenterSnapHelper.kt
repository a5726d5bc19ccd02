package recycler

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps the wheel so that one item rests on its centre line after a fling or drag.
 */
class CenterSnapHelper(val kind: Int) : LinearSnapHelper()
