package app.signal

/**
 * A value of the combined sources PresetLambda's kind 1 reads: the first one that is not [NoSignal]
 * is emitted, [NoSignal] when all are.
 */
interface Signal

/** The default value of a source that has nothing to say. */
object NoSignal : Signal
