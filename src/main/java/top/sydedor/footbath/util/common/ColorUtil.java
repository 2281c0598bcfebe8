/*
 * Blends between two color resources, working on one 8-bit ARGB channel at a time.
 */
package top.sydedor.footbath.util.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    /**
     * 两个颜色资源之间按比例取色（ARGB 各通道线性插值）
     *
     * @param ratio 0 为起始色，1 为结束色
     */
    public static int getNewColorByStartEndColor(Context context, float ratio, int startColorRes, int endColorRes) {
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int s = (start >>> shift) & 0xff;
            int e = (end >>> shift) & 0xff;
            // For a channel going from 0 to 255 with ratio 0.5, the result is 0 + round(127.5) =
            // 128. The ratio should stay within 0..1 so that each channel stays within 0..255.
            color |= (s + Math.round((e - s) * ratio)) << shift;
        }
        return color;
    }
}
