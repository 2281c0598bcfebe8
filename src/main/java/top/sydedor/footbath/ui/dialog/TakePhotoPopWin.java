/*
 * Inflates pop_take_photo as a full-width, content-high, focusable popup. The caller's single
 * listener receives clicks from both photo buttons and must tell them apart by view id. Cancel is
 * handled here.
 */
package top.sydedor.footbath.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import top.sydedor.footbath.R;

/**
 * 底部弹出的拍照 / 相册选择。拍照、相册按钮的点击交给传入的 listener，取消按钮关闭弹窗。
 */
public class TakePhotoPopWin extends PopupWindow {

    public TakePhotoPopWin(Context context, View.OnClickListener listener) {
        // Inflated without a parent, so the root's layout attributes are not applied and the sizes
        // passed here set the window.
        super(LayoutInflater.from(context).inflate(R.layout.pop_take_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 有背景时点击外部才会关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
