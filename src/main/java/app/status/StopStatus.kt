package app.status

/** Why the recorder stopped a recording itself (its encoder hung or ran out of time). */
class StopStatus(message: String) : Exception(message)
