/*
 * Turns a text string into a square barcode Bitmap. The constructor settles the format and
 * contents once through encodeContents and records whether there is anything to encode.
 * encodeAsBitmap then reads that state, picks a character set hint and has zxing's
 * MultiFormatWriter build a bit matrix, which it paints pixel by pixel. Format and contents are
 * set only during construction, so one instance always encodes the same thing.
 */
package mpoint.com.mpointintegration.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a barcode bitmap of dimension x dimension pixels with zxing core. Only plain text
 * ("TEXT_TYPE") is supported; the bundle is for typed contents and is not needed for text.
 */
public class QRCodeEncoder {

    public static final String TEXT_TYPE = "TEXT_TYPE";

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final int dimension;
    private String contents;
    private BarcodeFormat format;
    /**
     * False when the type is not text or the data is null or empty; encodeAsBitmap then returns
     * null without calling zxing.
     */
    private boolean encoded;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.dimension = dimension;
        this.encoded = encodeContents(data, bundle, type, format);
    }

    public String getContents() {
        return contents;
    }

    private boolean encodeContents(String data, Bundle bundle, String type, String formatString) {
        format = null;
        if (formatString != null) {
            try {
                // A name that is not a BarcodeFormat constant, such as "QR" instead of "QR_CODE",
                // throws here and falls back to QR_CODE below.
                format = BarcodeFormat.valueOf(formatString);
            } catch (IllegalArgumentException iae) {
                format = null;
            }
        }
        if (format == null) {
            format = BarcodeFormat.QR_CODE;
        }
        // Any other type leaves contents null, so encoded becomes false; the bundle is never read.
        if (type == null || TEXT_TYPE.equals(type)) {
            if (data != null && data.length() > 0) {
                contents = data;
            }
        }
        return contents != null && contents.length() > 0;
    }

    /**
     * Returns null when there is nothing to encode or the size is not positive.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (!encoded || dimension <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // contents is non-null here because encoded is true.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The pixel array is sized from the matrix's own width and height rather than from
        // dimension.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with width 3, row 1 starts at offset 3 and fills
            // pixels[3] to pixels[5], matching the stride passed to setPixels below.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * UTF-8 only when the text has characters outside ISO-8859-1's ASCII part.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Returns "UTF-8" as soon as one char is above 0xFF, e.g. the ₹ (0x20B9) in "Rs ₹5"; text
        // whose chars are all up to 0xFF gets no CHARACTER_SET hint.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
