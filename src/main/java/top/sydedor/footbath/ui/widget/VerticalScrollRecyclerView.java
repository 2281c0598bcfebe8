/*
 * Adds a way to estimate how far a vertically scrolling list has moved, from the first visible
 * item's position, height and top offset.
 */
package top.sydedor.footbath.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class VerticalScrollRecyclerView extends RecyclerView {

    public VerticalScrollRecyclerView(Context context) {
        super(context);
    }

    public VerticalScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires a LinearLayoutManager and treats every item as being as tall as the first visible
     * one. Example: position 3, height 200 and top -50 give 3 * 200 + 50 = 650 pixels.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();

        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        return position * itemHeight - firstVisibleChildView.getTop();
    }
}
