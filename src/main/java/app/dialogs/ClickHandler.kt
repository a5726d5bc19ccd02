package app.dialogs

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.datastore.preferences.protobuf.h0_2
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import components.ItemHolder
import components.PendingAction
import components.RemovableItemHolder
import core.Analytics
import pages.StylePageView
import palettes.Palette
import palettes.PaletteDialog
import palettes.PaletteItem
import picker.PaletteSelectionHandler
import prefs.EditorHolder
import state.RecordingState
import storage.PaletteStore
import app.strings.StringTable
import util.ListUtils

/**
 * Single click listener that picks its behaviour from kind. Target and payload are cast
 * differently in each branch, so a mismatched pairing throws ClassCastException at click time, not
 * at construction.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val self = target as ColumnCountDialog
                val tv = payload as TextView
                // Step down or up
                if (v.id == R.id.expanded_size_minus) {
                    // The column count never drops below 1. Plus has no upper bound.
                    if (self.columnCount > 1) self.columnCount--
                } else {
                    self.columnCount++
                }
                tv.setText(self.columnCount.toString())
            }
            1 -> {
                val self = target as StylePageView
                val ctx = v.context
                // The value is read fresh from the page on each click, so a minus at 1 leaves 1.
                var currentValue = self.readValue(ctx)

                // Step down or up
                if (v.id == R.id.expanded_size_minus) {
                    if (currentValue > 1) currentValue--
                } else if (v.id == R.id.expanded_size_plus) {
                    // A view with neither id leaves the value unchanged, but it is still written
                    // back and shown below.
                    currentValue++
                }

                val context = v.context
                val fontSizeValue = currentValue

                // Only editable pages store the new value. The text view is updated either way, so
                // a non-editable page shows a stepped value that is never saved.
                if (self.isEditable()) {
                    self.value = fontSizeValue
                    val key = self.prefKey(context)
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putInt(key, fontSizeValue).apply()
                }
                (payload as TextView).setText(fontSizeValue.toString())
            }
            2 -> {
                (target as ItemHolder).adapter.listener.onItemSelected(
                    (payload as PaletteItem).id
                )
            }
            3 -> {
                val self = target as RemovableItemHolder
                val presetName = payload as String
                // The index is taken before the removal, because indexOf would return -1
                // afterwards. It is also -1 if the name was not in the list.
                val index = self.adapter.items.indexOf(presetName)
                self.adapter.items.remove(presetName)

                val handler = Handler()
                // A zero delay still defers the action until after this click returns. Handler()
                // binds to the calling thread's looper.
                handler.postDelayed(
                    PendingAction(this, index, v, 1),
                    0L
                )
            }
            4 -> {
                val activity = target as Super16CameraActivity
                val table = StringTable.table

                if (!RecordingState.isRecording) {
                    v.performHapticFeedback(4, 2)
                }

                val processorSettings = b_2.c
                // The flag defaults to true, so the toast appears only on the first press. The
                // flag is then stored as false.
                if (processorSettings.getBoolean("firstrun_frame_mode", true)) {
                    Toast.makeText(activity, StringTable.decode(-163900392741421L, table), Toast.LENGTH_LONG).show()
                    EditorHolder.editor = processorSettings.edit()
                    EditorHolder.editor?.putBoolean("firstrun_frame_mode", false)
                    EditorHolder.editor?.apply()
                }

                h0_2.b(payload as TextView)

                Analytics.logEvent(StringTable.decode(-164295529732653L, table))

                // The lock is checked after the toast and the analytics event, so a locked press
                // still logs the event and may vibrate.
                if (activity.binding.frameModeLock.isEnabled()) return

                // Takes the first selected mode, or null if none is selected. Null or an unlisted
                // mode falls to else and changes nothing.
                val frameMode = ListUtils.elementOrNull(0, activity.frameModeState.selectedModes()) as FrameMode?

                // Advance to the next frame mode in the cycle
                when (frameMode) {
                    FrameMode.FILM_SUPER16MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_16X9)
                    }

                    FrameMode.FILM_16X9 -> {
                        activity.frameModeState.select(FrameMode.FILM_4X3)
                    }

                    FrameMode.FILM_4X3 -> {
                        activity.frameModeState.select(FrameMode.FILM_2_39X1)
                    }

                    FrameMode.FILM_2_39X1 -> {
                        activity.frameModeState.select(FrameMode.FILM_16MM_RAW)
                    }

                    FrameMode.FILM_16MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_8MM_RAW)
                    }

                    FrameMode.FILM_8MM_RAW -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_FRAME)
                    }

                    FrameMode.FILM_SUPER16MM_FRAME -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_RAW2)
                    }

                    FrameMode.FILM_SUPER16MM_RAW2 -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16_BOLEX)
                    }

                    FrameMode.FILM_SUPER16_BOLEX -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER8_BEAULIEU)
                    }

                    FrameMode.FILM_SUPER8_BEAULIEU -> {
                        activity.frameModeState.select(FrameMode.FILM_16MM_KIEV16U)
                    }

                    FrameMode.FILM_16MM_KIEV16U -> {
                        activity.frameModeState.select(FrameMode.FILM_SUPER16MM_RAW)
                    }

                    else -> return
                }
            }
            5 -> {
                (target as PaletteSelectionHandler).onPaletteSelected(payload as PaletteItem)
                return
            }
            else -> {
                val self = target as PaletteDialog
                val dialogState = self.dialogState
                val entry = dialogState.value as String
                val palette = payload as Palette
                val entries = palette.entries
                // A duplicate entry is skipped, but the store is still saved and the toast still
                // shows.
                if (!entries.contains(entry)) {
                    entries.add(entry)
                }
                val ctx = dialogState.context as Context
                PaletteStore.save(ctx)
                (dialogState.dialog as AlertDialog).dismiss()
                Toast.makeText(ctx, ctx.getString(R.string.palette_installed, palette.name), Toast.LENGTH_SHORT).show()
                return
            }
        }
    }
}
