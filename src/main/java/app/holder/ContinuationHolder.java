package app.holder;

/** Holds the object a recorder works for (the SurfaceRecorder that built it); kind is not read. */
public final class ContinuationHolder {
    public final Object value;

    public final int kind;

    public ContinuationHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
