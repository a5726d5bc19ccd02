/*
 * Routes callbacks from several unrelated interfaces through one object whose fixed kind number
 * picks the behavior and whose target field holds the object the work is done on. Each member
 * casts target to the type it needs, so a holder only works for the callbacks that match how it
 * was built. UI callbacks forward to activities, adapters or a CoordinatorLayout. Descriptor
 * visits build reflection wrappers around a DeclarationContainer. The FunctionCopyBuilder calls
 * all return this until build() hands back the target. The constructors set up kind and target,
 * and the companion builds a holder around scene-transition options.
 */
package app.dispatch

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import app.annotations.AnnotationSet
import app.broadcast.LocalBroadcaster
import app.builtins.ClassMapper
import app.classreading.AnnotationArgumentSink
import app.classreading.AnnotationCollector
import app.compat.ModernImpl
import app.descriptorimpl.GetterNode
import app.descriptorimpl.ReceiverNode
import app.descriptorimpl.SetterNode
import app.descriptorimpl.VariableNode
import app.descriptors.ClassNode
import app.descriptors.ConstructorNode
import app.descriptors.DeclarationNode
import app.descriptors.DescriptorVisitor
import app.descriptors.FunctionCopyBuilder
import app.descriptors.FunctionNode
import app.descriptors.ModalityKind
import app.descriptors.ModuleNode
import app.descriptors.PackageFragmentNode
import app.descriptors.PackageViewNode
import app.descriptors.PropertyNode
import app.descriptors.TypeParameterNode
import app.descriptors.ValueParameterNode
import app.descriptors.VisibilityLevel
import app.errortypes.PresetFunction
import app.exif.ExifTask
import app.exifio.ExifSaveCallback
import app.fileops.OperationCallback
import app.graphs.NeighborProvider
import app.holders.CallbackHolder
import app.insets.InsetsListener
import app.insets.WindowInsetsWrapper
import app.itemfilter.ItemPredicate
import app.layout.ChildLayoutParams
import app.legacy.LegacyImpl
import app.listupdate.AdapterRangeCallback
import app.listupdate.RangeUpdateCallback
import app.metadata.KnownClassIds
import app.models.Album
import app.models.AlbumCallback
import app.models.VirtualAlbum
import app.names.ClassIdentifier
import app.names.NameToken
import app.options.OptionsHolder
import app.pairs.ValuePair
import app.profiles.InstallResultCallback
import app.reflection.CallableFunction
import app.reflection.DeclarationContainer
import app.reflection.MutableProperty0Ref
import app.reflection.MutableProperty1Ref
import app.reflection.MutableProperty2Ref
import app.reflection.Property0Ref
import app.reflection.Property1Ref
import app.reflection.Property2Ref
import app.reflection.ReflectionError
import app.scan.ScanResult
import app.sources.SourceNode
import app.toolbars.ToolbarConfigurator
import app.types.TypeNode
import app.uilisteners.AlbumListener
import app.uilisteners.DelegatingCallback
import app.uilisteners.DispatchRunnable
import app.uilisteners.EditImageListener
import app.uilisteners.ItemActivityListener
import app.uilisteners.ItemActivityRef
import app.uilisteners.ToolbarTitleSource
import app.virtualalbums.VirtualAlbumStore
import app.virtualalbums.VirtualAlbumsCallback
import java.io.Serializable
import java.util.HashSet
import kotlin.jvm.internal.Ref
import us.koller.cameraroll.ui.AlbumActivity
import us.koller.cameraroll.ui.EditImageActivity
import us.koller.cameraroll.ui.ExifEditorActivity
import us.koller.cameraroll.ui.ItemActivity
import us.koller.cameraroll.ui.VirtualAlbumsActivity

// Callback object shared by several screens and helpers: [kind] selects what each member does
// and [target] holds the object it works on.
class DispatchHolder :
    FunctionCopyBuilder,
    DescriptorVisitor<Any?, Unit>,
    ToolbarConfigurator,
    VirtualAlbumsCallback,
    ExifSaveCallback,
    ItemPredicate,
    ToolbarTitleSource,
    AlbumCallback,
    InsetsListener,
    OperationCallback,
    AnnotationCollector,
    InstallResultCallback,
    RangeUpdateCallback,
    NeighborProvider<ClassNode>,
    OptionsHolder {

    /**
     * Selects the branch taken by members that switch on it (setToolbarTitle, setAlbumInfo) and by
     * the one-argument constructor; it is fixed once a constructor runs.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object each callback works on; members cast it without checking, so a holder whose
     * target has another type throws ClassCastException on that member.
     */
    @JvmField
    var target: Any? = null

    /**
     * Picks an initial target from kind alone: a collection, a media extractor or a
     * platform-specific helper.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 24 starts with an empty HashSet as its target.
            24 -> this.target = HashSet<Any?>()
            27 -> {
                (this.target as MediaExtractor?)?.release()
                // Kind 27 gets a fresh MediaExtractor, which getTrackFormatWithAspect later casts
                // target back to.
                this.target = MediaExtractor()
            }
            else -> this.target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ModernImpl()
            } else {
                LegacyImpl(22)
            }
        }
    }

    /**
     * Only kind is set here, so target stays null until a caller assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 2 wraps the container that visitFunction and visitProperty pass into every wrapper they
     * create.
     */
    constructor(container: DeclarationContainer) {
        this.kind = 2
        this.target = container
    }

    /**
     * General form: the caller supplies both the target and the kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    companion object {
        /**
         * Each ValuePair becomes a platform Pair by casting first to View and second to String;
         * for example, two pairs give an array of two shared elements. A pair of any other types
         * throws ClassCastException. The resulting options are stored as the target of a kind 19
         * holder.
         */
        @JvmStatic
        fun makeSceneTransitionAnimation(activity: Activity, vararg sharedElements: ValuePair<*, *>): DispatchHolder {
            val pairs = Array<Pair<View, String>>(sharedElements.size) { i ->
                val element = sharedElements[i]
                Pair.create(element.first as View, element.second as String)
            }
            return DispatchHolder(ActivityOptions.makeSceneTransitionAnimation(activity, *pairs), 19)
        }
    }

    /**
     * The FunctionCopyBuilder setters in this class return this and record nothing, so a chain of
     * them ends in build() with the target unchanged.
     */
    override fun markSignatureChange(): FunctionCopyBuilder {
        return this
    }

    /**
     * Kind 3 takes the title from the AlbumActivity's album; any other kind takes it from the item
     * activity's current item, and a null item name becomes an empty title.
     */
    override fun setToolbarTitle(toolbar: Toolbar) {
        when (kind) {
            3 -> toolbar.title = (target as AlbumActivity).album.name
            else -> toolbar.title = (target as ItemActivityRef).activity.albumItem.name ?: ""
        }
    }

    /**
     * Range callbacks only forward to the adapter wrapped by the AdapterRangeCallback target.
     */
    override fun notifyRangeChanged(start: Int, count: Int) {
        (target as AdapterRangeCallback).adapter.notifyRangeChanged(start, count)
    }

    override fun setReceiver(receiver: ReceiverNode): FunctionCopyBuilder {
        return this
    }

    override fun keepSourceElement(): FunctionCopyBuilder {
        return this
    }

    override fun setReturnType(type: TypeNode): FunctionCopyBuilder {
        return this
    }

    /**
     * The layout keeps the last insets it saw in G; nothing changes and no layout is requested
     * when the same insets arrive again.
     */
    override fun applyWindowInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {
        val target = target as CoordinatorLayout
        var insets = windowInsets
        if (target.G != windowInsets) {
            target.G = windowInsets
            // H records whether there is a top system inset; setWillNotDraw then skips drawing
            // only when there is neither a top inset nor a background.
            target.H = windowInsets.systemWindowInsetTop() > 0
            target.setWillNotDraw(!target.H && target.background == null)
            if (!insets.impl.isConsumed()) {
                // children with a behavior get the insets in turn until they are consumed
                val childCount = target.childCount
                for (i in 0 until childCount) {
                    val childAt = target.getChildAt(i)
                    // Only children that fit system windows and have a behavior in their
                    // ChildLayoutParams take part; the others are passed over.
                    val behavior = if (childAt.fitsSystemWindows) (childAt.layoutParams as ChildLayoutParams).behavior else null
                    if (behavior != null) {
                        insets = behavior.onApplyWindowInsets(target, childAt, insets)
                        if (insets.impl.isConsumed()) break
                    }
                }
            }
            // A layout pass is requested after any change of stored insets, even when a behavior
            // consumed them.
            target.requestLayout()
        }
        // The insets are passed on as the behaviors left them.
        return insets
    }

    /**
     * Class, variable, package, receiver, type parameter, module and value parameter visits yield
     * null, so only functions and properties produce wrappers.
     */
    override fun visitClass(descriptor: ClassNode, data: Unit): Any? {
        return null
    }

    override fun visitVariable(descriptor: VariableNode, data: Unit): Any? {
        return null
    }

    override fun dropOriginal(): FunctionCopyBuilder {
        return this
    }

    /**
     * Kinds 4 and 5 replace the album on an album screen, either reached directly or through a
     * delegate, then reload it. Any other kind updates an item screen and announces the rename.
     */
    override fun setAlbumInfo(newAlbum: Album) {
        when (kind) {
            4 -> {
                val listener = target as AlbumListener
                val activity = listener.activity
                activity.album = newAlbum
                activity.onAlbumChanged()
                AlbumActivity.reloadAlbum(listener.activity, null)
            }
            5 -> {
                val callback = target as DelegatingCallback
                val activity = (callback.delegate as AlbumListener).activity
                activity.album = newAlbum
                activity.onAlbumChanged()
                AlbumActivity.reloadAlbum((callback.delegate as AlbumListener).activity, null)
            }
            else -> {
                val callback = target as DelegatingCallback
                val activity: ItemActivity = (callback.delegate as ItemActivityListener).activity
                // The current item is cleared before the new album is set and the item view is
                // refreshed, so the screen does not keep showing an item from the old album.
                activity.albumItem = null
                activity.album = newAlbum
                activity.showAlbumItem(null)
                // The rename is sent through the local broadcaster, so only receivers registered
                // with it inside this process get it.
                LocalBroadcaster.getInstance((callback.delegate as ItemActivityListener).activity)
                    .send(Intent("ALBUM_ITEM_RENAMED"))
            }
        }
    }

    /**
     * The list is reloaded from VirtualAlbumStore, and only then are the adapter and the
     * empty-state helper refreshed.
     */
    override fun setVirtualAlbums(virtualAlbum: VirtualAlbum) {
        val activity = target as VirtualAlbumsActivity
        activity.virtualAlbums = VirtualAlbumStore.load(activity)
        activity.adapter.refresh()
        activity.emptyStateHelper.update(null)
    }

    override fun setName(name: NameToken): FunctionCopyBuilder {
        return this
    }

    /**
     * Constructors, getters and setters all go through visitFunction, so each one becomes a
     * CallableFunction over the same container.
     */
    override fun visitConstructor(descriptor: ConstructorNode, data: Unit): Any? {
        return visitFunction(descriptor, data)
    }

    override fun notifyItemRangeInserted(start: Int, count: Int, payload: Any?) {
        (target as AdapterRangeCallback).adapter.notifyRangeChangedWithPayload(start, count, payload)
    }

    /**
     * The work runs on the editor activity's UI thread as a DispatchRunnable that carries this
     * holder, the flag and the code 1.
     */
    override fun runOnUi(flag: Boolean) {
        ((target as ExifTask).host as ExifEditorActivity).runOnUiThread(DispatchRunnable(this, flag, 1))
    }

    override fun visitPackageFragment(descriptor: PackageFragmentNode, data: Unit): Any? {
        return null
    }

    override fun setVisibility(visibility: VisibilityLevel): FunctionCopyBuilder {
        return this
    }

    override fun hideForClash(): FunctionCopyBuilder {
        return this
    }

    // Video tracks get their display aspect ratio stored under "mpx-dar".
    fun getTrackFormatWithAspect(trackIndex: Int): MediaFormat {
        // Reads the format from the MediaExtractor target; a format without a mime entry throws at
        // the non-null assertion.
        val trackFormat = (this.target as MediaExtractor).getTrackFormat(trackIndex)
        val mime: String? = trackFormat.getString("mime")
        if (mime!!.startsWith("video/") && trackFormat.containsKey("width") && trackFormat.containsKey("height")) {
            // The ratio is a float division: width 1920 and height 1080 store about 1.778, while a
            // non-video track or one missing either size is returned untouched.
            trackFormat.setFloat("mpx-dar", trackFormat.getInteger("width").toFloat() / trackFormat.getInteger("height"))
        }
        return trackFormat
    }

    /**
     * Valid only when target holds a PresetFunction; otherwise the cast throws.
     */
    override fun build(): FunctionNode {
        return target as PresetFunction
    }

    override fun setModality(modality: ModalityKind): FunctionCopyBuilder {
        return this
    }

    override fun visitReceiver(descriptor: ReceiverNode, data: Unit): Any? {
        return null
    }

    /**
     * Each known result code gets its message name, and every branch ends by storing the code on
     * the ProfileInstallReceiver target. The detail is logged as a Throwable only when the code
     * equals one of the three error constants.
     */
    override fun setInstallResult(resultCode: Int, detail: Serializable?) {
        when (resultCode) {
            1 -> {
                val msg2 = "RESULT_INSTALL_SUCCESS"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            2 -> {
                val msg2 = "RESULT_ALREADY_INSTALLED"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            3 -> {
                val msg2 = "RESULT_UNSUPPORTED_ART_VERSION"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            4 -> {
                val msg2 = "RESULT_NOT_WRITABLE"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            5 -> {
                val msg2 = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            6 -> {
                val msg2 = "RESULT_BASELINE_PROFILE_NOT_FOUND"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            7 -> {
                val msg2 = "RESULT_IO_EXCEPTION"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            8 -> {
                val msg2 = "RESULT_PARSE_EXCEPTION"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            10 -> {
                val msg2 = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            11 -> {
                val msg2 = "RESULT_DELETE_SKIP_FILE_SUCCESS"
                if (resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION || resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND) {
                    Log.e("ProfileInstaller", msg2, detail as Throwable?)
                }
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
            else -> {
                val msg2 = ""
                (target as ProfileInstallReceiver).resultCode = resultCode
            }
        }
    }

    override fun visitGetter(descriptor: GetterNode, data: Unit): Any? {
        return visitFunction(descriptor, data)
    }

    override fun onStarted() {}

    /**
     * Announces that the edit is done through the local broadcaster of the edit activity held by
     * the listener target.
     */
    override fun onComplete() {
        val intent = Intent("us.koller.cameraroll.data.FileOperations.FileOperation.RESULT_DONE")
        LocalBroadcaster.getInstance((target as EditImageListener).activity as EditImageActivity).send(intent)
    }

    override fun setParameters(list: List<*>): FunctionCopyBuilder {
        return this
    }

    // Supertypes of a class, each replaced by its mapped class when the mapper knows one.
    override fun neighborsOf(current: ClassNode): Iterable<ClassNode> {
        val mapper = target as ClassMapper
        val supertypes = current.typeConstructor().supertypes()
        val list = ArrayList<ClassNode>()
        for (type in supertypes) {
            // Supertypes whose declaration is null or whose original is not a ClassNode are
            // skipped. For example, supertypes A and T, where T is declared by a type parameter,
            // give a list holding only A or A's mapped class.
            val classifier = type.typeConstructor().declaration()
            var neighbor: ClassNode? = null
            val original = classifier?.original()
            val classNode = original as? ClassNode
            if (classNode != null) {
                neighbor = mapper.mapClass(classNode)
                if (neighbor == null) {
                    neighbor = classNode
                }
            }
            if (neighbor != null) {
                list.add(neighbor)
            }
        }
        return list
    }

    override fun visitTypeParameter(descriptor: TypeParameterNode, data: Unit): Any? {
        return null
    }

    /**
     * Insertions and removals are forwarded to the adapter unchanged, so start and count must
     * already be adapter positions.
     */
    override fun onItemsAdded(start: Int, count: Int) {
        (target as AdapterRangeCallback).adapter.notifyItemsAdded(start, count)
    }

    override fun visitModule(descriptor: ModuleNode, data: Unit): Any? {
        return null
    }

    override fun visitValueParameter(descriptor: ValueParameterNode, data: Unit): Any? {
        return null
    }

    /**
     * Sets the shared BooleanRef to true when the metadata annotation is seen. It returns null for
     * every annotation, so no annotation arguments are read.
     */
    override fun visitAnnotation(classId: ClassIdentifier, source: SourceNode): AnnotationArgumentSink? {
        if (classId == KnownClassIds.metadataAnnotation) {
            (target as Ref.BooleanRef).element = true
        }
        return null
    }

    /**
     * A scan result for the item currently shown goes to the activity and is rejected by returning
     * false; results for other paths are kept.
     */
    override fun accept(result: ScanResult): Boolean {
        val path = result.item.path
        val holder = target as CallbackHolder
        if (path.equals((holder.listener as ItemActivityListener).activity.albumItem.path)) {
            (holder.listener as ItemActivityListener).activity.onScanResult(result)
            return false
        }
        return true
    }

    override fun setAdditionalAnnotations(additionalAnnotations: AnnotationSet): FunctionCopyBuilder {
        return this
    }

    override fun setKind(kind: Int): FunctionCopyBuilder {
        return this
    }

    /**
     * Wraps any function descriptor with the DeclarationContainer target so it can be called by
     * reflection.
     */
    override fun visitFunction(descriptor: FunctionNode, data: Unit): Any? {
        return CallableFunction(target as DeclarationContainer, descriptor)
    }

    override fun hideBesideSupercalls(): FunctionCopyBuilder {
        return this
    }

    override fun visitSetter(descriptor: SetterNode, data: Unit): Any? {
        return visitFunction(descriptor, data)
    }

    override fun onItemsRemoved(start: Int, count: Int) {
        (target as AdapterRangeCallback).adapter.notifyItemsRemoved(start, count)
    }

    override fun setOwner(owner: DeclarationNode): FunctionCopyBuilder {
        return this
    }

    // Picks the property wrapper by mutability and by the number of receivers.
    override fun visitProperty(descriptor: PropertyNode, data: Unit): Any? {
        // Counts the dispatch and extension receivers, giving 0, 1 or 2. For example, an extension
        // property declared inside a class has both and gets a two-receiver wrapper.
        val receiverCount = (if (descriptor.dispatchReceiver() != null) 1 else 0) +
            (if (descriptor.extensionReceiver() != null) 1 else 0)
        val isVar = descriptor.isVar()
        val container = target as DeclarationContainer
        // Properties declared with var get the mutable wrapper for their receiver count, and
        // read-only ones get the plain wrapper.
        if (isVar) {
            when (receiverCount) {
                0 -> return MutableProperty0Ref(container, descriptor)
                1 -> return MutableProperty1Ref(container, descriptor)
                2 -> return MutableProperty2Ref(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return Property0Ref(container, descriptor)
                1 -> return Property1Ref(container, descriptor)
                2 -> return Property2Ref(container, descriptor)
            }
        }
        // Reached only when neither group of branches returned a wrapper.
        throw ReflectionError("Unsupported property: $descriptor")
    }

    override fun visitPackageView(descriptor: PackageViewNode, data: Unit): Any? {
        return null
    }

    override fun markSubstitution(): FunctionCopyBuilder {
        return this
    }

    override fun clearOverrides(): FunctionCopyBuilder {
        return this
    }
}
