package app.compat2

import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import app.data.ResultFetcher
import kotlinx.coroutines.CoroutineScope

/**
 * Holds a platform object in impl. The base methods return null or false, so subclasses override
 * them to supply real results.
 */
open class CollectionInfoCompat : ResultFetcher {
    val impl: Any

    constructor(impl: Any) {
        this.impl = impl
    }

    /**
     * Picks the implementation by SDK level: API 26 and above gets CollectionInfoApi26. Both
     * receive this instance.
     */
    constructor() {
        impl = if (Build.VERSION.SDK_INT >= 26) {
            CollectionInfoApi26(this)
        } else {
            CollectionInfoBase(this)
        }
    }

    constructor(
        name: String,
        handler: e0.a_2?,
        produceMigrations: Function1<*, *>,
        scope: CoroutineScope
    ) {
        // impl is a bare object here, and none of the arguments are kept.
        impl = Any()
    }

    /**
     * Default for every row index is null.
     */
    open fun getCollectionRow(rowIndex: Int): CollectionItemInfoCompat? {
      return null
    }

    open fun getCollectionItem(rowIndex: Int): CollectionItemInfoCompat? {
        return null
    }

    /**
     * Default reports the action as not handled.
     */
    open fun performAction(virtualDescriptionId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    companion object {
        /**
         * Obtains a new instance of collection information.
         *
         * @param rowCount
         * Number of rows.
         * @param columnCount
         * Number of columns.
         * @param selectionMode
         * Collection <strong>selection mode</strong>.
         * @return A properly configured collection to report.
         */
        @JvmStatic
        fun obtainCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int
        ): CollectionInfoCompat {
            // The third argument is the hierarchical flag. Passing false means the collection is
            // always reported as flat.
            return CollectionInfoCompat(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                )
            )
        }

        /**
         * Obtains a new instance of collection item information.
         *
         * @param rowIndex The row index at which the item is located.
         * @param rowSpan The number of rows the item spans.
         * @param columnIndex The column index at which the item is located.
         * @param columnSpan The number of columns the item spans.
         * @param heading Whether the collection item is a heading.
         * @param selected Whether the collection item is selected.
         * @return A properly configured collection item to report.
         */
        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): CollectionItemInfoCompat {
            // The platform item info becomes the impl of a CollectionItemInfoCompat.
            return CollectionItemInfoCompat(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    heading,
                    selected
                )
            )
        }
    }
}
