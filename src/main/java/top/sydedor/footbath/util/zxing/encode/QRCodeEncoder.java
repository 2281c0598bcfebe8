/*
 * Turns the "ENCODE_DATA" string extra into a square QR bitmap of the requested size. The
 * constructor reads the extra and stores the size. encodeAsBitmap encodes with UTF-8 and copies
 * each module of the resulting matrix into an ARGB_8888 bitmap. An encoding failure surfaces as
 * WriterException to the caller.
 */
package top.sydedor.footbath.util.zxing.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 把 intent 里 "ENCODE_DATA" 的文本编码成二维码图片（黑码白底）
 */
public class QRCodeEncoder {

    private final String contents;
    private final int dimension;

    public QRCodeEncoder(Context context, Intent intent, int dimension, boolean useVCard) {
        this.contents = intent.getStringExtra("ENCODE_DATA");
        this.dimension = dimension;
    }

    /** 没有内容时返回 null */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The UTF-8 hint lets non-ASCII text encode. Width and height are then read back from the
        // matrix rather than assumed to equal dimension.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x. With a width of
                // 200, the point (3, 2) lands at index 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
