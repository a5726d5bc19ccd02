package app.functions

/** A no-argument action (minified Function0; plan A1 X3): AdjustmentTask and the frame callbacks. */
interface Provider2 : () -> Unit
