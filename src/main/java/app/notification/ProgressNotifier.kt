package app.notification

/** Cuts notification texts to the length the platform keeps (NotificationCompat's limit is protected). */
object ProgressNotifier {
    private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

    @JvmStatic
    fun limitLength(cs: CharSequence?): CharSequence? =
        if (cs != null && cs.length > MAX_CHARSEQUENCE_LENGTH) cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else cs
}
