package app.record

import app.recorder.OnRecordListener

/** The name the recorder engine gives [OnRecordListener] for the listeners of one segment. */
interface RecordListener : OnRecordListener
