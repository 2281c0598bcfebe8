/*
 * Contract for producing formatted text from a character sequence and an int start value.
 */
package top.sydedor.footbath.util.zxing.encode;

interface Formatter {
    CharSequence format(CharSequence original, int start);
}
