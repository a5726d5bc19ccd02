/*
 * Immutable value holding three float offsets, with equality, hashing and text output all based on
 * those three fields.
 */
package app.render;

public final class HoleShiftData {
    public final float internalOffset;
    public final float externalOffset;
    public final float yCenter;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof HoleShiftData)) {
                return false;
            }
            HoleShiftData holeShiftData = (HoleShiftData) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
            // matches floatToIntBits in hashCode, so equal objects always hash alike.
            return Float.compare(this.internalOffset, holeShiftData.internalOffset) == 0 && Float.compare(this.externalOffset, holeShiftData.externalOffset) == 0 && Float.compare(this.yCenter, holeShiftData.yCenter) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For (1.0, 1.0, 0.0), each 1.0f has bits 1065353216, and the int arithmetic wraps to
        // 268435456. Every table entry with those values therefore shares that hash.
        return (((Float.floatToIntBits(this.internalOffset) * 31) + Float.floatToIntBits(this.externalOffset)) * 31) + Float.floatToIntBits(this.yCenter);
    }

    @Override
    public final String toString() {
        return "HoleShiftData(internalOffset=" + this.internalOffset + ", externalOffset=" + this.externalOffset + ", yCenter=" + this.yCenter + ")";
    }

    public HoleShiftData(float f, float f2, float f3) {
        this.internalOffset = f;
        this.externalOffset = f2;
        this.yCenter = f3;
    }
}
