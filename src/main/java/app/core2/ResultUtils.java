package app.core2;

/**
 * The app's result helpers. throwOnFailure and createFailure are the Kotlin Result steps that the
 * hand-written coroutine frames call: a resumed value that is a failure is rethrown, and a
 * throwable is wrapped as a failure value. Other areas add their own members here.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** The throwable of a failure value, or null for a success (Kotlin's Result.exceptionOrNull). */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }

    /** Whether the device has an HEVC video encoder (the recorder offers HEVC only then). */
    public static boolean supportsHevc() {
        for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(android.media.MediaFormat.MIMETYPE_VIDEO_HEVC)) return true;
            }
        }
        return false;
    }

    /**
     * Whether the settings popup offers its codec row (H264 / HEVC, saved as prefVideoCodec): only
     * where the device can encode HEVC, the same check the recorder makes before it reads that row.
     */
    public static boolean isAvailable() {
        return supportsHevc();
    }
}
