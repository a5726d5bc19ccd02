package annotations

/**
 * Names properties of a stored class that are not columns of its row.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoredProperties(vararg val names: String)
