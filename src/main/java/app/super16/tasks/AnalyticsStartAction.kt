/*
 * Runs one of two actions, chosen by kind, for an ExportOptions owner. Kind 0 logs an analytics
 * event and then starts the billing flow, handing launchBillingFlow a new kind-1 instance. Any
 * other kind shows the billing-blocked dialog.
 */
package app.super16.tasks

import app.player.AnalyticsLogger
import app.player.PurchaseManager
import app.strings.StringTable

class AnalyticsStartAction(val owner: ExportOptions, val kind: Int): () -> Unit
{
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val strings = StringTable.table
                AnalyticsLogger.logEvent(StringTable.decode(-82901604506157L, strings))

                PurchaseManager.launchBillingFlow(owner.hostActivity,
                    AnalyticsStartAction(
                        owner,
                        1
                    )
                )
            }
            else -> {
                AppUtils.showBillingBlockedDialog(owner.hostActivity,
                    v4 = true
                )
            }
        }
    }
}
