/*
 * Screen that gets camera permission, launches the system camera and decodes a QR code from the
 * returned bitmap with ZXing. initViews either calls openCamera at once or asks for permission,
 * and the answer to that request reaches onRequestPermissionsResult. The camera result arrives in
 * onActivityResult, which hands the bitmap to decode. Every failure goes through cancel: no camera
 * app, permission refused, capture cancelled or nothing decoded. cancel shows an optional tip,
 * returns RESULT_CANCELED and finishes. The presenter and view hooks are only wired up for
 * BaseActivity.
 */
package top.sydedor.footbath.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.TestMvpView;
import top.sydedor.footbath.ui.presenter.TestPresenter;

/**
 * Description: 扫一扫。Takes a picture with the system camera (the thumbnail in extra "data") and
 * decodes the QR code in it. The caller gets RESULT_OK with the text in extra "result", or
 * RESULT_CANCELED when the camera is cancelled or no code is found.
 */
public class CaptureQRCodeActivity extends BaseActivity<TestMvpView, TestPresenter> implements TestMvpView {
    /**
     * Request codes only need to differ from each other so that the permission answer and the
     * camera result can be told apart.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CAMERA_PERMISSION = 4;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture_qrcode;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.scan_qrcode);
        // The manifest declares CAMERA, so the camera intent needs it granted from API 23 on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already held, the camera starts right away without a dialog.
            openCamera();
        } else {
            // The answer arrives later, in onRequestPermissionsResult, under this request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void openCamera() {
        try {
            // No EXTRA_OUTPUT is set, which is why the picture comes back inline in the result
            // instead of as a file; the result returns to onActivityResult under REQUEST_CAMERA.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the capture intent; the screen then closes as cancelled.
            cancel("未找到相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CAMERA_PERMISSION == requestCode) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                cancel("请允许使用相机");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored and leave the screen open.
        if (REQUEST_CAMERA != requestCode) {
            return;
        }
        // A cancelled capture, or a result without data, closes with a null tip, so no message is
        // shown.
        if (RESULT_OK != resultCode || data == null) {
            cancel(null);
            return;
        }
        // The "data" extra may be absent and give null, which leads to the no-code message below.
        Bitmap bitmap = data.getParcelableExtra("data");
        // decode is skipped for a null bitmap, so a missing image and an unreadable code both end
        // at the same message.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            cancel("未识别到二维码");
        } else {
            // This is the only success path: the decoded text goes back under the "result" key.
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }

    /**
     * Returns the text of the QR code in the bitmap, or null when none is found.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The array holds one ARGB int per pixel; for example, a 160 by 120 bitmap gives 19,200
        // entries.
        int[] pixels = new int[width * height];
        // The stride equals the width, so the rows are packed with no gaps in the array.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more time searching the image for a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Byte-mode content is decoded as UTF-8, so non-ASCII text in the code comes out intact.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // RGBLuminanceSource converts the pixels to grayscale and HybridBinarizer to black and
            // white before QRCodeReader looks for a code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            // Any decode failure, such as ZXing's NotFoundException or ChecksumException, becomes
            // null, which the caller reports as no code found.
            return null;
        }
    }

    /**
     * tip may be null to close without a message; the result is set before finish so the caller
     * receives RESULT_CANCELED.
     */
    private void cancel(String tip) {
        if (tip != null) {
            showTipMessage(tip);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected TestMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected TestPresenter obtainPresenter() {
        // Besides being returned, the presenter is stored in mPresenter, a field this class
        // inherits.
        mPresenter = new TestPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the super call so the closing screen uses the left_in and right_out
        // animations instead of the default ones.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
