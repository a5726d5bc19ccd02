/*
 * Refreshes the blur layer of a BlurredView as a two-argument suspend lambda. invoke calls create,
 * which copies the view and context into a fresh instance and stores the Boolean argument in
 * visible, then runs invokeSuspend once on the calling thread. When visible is true, the blur
 * bitmap is filled with a color resource, drawn onto blurCanvas and the view is invalidated. When
 * it is false, the blur is rebuilt if its key changed, recomputed through dsd and drawn, but only
 * while neither the view nor a View parent is fully transparent, INVISIBLE or GONE.
 */
package app.widget.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import kotlin.ResultKt;
import app.functions.BinaryFunction;

import com.pelnemex.super16.widget.BlurredView;

import ffdl.dsd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BlurRefreshCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
	/**
	 * True takes the clearing branch and false the blur branch; it is set only through create.
	 */
	public boolean visible;
	public final BlurredView blurView;
	public final Context context;

	public BlurRefreshCoroutine(BlurredView blurView, Context context, Continuation completion) {
		super(2, completion);
		this.blurView = blurView;
		this.context = context;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		if (this.visible) {
			Bitmap bitmap = this.blurView.blurBitmap;
			if (bitmap != null) {
				bitmap.eraseColor(this.context.getColor(2131099682));
			}
			Bitmap clearedBitmap = this.blurView.blurBitmap;
			if (clearedBitmap != null) {
				Canvas canvas = this.blurView.blurCanvas;
				if (canvas != null) {
					canvas.drawBitmap(clearedBitmap, 0f, 0f, this.blurView.paint);
				}
			}
			this.blurView.postInvalidate();
		} else {
			if (blurView.getAlpha() != 0.0F && blurView.getVisibility() != View.INVISIBLE && blurView.getVisibility() != View.GONE) {
				ViewParent parent = blurView.getParent();
				View parentView;
				if (parent instanceof View) {
					parentView = (View) parent;
				} else {
					parentView = null;
				}

				// A parent that is not a View, including no parent at all, never blocks the
				// refresh.
				if (parentView == null || parentView.getAlpha() != 0.0F && parentView.getVisibility() != View.INVISIBLE && parentView.getVisibility() != View.GONE) {
					// rebuild the blur bitmap when its key changed
					if (blurView.cachedKey != blurView.computeBlurKey()) {
						blurView.rebuildBlur();
					}

					Bitmap bitmap = blurView.blurBitmap;
					if (bitmap != null) {
						System.currentTimeMillis();
						Rect sourceRect = blurView.sourceRect;
						// The inverse scales map back to source space; for example, a scaleX of
						// 0.25 passes 4.0.
						dsd.setBlurSource(sourceRect.left, sourceRect.top, 1.0F / blurView.scaleX, 1.0F / blurView.scaleY, blurView.computeBlurKey(), bitmap);
						dsd.blur(bitmap, 25);
						Canvas canvas = blurView.blurCanvas;
						if (canvas != null) {
							canvas.drawBitmap(bitmap, 0.0F, 0.0F, blurView.blurPaint);
						}

						blurView.cachedBitmap = null;
						// These are reset only when a bitmap was blurred; without one, both keep
						// their previous values.
						blurView.dirty = false;
					}

					blurView.postInvalidate();
				}
			}
		}

		return Unit.INSTANCE;
	}

	@Override
	public Continuation create(Object value, Continuation continuation) {
		BlurRefreshCoroutine blurRefreshCoroutine = new BlurRefreshCoroutine(blurView, context, continuation);
		// Unboxing throws NullPointerException if value is null.
		blurRefreshCoroutine.visible = (Boolean) value;
		return blurRefreshCoroutine;
	}

	@Override
	public Object invoke(Object value, Object continuation) {
		BlurRefreshCoroutine coroutine = (BlurRefreshCoroutine) create((Boolean) value, (Continuation) continuation);
		coroutine.invokeSuspend(Unit.INSTANCE);
		return Unit.INSTANCE;
	}
}
