/*
 * Deserializes many unrelated Parcelable types through one Parcelable.Creator, where the type code
 * given to the constructor selects a branch in createFromParcel and the matching element class in
 * newArray. Some branches pass the parcel to the target's own constructor. Others create an empty
 * object and fill its fields with sequential reads, so each branch's read order must mirror the
 * order its writer used. Codes 0 to 28 each map to one type. Any other code reads one more int to
 * choose a file operation, and newArray returns a FileEntry array for it.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import androidx.versionedparcelable.ParcelImpl
import app.files.FileEntry
import app.layout.GridSpec
import app.layout.SimpleSpec
import app.layout.TableSpec
import app.pair.NameValuePair
import app.point.PointInfo
import app.record.MediaRecord
import app.request.EventRecord
import app.request.IntentRequest
import app.saved.ItemParcel
import app.saved.ItemSubParcel
import app.saved.ListParcel
import app.saved.SessionData
import app.saved.VersionedData
import app.service.ServiceHolder
import app.service.ServiceInterface
import app.service.ServiceProxy
import app.state.WrappedState
import app.widget.internal.FlagParcel
import app.work.ToggleParcel
import us.koller.cameraroll.data.fileOperations.Copy
import us.koller.cameraroll.data.fileOperations.Delete
import us.koller.cameraroll.data.fileOperations.Move
import us.koller.cameraroll.data.fileOperations.NewDirectory
import us.koller.cameraroll.data.fileOperations.Rename

/** Parcelable creator shared by many types; [type] picks the type to read or allocate. */
class ParcelableFactory(

    val type: Int
) : Parcelable.Creator<Any> {

    /**
     * Returns null only from the fallback branch when the operation kind is unknown, or from
     * branch 16 when the framework description reads as null. Every read advances the parcel
     * position, so a branch that reads one value too few or too many shifts every later read for
     * that object.
     */
    @Suppress("DEPRECATION")
    override fun createFromParcel(parcel: Parcel): Any? = when (type) {

        0 -> ParcelableStateZero(parcel)

        1 -> ParcelableConfig(parcel)

        2 -> ParcelableSession(parcel)

        3 -> ParcelableEvent(parcel)

        4 -> ParcelablePlaylist(parcel)

        5 -> ParcelableItemList(parcel)

        6 -> ParcelableTrack(parcel)

        // The constructor consumes its own part of the parcel first, and x, y and z follow as
        // three ints in that order.
        7 -> PointInfo(parcel).apply {

            x = parcel.readInt()

            y = parcel.readInt()

            z = parcel.readInt()
        }

        8 -> NameValuePair(
            parcel.readString(),
            parcel.readString(),
        )

        9 -> SimpleSpec().apply {

            position = parcel.readInt()

            offset = parcel.readInt()

            // Booleans are stored as ints and only exactly 1 means true, so a stored 2 reads as
            // false.
            enabled = parcel.readInt() == 1
        }

        10 -> GridSpec().apply {

            position = parcel.readInt()

            span = parcel.readInt()

            enabled = parcel.readInt() == 1

            // A count precedes the array. For a count of 3, a three-element array is allocated and
            // readIntArray fills it in place, which needs the stored array to have that same
            // length. For a count of 0 or less, values is left as it was and no array is read.
            val size = parcel.readInt()

            if (size > 0) {
                values = IntArray(size)

                parcel.readIntArray(values!!)
            }
        }

        11 -> TableSpec().apply {

            position = parcel.readInt()

            spanCount = parcel.readInt()

            // formatCount keeps the stored count even when it is 0 or negative, but formats is
            // allocated only for a positive count.
            val countFormats = parcel.readInt()

            formatCount = countFormats

            if (countFormats > 0) {

                formats = IntArray(countFormats)

                parcel.readIntArray(formats!!)
            }

            // Weights follow the same count-then-array rule as formats and are read only after the
            // formats block.
            val countWeights = parcel.readInt()

            weightCount = countWeights

            if (countWeights > 0) {

                weights = IntArray(countWeights)

                parcel.readIntArray(weights!!)
            }

            reversed = parcel.readInt() == 1

            atEnd = parcel.readInt() == 1

            mirrored = parcel.readInt() == 1

            // The list is read with GridSpec's class loader so its elements can be rebuilt, and
            // the result may be null.
            gridSpecs = parcel.readArrayList(GridSpec::class.java.classLoader)
        }

        12 -> MediaRecord().apply {

            path = parcel.readString()

            width = parcel.readInt()

            height = parcel.readInt()

            // modified is the only long in this record, and reading it as an int would misalign
            // rotation and kind.
            modified = parcel.readLong()

            rotation = parcel.readInt()

            kind = parcel.readInt()
        }

        13 -> ParcelImpl(parcel)

        14 -> WrappedState(parcel).apply {

            value = parcel.readInt()
        }

        15 -> MediaItem(parcel)

        16 -> {

            // Branch 16 reads a framework MediaDescription and converts it into the compat type
            // instead of reading compat fields directly.
            val description = MediaDescription.CREATOR.createFromParcel(parcel)

            // Rebuilds the compat description; a media URI kept in the extras is taken out of them
            description?.let { desc ->

                val mediaId = android.support.v4.media.a_2.g(desc)
                val title = android.support.v4.media.a_2.i(desc)
                val subtitle = android.support.v4.media.a_2.h(desc)
                val descriptionText = android.support.v4.media.a_2.c(desc)
                val iconBitmap = android.support.v4.media.a_2.e(desc)
                val iconUri = android.support.v4.media.a_2.f(desc)

                val extras = android.support.v4.media.a_2.d(desc)?.let {

                    android.support.v4.media.session.b_2.D(it)
                }

                val mediaUri = extras?.getParcelable<Uri>(

                    "android.support.v4.media.description.MEDIA_URI"
                )

                var extrasBundle = extras

                // When a media URI is present, the extras are handled in one of two ways. If they
                // hold only that URI plus the null-bundle flag (size 2), they are dropped
                // entirely. Otherwise both keys are removed and the remaining extras are kept.
                // Without a URI, the extras pass through unchanged.
                if (mediaUri != null) {

                    if (

                        extras!!.containsKey(
                            "android.support.v4.media.description.NULL_BUNDLE_FLAG"
                        ) && extras.size() == 2
                    ) {
                        extrasBundle = null
                    } else {

                        extras.remove(
                            "android.support.v4.media.description.MEDIA_URI"
                        )

                        extras.remove(

                            "android.support.v4.media.description.NULL_BUNDLE_FLAG"
                        )
                    }
                }

                // The URI found in the extras takes precedence, and the lookup on desc is used
                // only when the extras held none.
                val resolvedUri = mediaUri ?: android.support.v4.media.b_2.a(desc)

                MediaDescriptionCompat(
                    mediaId,
                    title,
                    subtitle,
                    descriptionText,
                    iconBitmap,
                    iconUri,
                    extrasBundle,
                    resolvedUri,
                ).apply {

                    w = desc
                }
            }
        }

        17 -> MediaMetadataCompat(parcel)

        18 -> {

            // The parcel stores the style first and the value second, while the constructor takes
            // the value first, so these two reads must stay in this order.
            val ratingStyle = parcel.readInt()
            val ratingValue = parcel.readFloat()

            RatingCompat(ratingValue, ratingStyle)
        }

        19 -> ServiceHolder().apply {

            // A null binder leaves service null.
            val binder = parcel.readStrongBinder()

            service = binder?.let {

                val localIface = it.queryLocalInterface(

                    ServiceInterface.DESCRIPTOR

                )

                // queryLocalInterface returns an implementation only when the binder lives in this
                // process. Otherwise the binder is wrapped in a ServiceProxy as its remote.
                if (

                    localIface != null &&

                    localIface is ServiceInterface
                ) {

                    localIface
                } else {

                    ServiceProxy().apply {

                        remote = it
                    }
                }
            }
        }

        20 -> EventRecord(parcel)

        // The IntentSender must be present, and the !! throws if it was written as null. The
        // Intent may be null, and two ints follow it.
        21 -> IntentRequest(

            parcel.readParcelable(

                IntentSender::class.java.classLoader

            )!!,

            parcel.readParcelable(Intent::class.java.classLoader),

            parcel.readInt(),

            parcel.readInt(),
        )

        22 -> FlagParcel(parcel).apply {

            enabled = parcel.readInt() == 1
        }

        23 -> ToggleParcel(parcel).apply {

            // The flag is stored as a byte, and any nonzero byte counts as checked.
            checked = parcel.readByte() != 0.toByte()
        }

        24 -> ItemParcel(parcel)

        25 -> ItemSubParcel(parcel)

        26 -> ListParcel().apply {

            name = parcel.readString()

            code = parcel.readInt()
        }

        27 -> SessionData().apply {

            // The fields are first reset to null or empty lists and then overwritten. The reads
            // follow this order: names, active names, items, index, primary name, keys, sub-items,
            // lists. The writer must use the same order.
            primaryName = null

            keys = ArrayList()

            subItems = ArrayList()

            names = parcel.createStringArrayList()

            activeNames = parcel.createStringArrayList()

            items = parcel.createTypedArray(ItemParcel.CREATOR)

            index = parcel.readInt()

            primaryName = parcel.readString()

            keys = parcel.createStringArrayList()

            subItems = parcel.createTypedArrayList(ItemSubParcel.CREATOR)

            lists = parcel.createTypedArrayList(ListParcel.CREATOR)
        }

        28 -> VersionedData(parcel)

        // File operation, picked by its stored kind
        else -> when (parcel.readInt()) {

            // Each operation is created empty and nothing after the kind int is read. A kind such
            // as 0 or 6 yields null.
            1 -> Move()
            2 -> Copy()
            3 -> Delete()
            4 -> NewDirectory()
            5 -> Rename()
            else -> null
        }
    }

    /**
     * Element classes match createFromParcel code for code. Any code outside 0 to 28 gets a
     * FileEntry array.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {

        0 -> arrayOfNulls<ParcelableStateZero>(size)

        1 -> arrayOfNulls<ParcelableConfig>(size)

        2 -> arrayOfNulls<ParcelableSession>(size)

        3 -> arrayOfNulls<ParcelableEvent>(size)

        4 -> arrayOfNulls<ParcelablePlaylist>(size)

        5 -> arrayOfNulls<ParcelableItemList>(size)

        6 -> arrayOfNulls<ParcelableTrack>(size)

        7 -> arrayOfNulls<PointInfo>(size)

        8 -> arrayOfNulls<NameValuePair>(size)

        9 -> arrayOfNulls<SimpleSpec>(size)

        10 -> arrayOfNulls<GridSpec>(size)

        11 -> arrayOfNulls<TableSpec>(size)

        12 -> arrayOfNulls<MediaRecord>(size)

        13 -> arrayOfNulls<ParcelImpl>(size)

        14 -> arrayOfNulls<WrappedState>(size)

        15 -> arrayOfNulls<MediaItem>(size)

        16 -> arrayOfNulls<MediaDescriptionCompat>(size)

        17 -> arrayOfNulls<MediaMetadataCompat>(size)

        18 -> arrayOfNulls<RatingCompat>(size)

        19 -> arrayOfNulls<ServiceHolder>(size)

        20 -> arrayOfNulls<EventRecord>(size)

        21 -> arrayOfNulls<IntentRequest>(size)

        22 -> arrayOfNulls<FlagParcel>(size)

        23 -> arrayOfNulls<ToggleParcel>(size)

        24 -> arrayOfNulls<ItemParcel>(size)

        25 -> arrayOfNulls<ItemSubParcel>(size)

        26 -> arrayOfNulls<ListParcel>(size)

        27 -> arrayOfNulls<SessionData>(size)

        28 -> arrayOfNulls<VersionedData>(size)

        else -> arrayOfNulls<FileEntry>(size)
    }
}
