package app.functions

/** A no-argument action (Kotlin's Function0 under its minified name): AdjustmentTask and the frame callbacks. */
interface Provider2 : () -> Unit
