/*
 * Starts collecting the fragment model's previewState into a TextUpdateCollector through
 * launchCollector, with null as its second argument.
 */
package app.super16.tasks

import app.collect.CollectorDefaults

// Collect preview state changes
suspend fun backgroundLoadCoroutine(receiver: FilterImportFragment) {
    val dis = receiver
    CollectorDefaults.launchCollector(dis.model.previewState, null, TextUpdateCollector(dis, null))
}
