package app.switchmap

/** Reported to a recording's listeners when the recording is cancelled. */
class CancelSignal(message: String) : Throwable(message)
