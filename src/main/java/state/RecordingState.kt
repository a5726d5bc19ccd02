package state

typealias RecordingState = app.state.RecordingFlags
