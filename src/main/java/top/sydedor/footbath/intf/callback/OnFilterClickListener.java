/*
 * Callback that reports which filter item was clicked, by position.
 */
package top.sydedor.footbath.intf.callback;

public interface OnFilterClickListener {
    void onFilterItemClick(int position);
}
