/*
 * Supplies SQL text to Room's shared-statement machinery: each instance is bound to one index, and
 * createQuery returns the DELETE or UPDATE statement for that index. The base class compiles the
 * returned text and hands it out through acquire and release, so one instance serves one
 * statement. Callers bind the placeholders in order of their appearance in the text.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkSqlQuery extends SharedSQLiteStatement {

    /**
     * Fixed at construction, so an instance always yields the same SQL; 0 to 27 map to the listed
     * statements and any other value, including negatives, gets the last_enqueue_time update.
     */
    public final int queryIndex;

    public WorkSqlQuery(RoomDatabase database, int query) {
        super(database);
        this.queryIndex = query;
    }

    @Override
    public final String createQuery() {
        switch (this.queryIndex) {
            case 0:
                return "DELETE FROM counters";
            case 1:
                return "DELETE FROM customFilter WHERE id = ?";
            case 2:
                return "DELETE FROM external_preset WHERE id = ?";
            case 3:
                return "DELETE FROM external_preset";
            case 4:
                return "DELETE FROM external_preset_changes";
            case 5:
                return "DELETE FROM hashContext";
            case 6:
                return "DELETE FROM hashContextToExternalPreset";
            case 7:
                return "DELETE FROM preset WHERE id = ?";
            case 8:
                return "DELETE FROM preset WHERE filterId = ?";
            case 9:
                return "DELETE FROM publish_request";
            case 10:
                return "DELETE FROM user_changes";
            case 11:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 12:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 13:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 14:
                return "DELETE FROM WorkProgress";
            case 15:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 16:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 17:
                // Writes the largest long value, and only when both the id and the generation
                // bound at index 2 match.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 18:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 19:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 20:
                // Deletes a row in states 2, 3 or 5 only when no dependency row lists it as a
                // prerequisite of a work spec outside those states.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 21:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 22:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 23:
                return "DELETE FROM workspec WHERE id=?";
            case 24:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 25:
                // A row in state 1 gets stop_reason 1 and any other gets -256; either way state
                // becomes 5.
                return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 26:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 27:
                return "UPDATE workspec SET output=? WHERE id=?";
            default:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
        }
    }

}
