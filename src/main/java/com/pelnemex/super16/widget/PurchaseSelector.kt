/*
 * Lets the user pick one of three purchase plans, MONTHLY, ANNUAL or LIFETIME, each shown in its
 * own tappable container. The constructor inflates the layout and builds a PurchaseSelectorBinding
 * by looking up each required child. The lookup throws as soon as one is missing. onFinishInflate
 * hides the trial badges, maps each container to its TrialState and wires the clicks. The
 * selection is held through SelectedItemDelegate and starts at ANNUAL. Prices arrive through
 * setPriceInfo, which binds them on a later UI pass.
 */
package com.pelnemex.super16.widget

import actions.SetVisibilityAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.h0_2
import kotlin.collections.mapOf as toViewItemMap
import databinding.PurchaseSelectorBinding
import app.player.AnalyticsLogger
import app.player.PriceInfo
import app.player.TrialState
import kotlin.Pair as FrameRegion
import app.compat.CommonUtils
import widgethelpers.SelectedItemDelegate

class PurchaseSelector(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {	
	val vb: PurchaseSelectorBinding

	private var selectedItem by SelectedItemDelegate(TrialState.ANNUAL, this, context)

	var viewItemMap: Map<View, TrialState>? = null

	var trial1Enabled: Boolean = false
	var trial2Enabled: Boolean = false

	init {
			// Inflated with attachToRoot false and then added by hand, so view is the layout's own
			// root rather than this FrameLayout.
			val view = LayoutInflater.from(context).inflate(2131558535, this, false)
			this.addView(view)

			// i always holds the ID that was looked up last. If the chain returns null, the
			// exception names the first missing child rather than a generic one.
			var i = 2131362280
			val bindingOrNull = run {
				val layout = CommonUtils.findChildViewById(view, i) as ConstraintLayout?
				if (layout != null) {
					i = 2131362281
					val layout2 = CommonUtils.findChildViewById(view, i) as ConstraintLayout?
					if (layout2 != null) {
						i = 2131362282
						val layout3 = CommonUtils.findChildViewById(view, i) as ConstraintLayout?
						if (layout3 != null) {
							i = 2131362701
							val bvp = CommonUtils.findChildViewById(view, i) as BlendableTextView?
							if (bvp != null) {
								i = 2131362713
								val rvp = CommonUtils.findChildViewById(view, i) as BlendableTextView?
								if (rvp != null) {
									i = 2131362714
									val fvp = CommonUtils.findChildViewById(view, i) as BlendableTextView?
									if (fvp != null) {
										i = 2131362779
										val pva = CommonUtils.findChildViewById(view, i) as TextView?
										if (pva != null) {
											i = 2131362780
											val pvb = CommonUtils.findChildViewById(view, i) as TextView?
											if (pvb != null) {
												i = 2131362781
												val pvc = CommonUtils.findChildViewById(view, i) as TextView?
												if (pvc != null) {
													i = 2131362782
													val fertyu = CommonUtils.findChildViewById(view, i) as BlendableTextView?
													if (fertyu != null) {
														i = 2131362783
														val fr = CommonUtils.findChildViewById(view, i) as BlendableTextView?
														if (fr != null) {
															i = 2131362784
															val teyrt = CommonUtils.findChildViewById(view, i) as BlendableTextView?
															if (teyrt != null) {
																i = 2131362826
																val sb = CommonUtils.findChildViewById(view, i) as TextView?
																if (sb != null) {
																	i = 2131362827
																	val upperBound = CommonUtils.findChildViewById(view, i) as TextView?
																	if (upperBound != null) {
																		i = 2131362830
																		val boundViewStateTab =
																			CommonUtils.findChildViewById(view, i) as BlendableTextView?
																			if (boundViewStateTab != null) {
																				// The root is cast to ConstraintLayout, so a layout
																				// with a different root type fails here with a
																				// ClassCastException.
																				PurchaseSelectorBinding(view as ConstraintLayout, layout, layout2,
																						layout3, pva, pvb, pvc, sb, upperBound,
																						boundViewStateTab)
																			} else null
																	} else null
																} else null
															} else null
														} else null
													} else null
												} else null
											} else null
										} else null
									} else null
								} else null
							} else null
						} else null
					} else null
				} else null
			} ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(i)))
			this.vb = bindingOrNull
	}

	/**
	 * The framework calls this only when the view comes from XML. For a view built in code,
	 * viewItemMap stays null and the click handlers never run.
	 */
	override fun onFinishInflate() {
		super.onFinishInflate()
		val binding = vb
		// Badges start at scale 0, so animateIn can grow them from nothing.
		binding.trial1Badge.scaleX = 0f
		binding.trial2Badge.scaleX = 0f
		binding.trial1Badge.scaleY = 0f
		binding.trial2Badge.scaleY = 0f
		viewItemMap = toViewItemMap(
				FrameRegion(binding.monthlyContainer, TrialState.MONTHLY),
				FrameRegion(binding.annualContainer, TrialState.ANNUAL),
				FrameRegion(binding.lifetimeContainer, TrialState.LIFETIME))
		binding.monthlyContainer.setOnClickListener { selectMonthly() }
		binding.annualContainer.setOnClickListener { selectAnnual() }
		binding.lifetimeContainer.setOnClickListener { selectLifetime() }
	}

	fun selectLifetime() {
		// If viewItemMap is still null the selection does not change, but the click is still
		// logged.
		viewItemMap?.get(vb.lifetimeContainer)?.let { selectedItem = it }
		AnalyticsLogger.logEvent("click_selector_lifetime")
	}

	fun selectAnnual() {
		viewItemMap?.get(vb.annualContainer)?.let { selectedItem = it }
		AnalyticsLogger.logEvent("click_selector_annual")
	}

	fun selectMonthly() {
		viewItemMap?.get(vb.monthlyContainer)?.let { selectedItem = it }
		AnalyticsLogger.logEvent("click_selector_monthly")
	}

	fun animateOut(view: View) {
		// Skips views that are already GONE, so hiding twice does not replay the shrink.
		// SetVisibilityAction runs only after the 300 ms linear shrink ends.
		if (view.visibility != View.GONE) {
			val animator = view.animate()
			animator.interpolator = LinearInterpolator()
			animator.duration = 300L
			animator.scaleX(0f)
			animator.scaleY(0f)
			animator.withEndAction(SetVisibilityAction(view, 6))
			animator.start()
		}
	}

	fun animateIn(view: View) {
		// The view is shown first so the grow is visible. OvershootInterpolator takes the scale
		// slightly past 1 before it settles.
		h0_2.show(view)
		val animator = view.animate()
		animator.interpolator = OvershootInterpolator()
		animator.duration = 300L
		animator.scaleX(1f)
		animator.scaleY(1f)
		animator.start()
	}

	fun setPriceInfo(priceInfo: PriceInfo) {
		// post queues bindPrice on the view's UI thread, so callers need not be on it, and the
		// binding happens after any pending layout work.
		this.post { this.bindPrice(priceInfo) }
	}

	private fun bindPrice(priceInfo: PriceInfo) {

		val monthlyPrice = priceInfo.monthlyPrice
		vb.monthlyPriceText.text = monthlyPrice

		val annualPrice = priceInfo.annualPrice
		vb.annualPriceText.text = annualPrice

		val lifetimePrice = priceInfo.lifetimePrice
		vb.lifetimePriceText.text = lifetimePrice

		val saveHelper = priceInfo.annualPriceSaveHelper
		vb.annualSaveHelperText.text = saveHelper
		// Each price update clears both badges and resets both trial flags.
		vb.trial1Badge.text = null
		vb.trial2Badge.text = null
		this.trial1Enabled = false
		this.trial2Enabled = false
		// Assigning the property to itself calls SelectedItemDelegate's setter again, so whatever
		// it does on a change is re-applied to the current plan after the new prices are bound.
		this.selectedItem = selectedItem

	}

	companion object {
		// PurchaseClickListener's three options, and the trial badges of the selection body
		// (TaskRunnable kind 14).
		@JvmStatic fun handleFirstOption(selector: PurchaseSelector) = selector.selectMonthly()
		@JvmStatic fun handleSecondOption(selector: PurchaseSelector) = selector.selectAnnual()
		@JvmStatic fun handleThirdOption(selector: PurchaseSelector) = selector.selectLifetime()
		/**
		 * Both badge helpers take the badge view to animate, so the same pair serves both trial
		 * badges.
		 */
		@JvmStatic fun enableTrialLabel(selector: PurchaseSelector, badge: View) = selector.animateIn(badge)
		@JvmStatic fun disableTrialLabel(selector: PurchaseSelector, badge: View) = selector.animateOut(badge)
	}
}
