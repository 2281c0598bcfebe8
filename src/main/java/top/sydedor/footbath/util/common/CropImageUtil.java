/*
 * Drives a pick-then-crop flow through startActivityForResult. openCamera or openAlbums starts the
 * first step. The host activity forwards its results to onResult, which starts the crop for camera
 * and album codes and decodes the cropped file for the crop code. The camera and crop files live
 * in the external cache directory and are kept in fields between calls, so the same instance must
 * handle every step of one flow.
 */
package top.sydedor.footbath.util.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照 / 相册选图后裁剪。结果都在 activity 的 onActivityResult 里交给 onResult：
 * 拍照、相册的结果会再打开裁剪（请求码 1003），裁剪的结果返回 Bitmap。
 * 拍照的图片经 FileProvider（authority：包名 + ".fileprovider"）交给相机。
 */
public class CropImageUtil {

    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUMS = 1002;
    public static final int REQUEST_CROP = 1003;

    private Activity mActivity;
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 200;
    private int outputY = 200;
    private File mCameraFile;
    private File mCropFile;

    public CropImageUtil(Activity activity) {
        mActivity = activity;
    }

    public void openCamera() {
        // The file name is the same every time, so each capture overwrites the previous one.
        mCameraFile = new File(mActivity.getExternalCacheDir(), "camera.jpg");
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbums() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUMS);
    }

    private void crop(Uri source) {
        // Timestamped name, so each crop writes a new file. onResult and getUri later read it
        // through mCropFile.
        mCropFile = new File(mActivity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The image is written to the EXTRA_OUTPUT file set below instead of travelling in the
        // result intent. onResult decodes it from mCropFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * @return 裁剪结果（请求码 1003），其余请求返回 null
     */
    public Bitmap onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera file is turned back into a content Uri from the same FileProvider
                // authority, so that the crop app can read it with the granted permission.
                crop(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile));
                break;
            case REQUEST_ALBUMS:
                crop(data.getData());
                break;
            case REQUEST_CROP:
                // outputX and outputY, 200 by 200 by default, are the size the crop request asks
                // for. The file is decoded as stored.
                return BitmapFactory.decodeFile(mCropFile.getPath());
        }
        return null;
    }

    /** 裁剪后的文件，没有时为 null */
    public Uri getUri() {
        return mCropFile != null && mCropFile.exists() ? Uri.fromFile(mCropFile) : null;
    }

    /**
     * These setters affect only crops started after the call, because crop reads the fields when
     * it builds the intent.
     */
    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }
}
