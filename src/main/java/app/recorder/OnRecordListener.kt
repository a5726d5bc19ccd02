package app.recorder

import app.media.MediaRecord

/** Told the outcome of a recording (or of one of its segments): the finished file, or the failure. */
interface OnRecordListener {
    fun onSuccess(record: MediaRecord)

    fun onFailure(error: Throwable)
}
