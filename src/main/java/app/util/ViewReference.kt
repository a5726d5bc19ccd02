package app.util

/** The presets popup's card reference: the popups' one card delegate. */
typealias ViewReference = app.player.CardDelegate
