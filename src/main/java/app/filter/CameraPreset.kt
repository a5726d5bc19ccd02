package app.filter

import app.player.Entry

/**
 * An item of the filter strip: the import cell, normal mode, a built-in film stock or a custom
 * filter. listId is what KEY_FILTER_ID stores for the selected item; effect.code is what the cell
 * shows and what the purchase check looks up.
 */
abstract class CameraPreset(open val id: String, val displayName: String?) {
    open val listId: String
        get() = id

    open val code: String
        get() = id

    val effect: CameraPreset
        get() = this

    /** The name the analytics events log. */
    val name: String?
        get() = displayName

    fun getFilter(): String = listId

    fun presetId(): String = listId

    fun filterKey(): String = listId
}

/** Items that are not film stocks are handled through the same type. */
typealias FilterItem = CameraPreset

/**
 * A built-in film stock: a record of EntryTable and its number in the strip (numbering starts
 * at 1). Its list id has the form of DEFAULT_FILTER_ID, e.g. "50D_legacy_position_2".
 */
class NumberedSource(val source: Entry, val position: Int, var enabled: Boolean) :
    CameraPreset(source.label + "_legacy_position_" + position, source.first) {

    val preset: Entry
        get() = source

    override val code: String
        get() = source.label

    override fun equals(other: Any?): Boolean =
        other is NumberedSource && id == other.id && enabled == other.enabled

    override fun hashCode(): Int = 31 * id.hashCode() + enabled.hashCode()

    override fun toString(): String = "NumberedSource(id=$id, enabled=$enabled)"
}

/** The strip's callbacks and delegate parts, as the library's function types. */
typealias UnaryFunction = app.functions.UnaryFunction<Any?, Any?>
typealias BinaryFunction = app.functions.BinaryFunction<Any?, Any?, Any?>
typealias TernaryFunction = app.functions.TernaryFunction<Any?, Any?, Any?, Any?>

/** The built-in stock as the strip's preset cell sees it (its preset is the EntryTable record). */
typealias SortFrameJob = NumberedSource
