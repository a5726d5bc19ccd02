/*
 * Draws an animated shimmer by sizing a linear or radial gradient shader from the ShimmerSpec and
 * the bounds, then sliding it across the bounds with a matrix driven by the animator's fraction.
 * onBoundsChange copies the bounds and rebuilds the shader, and draw tilts and translates that
 * shader each frame. With no spec nothing is drawn, and draw does nothing until a shader exists.
 */
package app.shimmer;

import app.callbacks.FrameUpdater;
import app.util.CodeUtils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ShimmerDrawable extends Drawable {
    public ValueAnimator animator;
    public final Rect bounds;
    public final Paint paint;
    public ShimmerSpec spec;
    public final Matrix matrix = new Matrix();
    public final FrameUpdater updateListener = new FrameUpdater(this, 9);

    public ShimmerDrawable() {
        Paint paint = new Paint();
        this.paint = paint;
        this.bounds = new Rect();
        paint.setAntiAlias(false);
    }

    public final void startAnimationIfReady() {
        ValueAnimator valueAnimator = this.animator;
        // The animator starts only if it exists and has not started, the spec asks for autoStart,
        // and a Callback is attached. A call made before attachment does nothing, so it must be
        // made again afterwards.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            ShimmerSpec shimmerSpec = this.spec;
            if (shimmerSpec != null && shimmerSpec.autoStart && getCallback() != null) {
                this.animator.start();
            }
        }
    }

    public final void updateShader() {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Zero-size bounds or a missing spec leave the current shader as it is, which may be none.
        if (width != 0 && height != 0 && this.spec != null) {
            int fixedWidth = this.spec.fixedWidth;
            // A fixed size of zero or less falls back to a ratio of the bounds. For example, width
            // 200 with widthRatio 0.5 gives 100.
            if (fixedWidth <= 0) {
                fixedWidth = Math.round(this.spec.widthRatio * width);
            }
            int fixedHeight = this.spec.fixedHeight;
            if (fixedHeight <= 0) {
                fixedHeight = Math.round(this.spec.heightRatio * height);
            }
            Shader radialGradient;
            if (this.spec.shape != 1) {
                int direction = this.spec.direction;
                // Directions 1 and 3 run the gradient along y from 0 to fixedHeight, and all other
                // directions run it along x.
                boolean z = direction == 1 || direction == 3;
                radialGradient = new LinearGradient(0.0f, 0.0f, z ? 0 : fixedWidth, z ? fixedHeight : 0, this.spec.colors, this.spec.positions, Shader.TileMode.CLAMP);
            } else {
                // The radius is the larger side divided by √2. For example, 100×60 gives about
                // 70.7, centred at (50, 30).
                radialGradient = new RadialGradient(fixedWidth / 2.0f, fixedHeight / 2.0f, (float) (Math.max(fixedWidth, fixedHeight) / Math.sqrt(2.0d)), this.spec.colors, this.spec.positions, Shader.TileMode.CLAMP);
            }
            this.paint.setShader(radialGradient);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (this.spec == null) {
            return;
        }
        Paint paint = this.paint;
        if (paint.getShader() != null) {
            // The travel distance is stretched by tan(tilt) so a tilted band can cross the whole
            // rectangle. For example, 100×50 at 45° gives tan 1, so height = 50 + 100 = 150 and
            // height2 = 50 + 100 = 150.
            float tan = (float) Math.tan(Math.toRadians(this.spec.tiltDegrees));
            float height = this.bounds.height() + (this.bounds.width() * tan);
            float height2 = (this.bounds.height() * tan) + this.bounds.width();
            ValueAnimator valueAnimator = this.animator;
            // With no animator the fraction is 0, so the band stays at its start position.
            float animatedFraction = valueAnimator != null ? valueAnimator.getAnimatedFraction() : 0.0f;
            float lerp = 0.0f;
            float lerp2 = 0.0f;
            // Direction 1 moves along y from +height to −height and 3 moves the opposite way.
            // Direction 2 moves along x from −height2 to +height2, and any other value moves the
            // opposite way.
            switch (this.spec.direction) {
                case 1:
                    lerp2 = CodeUtils.lerp(height, -height, animatedFraction, -height);
                    break;
                case 2:
                    lerp = CodeUtils.lerp(-height2, height2, animatedFraction, height2);
                    break;
                case 3:
                    lerp2 = CodeUtils.lerp(-height, height, animatedFraction, height);
                    break;
                default:
                    lerp = CodeUtils.lerp(height2, -height2, animatedFraction, -height2);
                    break;
            }
            // Resetting first keeps each frame's rotation and translation from piling onto the
            // previous frame's. The rotation is about the centre, and the translation is applied
            // after it.
            this.matrix.reset();
            this.matrix.setRotate(this.spec.tiltDegrees, this.bounds.width() / 2.0f, this.bounds.height() / 2.0f);
            this.matrix.postTranslate(lerp, lerp2);
            paint.getShader().setLocalMatrix(this.matrix);
            canvas.drawRect(this.bounds, paint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        ShimmerSpec shimmerSpec = this.spec;
        boolean z = true;
        if (shimmerSpec == null || (!shimmerSpec.hasTransparentColor && !this.spec.transparentBackground)) {
            z = false;
        }
        // Returns PixelFormat.TRANSLUCENT (−3) when the spec has a transparent color or a
        // transparent background, otherwise PixelFormat.OPAQUE (−1), including when the spec is
        // null.
        return z ? -3 : -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // draw reads this copied rectangle, while updateShader reads getBounds().
        this.bounds.set(rect);
        updateShader();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
