package app.mediascan;

/**
 * Listener which is called as soon as a MediaScanTask has finished
 */
public interface OnScanCompleteListener {

    /**
     * Carries no result, so a listener cannot learn which paths were inserted or deleted.
     */
    void onComplete();
}
