/*
 * Tests two values with Kotlin ==, so two nulls count as equal.
 */
package app.collect

class EqualityPredicate : Function2<Any?, Any?, Boolean> {
    override fun invoke(first: Any?, second: Any?): Boolean = first == second
}
