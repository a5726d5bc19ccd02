package app.media;

import android.media.MediaMetadataRetriever;

/** One recorded file: its path, its status (0 while recording, 1 once written) and its frame size. */
public final class MediaRecord {
    public String path;

    public int status;

    public int width;

    public int height;

    /** Fills record from the written file at path: the path, status 1 and the size the file reports. */
    public static void populate(String path, MediaRecord record) {
        record.path = path;
        record.status = 1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) {
                record.width = Integer.parseInt(width);
                record.height = Integer.parseInt(height);
            }
        } catch (RuntimeException e) {
            // A file the retriever cannot read keeps the size it was recorded with.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String toString() {
        return "MediaRecord{path=" + path + ", status=" + status + ", " + width + "x" + height + "}";
    }
}
