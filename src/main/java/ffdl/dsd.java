package ffdl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/**
 * The app's own helpers that ran in its native library: the encodings of its own preset, filter and
 * counter data (each read back by its pair), LUT files turned into the 4096x64 strip the renderer
 * samples (64 tiles of 64x64: x = blue * 64 + red, y = green), and the blur of the blurred views.
 * Data that is not in the app's own encoding reads back as an empty array.
 */
public final class dsd {
    private static final int LUT_SIZE = 64;

    /** The renderer's state as last set: the frame value, and whether the effect is running. */
    public static volatile int frameValue;
    public static volatile boolean running;

    /** Source offset and scale of the last blurred region. */
    public static volatile int sourceLeft;
    public static volatile int sourceTop;
    public static volatile float sourceScaleX = 1f;
    public static volatile float sourceScaleY = 1f;

    private dsd() {
    }

    /** Encodes the app's preset and filter data (zlib). */
    public static byte[] a(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Reads back what a() wrote; anything else gives an empty array. */
    public static byte[] a1(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return new byte[0];
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return new byte[0];
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** Encodes the app's counter and upload data (gzip). */
    public static byte[] aa(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Reads back what aa() wrote; anything else gives an empty array. */
    public static byte[] b(byte[] data) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readAll(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the LUT file at path (an image already laid out as the strip or as an 8x8 grid of
     * 64x64 tiles, or a .cube, .3dl or .vlt text file of any size) into out, a 4096x64 bitmap. The extension
     * data and options are not needed by these formats. False when the file cannot be read as a
     * LUT.
     */
    public static boolean loadLut(Context context, String path, byte[] extension, Object options, Bitmap out) {
        try {
            Bitmap image;
            try (InputStream in = new FileInputStream(path)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image != null && fromImage(image, out)) {
                return true;
            }
            try (InputStream in = new FileInputStream(path)) {
                String text = new String(readAll(in), StandardCharsets.UTF_8);
                return text.contains("LUT_3D_SIZE") ? fromCube(text, out) : fromGrid(text, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean fromImage(Bitmap image, Bitmap out) {
        int[] pixels = new int[LUT_SIZE * LUT_SIZE];
        if (image.getWidth() == LUT_SIZE * LUT_SIZE && image.getHeight() == LUT_SIZE) {
            for (int blue = 0; blue < LUT_SIZE; blue++) {
                image.getPixels(pixels, 0, LUT_SIZE, blue * LUT_SIZE, 0, LUT_SIZE, LUT_SIZE);
                out.setPixels(pixels, 0, LUT_SIZE, blue * LUT_SIZE, 0, LUT_SIZE, LUT_SIZE);
            }
            return true;
        }
        if (image.getWidth() == 8 * LUT_SIZE && image.getHeight() == 8 * LUT_SIZE) {
            for (int blue = 0; blue < LUT_SIZE; blue++) {
                image.getPixels(pixels, 0, LUT_SIZE, (blue % 8) * LUT_SIZE, (blue / 8) * LUT_SIZE, LUT_SIZE, LUT_SIZE);
                out.setPixels(pixels, 0, LUT_SIZE, blue * LUT_SIZE, 0, LUT_SIZE, LUT_SIZE);
            }
            return true;
        }
        return false;
    }

    private static boolean fromCube(String text, Bitmap out) {
        int size = 0;
        float[] min = {0f, 0f, 0f};
        float[] max = {1f, 1f, 1f};
        List<float[]> entries = new ArrayList<>();
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("TITLE")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (parts[0].equals("LUT_3D_SIZE")) {
                size = Integer.parseInt(parts[1]);
            } else if (parts[0].equals("DOMAIN_MIN") || parts[0].equals("DOMAIN_MAX")) {
                float[] target = parts[0].equals("DOMAIN_MIN") ? min : max;
                for (int i = 0; i < 3; i++) {
                    target[i] = Float.parseFloat(parts[i + 1]);
                }
            } else if (Character.isLetter(parts[0].charAt(0))) {
                // LUT_1D_SIZE and other keywords: not a 3D table
                if (parts[0].equals("LUT_1D_SIZE")) {
                    return false;
                }
            } else if (parts.length >= 3) {
                entries.add(new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
            }
        }
        return toStrip(entries, size, min, max, out);
    }

    /**
     * A .3dl (or .vlt) table: integer RGB triples with blue running fastest, after an optional
     * line of input steps (its count is the grid size; otherwise the size is the cube root of the
     * count). The output depth is the smallest 2^n - 1 at or above the largest value (1023 for
     * 10 bits, 4095 for 12 bits).
     */
    private static boolean fromGrid(String text, Bitmap out) {
        int size = 0;
        List<float[]> grid = new ArrayList<>();
        float top = 0f;
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (Character.isLetter(parts[0].charAt(0))) {
                if (parts[0].equals("GRID_SIZE")) {
                    size = Integer.parseInt(parts[1]);
                }
            } else if (parts.length != 3 && grid.isEmpty() && size == 0) {
                size = parts.length;
            } else if (parts.length == 3) {
                float[] rgb = {Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2])};
                top = Math.max(top, Math.max(rgb[0], Math.max(rgb[1], rgb[2])));
                grid.add(rgb);
            } else {
                return false;
            }
        }
        if (size == 0) {
            size = (int) Math.round(Math.cbrt(grid.size()));
        }
        if (size < 2 || grid.size() != size * size * size) {
            return false;
        }
        int depth = 1;
        while (depth < top) {
            depth = depth * 2 + 1;
        }
        // Reorder to the .cube order (red fastest).
        List<float[]> entries = new ArrayList<>(grid);
        for (int r = 0; r < size; r++) {
            for (int g = 0; g < size; g++) {
                for (int b = 0; b < size; b++) {
                    entries.set(index(size, r, g, b), grid.get(b + size * (g + size * r)));
                }
            }
        }
        float max = depth;
        return toStrip(entries, size, new float[]{0f, 0f, 0f}, new float[]{max, max, max}, out);
    }

    private static boolean toStrip(List<float[]> entries, int size, float[] min, float[] max, Bitmap out) {
        if (size < 2 || entries.size() != size * size * size) {
            return false;
        }
        int[] pixels = new int[LUT_SIZE * LUT_SIZE * LUT_SIZE];
        float[] color = new float[3];
        for (int blue = 0; blue < LUT_SIZE; blue++) {
            for (int green = 0; green < LUT_SIZE; green++) {
                for (int red = 0; red < LUT_SIZE; red++) {
                    sample(entries, size, red, green, blue, color);
                    int argb = 0xFF000000;
                    for (int c = 0; c < 3; c++) {
                        float v = (color[c] - min[c]) / (max[c] - min[c]);
                        int channel = Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
                        argb |= channel << (16 - 8 * c);
                    }
                    pixels[green * LUT_SIZE * LUT_SIZE + blue * LUT_SIZE + red] = argb;
                }
            }
        }
        out.setPixels(pixels, 0, LUT_SIZE * LUT_SIZE, 0, 0, LUT_SIZE * LUT_SIZE, LUT_SIZE);
        return true;
    }

    /** Trilinear sample of the cube (red runs fastest) at a strip grid point. */
    private static void sample(List<float[]> entries, int size, int red, int green, int blue, float[] color) {
        float scale = (size - 1) / (float) (LUT_SIZE - 1);
        float r = red * scale, g = green * scale, b = blue * scale;
        int r0 = (int) r, g0 = (int) g, b0 = (int) b;
        int r1 = Math.min(r0 + 1, size - 1), g1 = Math.min(g0 + 1, size - 1), b1 = Math.min(b0 + 1, size - 1);
        float fr = r - r0, fg = g - g0, fb = b - b0;
        for (int c = 0; c < 3; c++) {
            float c00 = lerp(entries.get(index(size, r0, g0, b0))[c], entries.get(index(size, r1, g0, b0))[c], fr);
            float c10 = lerp(entries.get(index(size, r0, g1, b0))[c], entries.get(index(size, r1, g1, b0))[c], fr);
            float c01 = lerp(entries.get(index(size, r0, g0, b1))[c], entries.get(index(size, r1, g0, b1))[c], fr);
            float c11 = lerp(entries.get(index(size, r0, g1, b1))[c], entries.get(index(size, r1, g1, b1))[c], fr);
            color[c] = lerp(lerp(c00, c10, fg), lerp(c01, c11, fg), fb);
        }
    }

    private static int index(int size, int r, int g, int b) {
        return r + size * (g + size * b);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Blurs the bitmap in place: a box blur of the given radius, run twice in each direction. */
    public static void blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1 || !bitmap.isMutable()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] scratch = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, scratch, width, height, radius, true);
            boxBlur(scratch, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int[] sum = new int[4];
            // The window is clamped at both ends of the line.
            for (int k = -radius; k <= radius; k++) {
                add(sum, in[start + Math.max(0, Math.min(length - 1, k)) * step], 1);
            }
            int count = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sum[0] / count) << 24) | ((sum[1] / count) << 16) | ((sum[2] / count) << 8) | (sum[3] / count);
                add(sum, in[start + Math.min(length - 1, i + radius + 1) * step], 1);
                add(sum, in[start + Math.max(0, i - radius) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int argb, int sign) {
        sum[0] += sign * (argb >>> 24);
        sum[1] += sign * ((argb >> 16) & 0xFF);
        sum[2] += sign * ((argb >> 8) & 0xFF);
        sum[3] += sign * (argb & 0xFF);
    }

    /**
     * Sets the region the next blur reads: its offset in the source and the source's scale. The
     * bitmap keeps what the view drew into it.
     */
    public static void setBlurSource(int left, int top, float scaleX, float scaleY, Object key, Bitmap bitmap) {
        sourceLeft = left;
        sourceTop = top;
        sourceScaleX = scaleX;
        sourceScaleY = scaleY;
    }

    /** Sets the renderer's frame value. */
    public static void f(int value) {
        frameValue = value;
    }

    /** Starts the effect once RenderScript is ready. */
    public static void af() {
        running = true;
    }

    /** Stops the effect. */
    public static void e() {
        running = false;
    }
}
