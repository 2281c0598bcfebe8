/*
 * Builds a thumbnail address by appending image-processing parameters to an existing image URL, so
 * the image is scaled to fit width by height.
 */
package top.sydedor.footbath.util.common;

public class QnUtil {
    public static String qiniuThumb(String url, int width, int height) {
        StringBuilder result = new StringBuilder();
        result.append(url);
        // A URL that already carries a watermark operation gets the next operation chained with a
        // pipe, while any other URL starts a query string, so width 200 and height 100 end in
        // thumbnail/200x100.
        if (url.contains("watermark")) {
            result.append("|");
        } else {
            result.append("?");
        }
        result.append("imageMogr/v2/auto-orient/thumbnail/" + width + "x" + height);
        return result.toString();
    }
}
