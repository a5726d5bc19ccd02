/*
 * Reads shimmer attributes from a TypedArray into the ShimmerSpec that DispatchBase holds as its
 * target. In mode 1, base parsing runs first and then the highlight and base colors are applied.
 * In any other mode, the constructor marks the spec's background transparent and parsing is left
 * to the base class.
 */
package app.shimmer;

import android.content.res.TypedArray;

import app.dispatch.DispatchBase;

public final class ShimmerAttributes extends DispatchBase {
    public final int mode;

    public ShimmerAttributes(int mode) {
        super(8);
        this.mode = mode;
        // Only a mode other than 1 sets transparentBackground, which makes
        // ShimmerDrawable.getOpacity report translucent.
        switch (mode) {
            case 1:
                return;
            default:
                ((ShimmerSpec) this.target).transparentBackground = true;
                return;
        }
    }

    @Override // app.dispatch.DispatchBase
    public final DispatchBase finishParsing() {
        int i = this.mode;
        return this;
    }

    @Override // app.dispatch.DispatchBase
    public DispatchBase parseAttributes(TypedArray typedArray) {
        switch (this.mode) {
            case 1:
                super.parseAttributes(typedArray);
                boolean hasHighlight = typedArray.hasValue(2);
                ShimmerSpec shimmerSpec = (ShimmerSpec) this.target;
                // Example: an attribute of 0xFF112233 over a current highlight of 0x80FFFFFF gives
                // 0x80112233.
                if (hasHighlight) {
                    // take only the RGB part of the attribute, keep the current alpha
                    shimmerSpec.highlightColor = (typedArray.getColor(2, shimmerSpec.highlightColor) & 0xffffff)
                            | (shimmerSpec.highlightColor & ~0xffffff);
                }
                if (typedArray.hasValue(12)) {
                    // The base color is replaced as a whole, alpha included, unlike the highlight.
                    shimmerSpec.baseColor = typedArray.getColor(12, shimmerSpec.baseColor);
                }
                return this;
            default:
                return super.parseAttributes(typedArray);
        }
    }
}
