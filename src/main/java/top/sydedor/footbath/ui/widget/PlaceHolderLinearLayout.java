/*
 * Forces its own measured height to a fixed value worked out once at construction from the display
 * height minus 60 pixels and two dimension resources, while the width stays as the parent measured
 * it.
 */
package top.sydedor.footbath.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import top.sydedor.footbath.R;

public class PlaceHolderLinearLayout extends LinearLayout {

    private int mScreenHeight;

    public PlaceHolderLinearLayout(Context context) {
        super(context);

        measureWindow(context);
    }

    public PlaceHolderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureWindow(context);
    }

    public PlaceHolderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measureWindow(context);
    }

    /**
     * Example: heightPixels 1920, pd39 117.0 px and pd42 126 px give filterHeight 118 and a height
     * of 1920 - 60 - 118 - 126 = 1616. The value is not recomputed after construction.
     */
    private void measureWindow(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int filterHeight = (int) (this.getResources().getDimension(R.dimen.pd39) + 1);
        int bottomHeight = (int) this.getResources().getDimension(R.dimen.pd42);
        mScreenHeight = dm.heightPixels - 60 - filterHeight - bottomHeight;
    }

    /**
     * super.onMeasure still measures the children with the original specs; only this view's
     * reported height is replaced.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), mScreenHeight);
    }
}
