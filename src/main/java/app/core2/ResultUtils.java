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
    /**
     * Joins the recorded segment files, in order, into one MP4 at output. A single segment is
     * copied as it is. Several are joined track by track (the tracks of the first segment, matched
     * by kind in the others): each segment's samples follow the previous segment's last one by one
     * frame at 30 fps. IOException when nothing was recorded or a segment has no track.
     */
    public static void merge(String output, java.util.List<String> files) throws java.io.IOException {
        if (files.isEmpty()) {
            throw new java.io.IOException("Nothing was recorded");
        }
        if (files.size() == 1) {
            java.nio.file.Files.copy(java.nio.file.Paths.get(files.get(0)), java.nio.file.Paths.get(output),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        android.media.MediaMuxer muxer = new android.media.MediaMuxer(output, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        java.util.Map<String, Integer> tracks = new java.util.HashMap<>();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(4 << 20);
        android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
        long offsetUs = 0L;
        boolean first = true;
        boolean done = false;
        try {
            for (String file : files) {
                android.media.MediaExtractor extractor = new android.media.MediaExtractor();
                try {
                    extractor.setDataSource(file);
                    if (extractor.getTrackCount() == 0) {
                        throw new java.io.IOException("No track in " + file);
                    }
                    java.util.Map<Integer, Integer> outTrack = new java.util.HashMap<>();
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        android.media.MediaFormat format = extractor.getTrackFormat(i);
                        String kind = format.getString(android.media.MediaFormat.KEY_MIME).split("/")[0];
                        if (first && !tracks.containsKey(kind)) {
                            tracks.put(kind, muxer.addTrack(format));
                        }
                        Integer index = tracks.get(kind);
                        if (index != null) {
                            outTrack.put(i, index);
                            extractor.selectTrack(i);
                        }
                    }
                    if (first) {
                        muxer.start();
                        first = false;
                    }
                    long lastUs = 0L;
                    while (true) {
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) break;
                        long timeUs = extractor.getSampleTime();
                        int flags = (extractor.getSampleFlags() & android.media.MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        info.set(0, size, offsetUs + timeUs, flags);
                        muxer.writeSampleData(outTrack.get(extractor.getSampleTrackIndex()), buffer, info);
                        lastUs = Math.max(lastUs, timeUs);
                        if (!extractor.advance()) break;
                    }
                    offsetUs += lastUs + 1_000_000L / 30;
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
            done = true;
        } finally {
            muxer.release();
            if (!done) {
                new java.io.File(output).delete();
            }
        }
    }
}
