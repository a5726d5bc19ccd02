/*
 * Shows an image or video choice over a blurred view of the activity's preview surface, turned to
 * suit portrait or landscape. Each choice passes a CaptureMode to the callback through
 * MediaChoiceListener, then closes the popup. While the popup is showing, up to two hidable cards
 * fade out, and they fade back in on dismiss.
 */
package app.super16.tasks

import android.app.Activity
import android.view.SurfaceView
import android.view.animation.Animation
import android.widget.TextView
import app.player.PropertyDelegate
import app.widget.internal.RotationMode
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.BlurredView
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.RotateLayout
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class EditorPopup2(activity: Activity, isPortrait:Boolean, listener: ActionCallback) : BasePopupWindow(activity)
{

	var hidableCard: HidableCard? by PropertyDelegate(false)
	var hidableCard2: HidableCard? by PropertyDelegate(false)

	init
	{
		setContentView(createPopupById(R.layout.dialog_media_choice))

		// set up blur with rotation and preview surface
		findViewById<BlurredView?>(R.id.blur_container)?.apply {
			rotationMode = if(isPortrait) RotationMode.PORTRAIT else RotationMode.LANDSCAPE

			val sv : SurfaceView? = activity.findViewById(R.id.surface_view)

			// The blur gets a preview surface only if the activity has a view with the id
			// surface_view.
			sv?.let { previewSurfaceView = it }
		}

		setAlignBackground(false)
		setOffsetX(0)

		setPopupGravity(8388659)

		setBackgroundColor(0)


        if (isPortrait)
        {
            // Portrait turns the content by 90 degrees; landscape keeps it at 0.
            findViewById<RotateLayout>(R.id.rotate_layout).apply {
                angle = 90
            }
        }
        else
        {
            findViewById<RotateLayout>(R.id.rotate_layout).apply {
                angle = 0
            }
        }


		// video
		findViewById<TextView>(R.id.clm_video).apply {
				// MediaChoiceListener reads type 1 as video and type 0 as image.
				setOnClickListener(MediaChoiceListener(listener, this@EditorPopup2,1))
			}
		// image
		findViewById<TextView>(R.id.clm_image).apply {
				setOnClickListener(MediaChoiceListener(listener, this@EditorPopup2,0))
			}


	}

	override fun onDismiss()
	{
		// This class never assigns the cards, so they fade only if the owner sets them beforehand;
		// a null card is skipped.
		hidableCard?.fadeIn()
		hidableCard2?.fadeIn()
	}

	override fun onShowing()
	{
		hidableCard?.fadeOut(false)
		hidableCard2?.fadeOut(false)
	}

	// dismiss animation
	override fun onCreateDismissAnimation(): Animation
	{
		// Dismissal scales bottom to top and left to right, each over 300 ms, while fading out.
		// This mirrors the show animation's right-to-left scale.
		return AnimationHelper.asAnimation()
			.withScale(
				ScaleConfig.BOTTOM_TO_TOP
					.duration(300)
			)
			.withScale(
				ScaleConfig.LEFT_TO_RIGHT
					.duration(300)
			)
			.withAlpha(AlphaConfig.OUT)
			.toDismiss()
	}

	// show animation
	override fun onCreateShowAnimation(): Animation
	{
		return AnimationHelper.asAnimation()
			.withScale(
				ScaleConfig.BOTTOM_TO_TOP
					.duration(300)
			)
			.withScale(
				ScaleConfig.RIGHT_TO_LEFT
					.duration(300)
			)
			.withAlpha(AlphaConfig.IN)
			.toShow()
	}
}
