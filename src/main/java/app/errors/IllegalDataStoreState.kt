package app.errors

/** Thrown by a `when` over an enum state that meets a constant it has no branch for (the kind is the place). */
class IllegalDataStoreState(kind: Int) : IllegalStateException("no branch for this state ($kind)")
