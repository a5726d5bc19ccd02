package app.camera

import app.resolution.PrefsEditor2

/**
 * The review prompt's preference updates, as InteractionDismissListener hands them to
 * PrefsEditor2.edit. The bodies are the kinds that write the same keys: SettingsActionHandler kind
 * 10 records that the user reviewed (KEY_HAS_USER_REVIEW); OffsetConverter kind 3 records an
 * attempt (KEY_LAST_REVIEW_TIME, and KEY_ATTEMPT_COUNT one past the earlier count).
 */
class InteractedUpdate(val kind: Int) : (PrefsEditor2) -> Unit {
    override fun invoke(editor: PrefsEditor2) {
        SettingsActionHandler(kind).invoke(null)
    }
}

class DismissedUpdate(val attempts: Int, val kind: Int) : (PrefsEditor2) -> Unit {
    override fun invoke(editor: PrefsEditor2) {
        OffsetConverter(attempts, kind).invoke(Unit)
    }
}
