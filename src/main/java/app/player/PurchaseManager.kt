/*
 * Runs in-app billing: it connects a billing client, restores and verifies purchases, starts the
 * purchase flow, decides whether a filter, frame mode or film setting needs a purchase, and builds
 * the price and lock text the screens show. Purchases from the client listener and from
 * restorePurchases both pass through verifyPurchase, which checks the RSA signature and product id
 * and then writes three shared states: _purchaseError, purchaseAllowed and _blockState. isLocked
 * and updateBlockState read those states, with pendingPurchase and skipSilentBlock, to decide
 * locking, and updatePurchaseState turns productDetails into a PriceInfo. Restore and start-up
 * both begin in init on IO coroutines, so the states hold their defaults (UNBLOCKED, not allowed)
 * until a restore finishes.
 */
package app.player

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.Toast
import app.config.RemoteConfigFetcher
import app.ralbero.FilmSettings
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.filter.FilterItem
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.Super16App
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseListener
import app.player.AnalyticsLogger as Analytics
import c3.e_2
import ffdl.dsd
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.text.NumberFormat
import java.util.Currency
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import sku.SkuLookup
import app.strings.StringTable

/**
 * A singleton, so every field below is process-wide and is written both from IO coroutines and
 * from the billing client's listener.
 */
object PurchaseManager {

    /**
     * lateinit: reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchaseListener: PurchaseListener

    /**
     * When non-null, launchBillingFlow shows this text instead of starting a purchase, and
     * verifyPurchase blocks even a correctly signed purchase.
     */
    var toastMessage: String? = null

    /**
     * Null makes launchBillingFlow call onFinished without launching, and makes
     * updatePurchaseState publish a null price.
     */
    @Volatile
    var billingFlowParams: BillingFlowParams? = null

    /**
     * Source of the product id and pricing phases that updatePurchaseState reads, and of the id
     * logged when a flow starts.
     */
    @Volatile
    var productDetails: ProductDetails? = null

    /**
     * When true, updateBlockState skips SILENT_BLOCK and goes straight to BLOCKED or WAIT.
     */
    @Volatile
    var skipSilentBlock = false

    /**
     * Set true only by a PENDING purchase and false only by a PURCHASED one; it chooses WAIT over
     * BLOCKED in updateBlockState and restorePurchases.
     */
    var pendingPurchase = false

    val scope = CoroutineScope(Dispatchers.IO)

    val _purchaseInfo: MutableStateFlow<PriceInfo?> = MutableStateFlow(null)

    /**
     * Passed as the context of the start-up launch in init, which makes that coroutine a child of
     * this job instead of the scope's own job.
     */
    val job = SupervisorJob()

    /**
     * Becomes true only in verifyPurchase's PURCHASED branch; every rejection, pending state and
     * unverified restore sets it false.
     */
    @JvmField val purchaseAllowed = MutableStateFlow(false)

    /**
     * Doubles as a status marker: isLocked and updateBlockState compare it to fixed table strings
     * to decide whether locking applies.
     */
    @Volatile
    var _purchaseError: String = StringTable.decode(-805478312450605L, StringTable.table)

    /**
     * Starts UNBLOCKED, so nothing is locked until a restore or an updateBlockState call changes
     * it.
     */
    val _blockState = MutableStateFlow(BlockState.UNBLOCKED)

    // Effect codes that need a purchase
    val freeEffectsId = listOf(
        StringTable.decode(-805504082254381L, StringTable.table),
        StringTable.decode(-805525557090861L, StringTable.table),
        StringTable.decode(-805542736960045L, StringTable.table),
        StringTable.decode(-805559916829229L, StringTable.table),
        StringTable.decode(-805577096698413L, StringTable.table),
        StringTable.decode(-805594276567597L, StringTable.table),
        StringTable.decode(-805611456436781L, StringTable.table),
        StringTable.decode(-805628636305965L, StringTable.table),
        StringTable.decode(-805645816175149L, StringTable.table),
        StringTable.decode(-805662996044333L, StringTable.table),
        StringTable.decode(-805680175913517L, StringTable.table),
        StringTable.decode(-805697355782701L, StringTable.table),
        StringTable.decode(-805714535651885L, StringTable.table),
        StringTable.decode(-805731715521069L, StringTable.table),
        StringTable.decode(-805748895390253L, StringTable.table),
        StringTable.decode(-805766075259437L, StringTable.table),
        StringTable.decode(-805783255128621L, StringTable.table),
        StringTable.decode(-805800434997805L, StringTable.table),
        StringTable.decode(-805817614866989L, StringTable.table),
        StringTable.decode(-805834794736173L, StringTable.table),
        StringTable.decode(-805851974605357L, StringTable.table),
        StringTable.decode(-805869154474541L, StringTable.table),
        StringTable.decode(-805886334343725L, StringTable.table),
        StringTable.decode(-805903514212909L, StringTable.table),
        StringTable.decode(-805920694082093L, StringTable.table),
        StringTable.decode(-805937873951277L, StringTable.table),
        StringTable.decode(-805955053820461L, StringTable.table),
        StringTable.decode(-805972233689645L, StringTable.table),
        StringTable.decode(-805989413558829L, StringTable.table),
        StringTable.decode(-806006593428013L, StringTable.table),
        StringTable.decode(-806023773297197L, StringTable.table),
        StringTable.decode(-806040953166381L, StringTable.table),
        StringTable.decode(-806058133035565L, StringTable.table),
        StringTable.decode(-806075312904749L, StringTable.table),
        StringTable.decode(-806092492773933L, StringTable.table),
        StringTable.decode(-806109672643117L, StringTable.table),
        StringTable.decode(-806126852512301L, StringTable.table),
        StringTable.decode(-806144032381485L, StringTable.table),
        StringTable.decode(-806161212250669L, StringTable.table),
        StringTable.decode(-806178392119853L, StringTable.table),
        StringTable.decode(-806195571989037L, StringTable.table),
        StringTable.decode(-806212751858221L, StringTable.table),
        StringTable.decode(-806229931727405L, StringTable.table),
        StringTable.decode(-806247111596589L, StringTable.table)
    )

    // Frame modes that need a purchase
    val lockedFrameModes = listOf(
        FrameMode.FILM_16MM_RAW,
        FrameMode.FILM_8MM_RAW,
        FrameMode.FILM_SUPER16MM_FRAME,
        FrameMode.FILM_SUPER16MM_RAW2,
        FrameMode.FILM_SUPER16_BOLEX,
        FrameMode.FILM_SUPER8_BEAULIEU,
        FrameMode.FILM_16MM_KIEV16U,
        FrameMode.FILM_2_39X1
    )

    /**
     * Receives and ignores every exception handed to it; it is also exposed as retryPolicy.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    // Billing client with pending one-time purchases enabled
    val billingClient: BillingClient = BillingClient.newBuilder(Super16App.instance)
        .setListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only an OK result is handled; any other response code drops the update, and each
                // purchase in an OK update is verified on its own.
                purchases?.forEach { verifyPurchase(it) }
            }
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Limits in-app messages to the transactional category for any call that passes these params.
     */
    val inAppMessageParams: InAppMessageParams = InAppMessageParams.newBuilder()
        .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
        .build()

    // Initialize ralberoButtonText with a default value
    val ralberoButtonText = MutableStateFlow<String?>(StringTable.decode(-806358780746285L, StringTable.table))

    // The names the callers use for the state above: one value each.
    @JvmField val instance: PurchaseManager = this
    @JvmField val accessState: MutableStateFlow<BlockState> = _blockState
    @JvmField val blockState: MutableStateFlow<BlockState> = _blockState
    @JvmField val priceState: MutableStateFlow<PriceInfo?> = _purchaseInfo
    @JvmField val priceText: MutableStateFlow<String?> = ralberoButtonText
    @JvmField val stateFlow: MutableStateFlow<Boolean> = purchaseAllowed
    @JvmField val retryPolicy: CoroutineExceptionHandler = exceptionHandler
    /**
     * These five getters all return the same _purchaseError string, so they can never differ.
     */
    val errorMessage: String get() = _purchaseError
    val status: String get() = _purchaseError
    val userStatus: String get() = _purchaseError
    val currentOffer: String get() = _purchaseError
    val proStatus: String get() = _purchaseError
    var selectedProductDetails: ProductDetails?
        get() = productDetails
        set(value) { productDetails = value }

    /** Completed once the billing connection is set up (MainLoopCoroutine). */
    @JvmField val ioDispatcher = CompletableDeferred<Unit>()

    /** Set when the billing start-up begins (MainLoopCoroutine); `ready` for the screens. */
    @JvmField val billingReady = AtomicBoolean(false)
    /**
     * Same AtomicBoolean as billingReady, so a set through either name is seen through the other.
     */
    @JvmField val ready: AtomicBoolean = billingReady

    /** ThirdRuleView's `purchaseStatus.blockState()`: the current access state. */
    val purchaseStatus: PurchaseManager get() = this
    /**
     * Returns a snapshot of the current value, not a flow to collect.
     */
    fun blockState(): BlockState = _blockState.value

    /** The start-up licence checker (StartupCoordinator). */
    var settings: e_2? = null

    private const val SECURITY = "IABUtil/Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * Purchase signatures are checked as SHA-1 with RSA over the purchase's original JSON.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Same behaviour as launchBillingFlow, including calling onFinished when no flow starts.
     */
    fun startPurchase(activity: Activity, onFinished: () -> Unit) = launchBillingFlow(activity, onFinished)

    suspend fun shouldBlock(item: FilterItem) = isLocked(item)

    /** The screens' price refresh (ErrorReportingCoroutine, CrashReportingCoroutine, ScanCoroutine). */
    suspend fun refreshPriceText() = updatePurchaseState()

    init {
        // Runs after every property above is initialised, including billingClient, which
        // restorePurchases uses.
        // The restore runs on the IO scope, so the object finishes constructing before any
        // purchase is known.
        scope.launch { restorePurchases() }
        // The billing start-up (connect with retry, product details and price, restore, then the
        // ready signal) runs under the object's own job, outside the scope's restore.
        scope.launch(job, block = StreamCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Returns true for a verified PURCHASED or PENDING purchase and false for every rejection; an
     * invalid key spec escapes as IOException instead of returning false.
     */
    fun verifyPurchase(purchase: Purchase): Boolean {

        // The exact JSON string the store signed; the signature is checked over these bytes, so it
        // must not be re-serialised.
        val signedData = purchase.originalJson
        val signature = purchase.signature

        // Decode the Base64 strings
        val encodedKey = Base64.decode(StringTable.decode(-202121306708525L, StringTable.table), Base64.DEFAULT)
        // Reverses the Base64-decoded bytes in place before handing them to dsd.a1.
        encodedKey.reverse()
        val decryptedBuffer = dsd.a1(encodedKey)
        val fn = String(decryptedBuffer)
        // Strip the zero padding left after decryption
        var lastIndex = fn.lastIndex
        while (lastIndex > -1 && fn[lastIndex] == '\u0000') {
            lastIndex--
        }
        val key = if (lastIndex > -1) {
            fn.substring(0, lastIndex + 1)
        } else {
            // Reached only when every character was NUL or the string was empty.
            StringTable.decode(-803128965339693L, StringTable.table)
        }

        // Check if the necessary data is available
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(key) || TextUtils.isEmpty(signature)) {
            Log.w(SECURITY, StringTable.decode(-206145691064877L, StringTable.table))
            return rejectPurchase()
        }

        // Create public key from the decrypted key
        val publicKey: PublicKey = try {
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo structure, the format
            // X509EncodedKeySpec expects.
            val decodedKey = Base64.decode(key, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = StringTable.decode(-206420568971821L, StringTable.table) + e
            throw IOException(msg)
        }

        // Decode the signature from Base64
        val decodedSignature: ByteArray
        // Malformed Base64 in the signature throws IllegalArgumentException, which is turned into
        // a rejection rather than a crash.
        try {
            decodedSignature = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return rejectPurchase()
        }

        // Create the signature verification process
        try {
            val sig: Signature = Signature.getInstance(SIGNATURE_ALGORITHM)
            sig.initVerify(publicKey)
            sig.update(signedData.toByteArray())
            // A signature that does not match the data rejects the purchase, the same as a bad key
            // or a signature error.
            if (!sig.verify(decodedSignature)) {
                return rejectPurchase()
            }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            return rejectPurchase()
        } catch (e: SignatureException) {
            return rejectPurchase()
        }

        // Only the first product id is checked; it must be the default id or the productId of some
        // SkuType.
        val proId = purchase.products[0]
        if (proId != SkuType.defaultProductId && SkuType.values().none { it.productId == purchase.products[0] }) {
            _purchaseError = StringTable.decode(-803494037559853L, StringTable.table)
            purchaseAllowed.value = false
            _blockState.value = BlockState.BLOCKED
            Analytics.log(StringTable.decode(-803519807363629L, StringTable.table))
            return false
        }

        // Runs after the signature has passed, so a set toastMessage blocks even a genuine
        // purchase.
        if (toastMessage != null) {
            _purchaseError = StringTable.decode(-803678721153581L, StringTable.table)
            purchaseAllowed.value = false
            _blockState.value = BlockState.BLOCKED
            return false
        }

        val index = purchase.purchaseState
        // A purchase is only unlocked once its state is PURCHASED; the acknowledgement is sent
        // afterwards and true is returned without waiting for it.
        if (index == Purchase.PurchaseState.PURCHASED) {
            pendingPurchase = false
            _purchaseError = StringTable.decode(-803704490957357L, StringTable.table)
            purchaseAllowed.value = true
            _blockState.value = BlockState.UNBLOCKED
            if (!purchase.isAcknowledged) {
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build().also {
                        // The empty listener ignores the acknowledgement result, so a failed
                        // acknowledgement leaves the states unchanged.
                        val listener = AcknowledgePurchaseResponseListener { }
                        billingClient.acknowledgePurchase(it, listener)
                    }
            }
            return true
        } else if (index == Purchase.PurchaseState.PENDING) {
            _purchaseError = StringTable.decode(-803773210434093L, StringTable.table)
            purchaseAllowed.value = false
            pendingPurchase = true
            _blockState.value = BlockState.WAIT
            Analytics.log(StringTable.decode(-803798980237869L, StringTable.table))
            return true
        } else {
            _purchaseError = StringTable.decode(-803902059452973L, StringTable.table)
            purchaseAllowed.value = false
            _blockState.value = BlockState.BLOCKED
            return false
        }
    }

    // Shared outcome of a failed signature check
    private fun rejectPurchase(): Boolean {
        // Every rejection path writes the same three states and returns false, so
        // restorePurchases' any() moves on to the next purchase.
        _purchaseError = StringTable.decode(-803300764031533L, StringTable.table)
        purchaseAllowed.value = false
        _blockState.value = BlockState.BLOCKED
        Analytics.log(StringTable.decode(-803326533835309L, StringTable.table))
        return false
    }

    /**
     * onFinished is called when no flow starts (no params) or the launch returns a non-OK code,
     * but not when the toast path returns early.
     */
    fun launchBillingFlow(activity: Activity, onFinished: () -> Unit) {
        val message = toastMessage
        if (message != null) {
            Analytics.log(StringTable.decode(-802381641030189L, StringTable.table))
            Toast.makeText(
                activity, message, Toast.LENGTH_LONG
            ).show()
            return
        }

        val params = billingFlowParams

        val launchResult = if (params != null) {
            Analytics.log(StringTable.decode(-802476130310701L, StringTable.table))
            Analytics.log(StringTable.decode(-802562029656621L, StringTable.table) + productDetails?.productId)
            // An OK response only means the store's flow opened; the outcome arrives later through
            // the billing client's listener and verifyPurchase.
            val responseCode = billingClient.launchBillingFlow(activity, params).responseCode
            // A flow that did not start goes to the caller's billing-blocked callback.
            if (responseCode != BillingClient.BillingResponseCode.OK) onFinished()
            StringTable.decode(-802751008217645L, StringTable.table) + responseCode
        } else {
            onFinished()
            StringTable.decode(-802879857236525L, StringTable.table)
        }
        Analytics.log(launchResult)
        Analytics.log(StringTable.decode(-802965756582445L, StringTable.table))
    }

    /**
     * True when the effect code is in freeEffectsId, the custom item is external, or its import
     * count exceeds the remote limit, unless _purchaseError equals one fixed table string.
     */
    suspend fun isLocked(item: FilterItem): Boolean {
        val code = if (item is CameraPreset) {
            item.effect.code
        } else {
            // Items that are not CameraPreset get a fixed code, which only matters if that code is
            // in freeEffectsId.
            StringTable.decode(-804915671734829L, StringTable.table)
        }
        val external = (item as? CustomFilterItem)?.entity?.external == true
        // Non-custom items or a missing entity count as 0 imports, which is never over a limit of
        // 0 or more.
        val importCount = (item as? CustomFilterItem)?.entity?.trialLocalImportCount ?: 0L
        val overImportLimit = importCount > RemoteConfigFetcher.freeImportLimit()
        return (freeEffectsId.contains(code) || external || overImportLimit) &&
                _purchaseError != StringTable.decode(-804919966702125L, StringTable.table)
    }

    /**
     * Sets _blockState from the frame mode, item and FilmSettings, and rewrites ralberoButtonText
     * with a message listing each reason found.
     */
    suspend fun updateBlockState(frameMode: FrameMode, item: FilterItem) {
        val code = if (item is CameraPreset) {
            item.effect.code
        } else {
            StringTable.decode(-803962188995117L, StringTable.table)
        }
        val external = (item as? CustomFilterItem)?.entity?.external == true
        val importCount = (item as? CustomFilterItem)?.entity?.trialLocalImportCount ?: 0L
        val overImportLimit = importCount > RemoteConfigFetcher.freeImportLimit()

        // Each film value counts from 0.001f up, so 0.0005f or any negative value does not need a
        // purchase.
        fun needsPurchase() = lockedFrameModes.contains(frameMode) || freeEffectsId.contains(code) ||
                external || overImportLimit || FilmSettings.effectMode.index.get() != 0 ||
                FilmSettings.effectIntensity.value >= 0.001f || FilmSettings.x.value >= 0.001f ||
                FilmSettings.y.value >= 0.001f || FilmSettings.z.value >= 0.001f

        // needsPurchase() is evaluated again in the else branch, re-reading FilmSettings, so a
        // value changed in between can give a different answer.
        if (needsPurchase() && _purchaseError != StringTable.decode(-803966483962413L, StringTable.table) && !skipSilentBlock) {
            _blockState.value = BlockState.SILENT_BLOCK
        } else {
            _blockState.value = if (needsPurchase() && _purchaseError != StringTable.decode(-803987958798893L, StringTable.table)) {
                // Example: a locked frame mode with skipSilentBlock true and pendingPurchase true
                // gives WAIT; with pendingPurchase false it gives BLOCKED.
                if (pendingPurchase) BlockState.WAIT else BlockState.BLOCKED
            } else {
                BlockState.UNBLOCKED
            }
        }

        // The message starts with this fixed prefix even when no part is added.
        var message = StringTable.decode(-804009433635373L, StringTable.table)
        val frameModeText = if (lockedFrameModes.contains(frameMode)) {
            Super16App.instance.getString(frameMode.stringRes) + StringTable.decode(-804103922915885L, StringTable.table)
        } else {
            null
        }
        val importText = if (overImportLimit) {
            StringTable.decode(-804133987686957L, StringTable.table) + RemoteConfigFetcher.freeImportLimit() +
                    StringTable.decode(-804292901476909L, StringTable.table)
        } else {
            null
        }
        val externalText = if (external) {
            StringTable.decode(-804357325986349L, StringTable.table) + (item as? CustomFilterItem)?.entity?.code +
                    StringTable.decode(-804413160561197L, StringTable.table)
        } else {
            null
        }
        val parts = listOfNotNull(
            frameModeText,
            importText,
            externalText,
            if (freeEffectsId.contains(code)) code + StringTable.decode(-804550599514669L, StringTable.table) else null,
            if (FilmSettings.effectMode.index.get() == 0 && !(FilmSettings.effectIntensity.value >= 0.001f)) null
            else StringTable.decode(-804584959253037L, StringTable.table),
            if (!(FilmSettings.x.value >= 0.001f) && !(FilmSettings.y.value >= 0.001f) && !(FilmSettings.z.value >= 0.001f)) null
            else StringTable.decode(-804623613958701L, StringTable.table)
        )
        // The first part is added bare, the last is preceded by one separator and the middle ones
        // by another, e.g. three parts give p0, middle separator, p1, last separator, p2.
        parts.forEachIndexed { index, part ->
            message += if (index == 0) {
                part
            } else {
                val separator = if (index == parts.size - 1) {
                    StringTable.decode(-804670858598957L, StringTable.table)
                } else {
                    StringTable.decode(-804696628402733L, StringTable.table)
                }
                separator + part
            }
        }
        ralberoButtonText.value = message
    }

    /**
     * Checks the first product type, then the second only if nothing in the first verified; each
     * query is retried until OK.
     */
    suspend fun restorePurchases() {
        var inAppResult = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(StringTable.decode(-801728806001197L, StringTable.table))
                .build()
        )
        // Retries every 400 ms with no upper bound, so the function does not return while the
        // billing client keeps failing.
        while (inAppResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            delay(400L)
            inAppResult = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(StringTable.decode(-801797525477933L, StringTable.table))
                    .build()
            )
        }
        // any() stops at the first purchase that verifies as PURCHASED or PENDING, so later
        // purchases are not checked.
        if (inAppResult.purchasesList.any { verifyPurchase(it) }) {
            return
        }

        var subsResult = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(StringTable.decode(-801866244954669L, StringTable.table))
                .build()
        )
        while (subsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            delay(400L)
            subsResult = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(StringTable.decode(-801939259398701L, StringTable.table))
                    .build()
            )
        }
        if (subsResult.purchasesList.any { verifyPurchase(it) }) {
            return
        }

        // Reached when nothing verified: a SILENT_BLOCK becomes BLOCKED or WAIT, while any other
        // state is left as it is and only the error and purchaseAllowed are reset.
        if (_blockState.value == BlockState.SILENT_BLOCK) {
            _blockState.value = if (!pendingPurchase) BlockState.BLOCKED else BlockState.WAIT
        } else {
            _purchaseError = StringTable.decode(-802012273842733L, StringTable.table)
            purchaseAllowed.value = false
        }
    }

    /**
     * Publishes a PriceInfo built from the first pricing phase of the first subscription offer;
     * missing details leave _purchaseInfo unchanged.
     */
    suspend fun updatePurchaseState() {
        val sku = productDetails?.productId?.let { SkuLookup.find(it) }
        // The plan length picks the divisor used for the older price below.
        val isSixMonth = sku == SkuType.SIX_MONTH_PLAN || sku == SkuType.SIX_MONTH_SALE ||
                sku == SkuType.SIX_MONTH_PROMO || sku == SkuType.SIX_MONTH_OFFER

        // item price
        val priceAmountMicros = productDetails?.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros ?: return
        val currencyCode = productDetails?.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?: return
        val formattedPrice = productDetails?.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: return

        // Micros divided by 6,000,000 for six-month plans or 12,000,000 otherwise, e.g. 60,000,000
        // micros on a six-month plan gives 10.0.
        val oldPrice = priceAmountMicros / (if (isSixMonth) 6E06f else 1.2E07f)

        // Use NumberFormat to handle locale-specific formatting
        val formatter = NumberFormat.getCurrencyInstance()
        // Uses the default locale's currency format with the phase's currency code, so separators
        // follow the device while the symbol follows the price.
        formatter.currency = Currency.getInstance(currencyCode)
        val formattedPriceOld = formatter.format(oldPrice)

        // Checked after the price work, so a missing flow publishes null even when pricing was
        // available.
        if (billingFlowParams == null) {
            _purchaseInfo.value = null
            return
        }

        val offerLabel = productDetails?.productId?.let { SkuLookup.find(it) }?.let {
            // Maps the SkuLookup result's ordinal to a fixed label string; an ordinal above 12
            // throws, and a product id SkuLookup cannot find falls back to a table string.
            when (it.ordinal) {
                0, 1, 2, 3, 9, 10, 11, 12 -> "30"
                4 -> "24"
                5 -> "10"
                6 -> "12"
                7, 8 -> "15"
                else -> throw NoWhenBranchMatchedException()
            }
        } ?: StringTable.decode(-801509762669101L, StringTable.table)

        // The last argument is always false here.
        _purchaseInfo.value = PriceInfo(
            StringTable.decode(-801475402930733L, StringTable.table),
            formattedPrice,
            formattedPriceOld,
            StringTable.decode(-801492582799917L, StringTable.table),
            isSixMonth,
            offerLabel,
            false
        )
    }

}
