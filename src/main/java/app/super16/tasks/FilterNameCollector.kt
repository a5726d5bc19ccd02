/*
 * Stores each collected string as the pending preset id in the owner's model.
 */
package app.super16.tasks

class FilterNameCollector(val owner:FilterImportFragment)
{
	suspend fun collect(value: String)
	{
		owner.model.pendingPresetId.value = value
	}
}
