/*
 * Matches list entries that are ResolutionItem and ignores the list and position arguments.
 */
package app.resolution

class ResolutionItemPredicate : (Any?, List<*>, Int) -> Boolean {
  override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is ResolutionItem

  companion object {
    val instance = ResolutionItemPredicate()
  }
}
