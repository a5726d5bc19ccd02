package app.support

/** A file source told that the files it handed out have been used up. */
fun interface FileOutput {
    fun complete()
}
