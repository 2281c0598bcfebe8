/*
 * Shows the current user's avatar, nickname, gender and phone, and lets the user change avatar,
 * nickname and gender or view a QR code of their identity. The screen registers on the app event
 * bus in initViews and unregisters in onDestroy. Edits made in the gender and name screens come
 * back as posted User objects, are shown at once and sent to the presenter. Its success callback
 * caches the user and re-posts it marked with event type 1, so this screen's own subscriber skips
 * it. Avatar changes go through camera or album, a square crop, and a token-then-upload call on
 * the presenter.
 */
package top.sydedor.footbath.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.dialog.TakePhotoPopWin;
import top.sydedor.footbath.ui.mvpview.UserInfoMvpView;
import top.sydedor.footbath.ui.presenter.UserInfoPresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.CropImageUtil;
import top.sydedor.footbath.util.zxing.encode.QRCodeEncoder;

public class UserInfoActivity extends BaseActivity<UserInfoMvpView, UserInfoPresenter>
        implements UserInfoMvpView {
    /**
     * Request code for the camera permission prompt opened by tapping the avatar row.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_qrcode)
    RelativeLayout rlQrcode;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.txt_phone)
    TextView txtPhone;

    /**
     * Opens camera or album, crops the image and returns the result; configured in initViews and
     * consulted in onActivityResult.
     */
    private CropImageUtil mCropImageUtil;
    private TakePhotoPopWin mTakePhotoPopWin;

    // QrCode
    private QRCodeEncoder qrCodeEncoder;
    private ImageView qrCodeView;
    /**
     * Side length in pixels for the QR bitmap, three quarters of the shorter screen side; set in
     * initQrCode.
     */
    private int smallerDimension;
    private Dialog mQrCodeDialog;
    /**
     * Views inside the QR dialog, looked up from its layout each time the dialog is rebuilt.
     */
    private ImageView mImgAvatar;
    private TextView mTxtName;
    private TextView mTxtPhone;
    private ImageView mImgClose;

    private User mUser;
    /**
     * Filesystem path of the cropped avatar, resolved from the crop Uri just before upload.
     */
    private String path;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        // Registered here and removed in onDestroy, so OnUserInfoUpdate receives posts only while
        // this screen exists.
        AppService.getBus().register(this);
        txtTitle.setText(R.string.user_info);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //头像裁剪设置
        mCropImageUtil = new CropImageUtil(this);
        // Forces a 1:1 crop scaled to 120 by 120 pixels for the round avatar view.
        mCropImageUtil.setAspectX(1);
        mCropImageUtil.setAspectY(1);
        mCropImageUtil.setOutputY(120);
        mCropImageUtil.setOutputX(120);
        initTakePhotoPop();

        // mUser must be set before initQrCode, since the dialog fills its name, phone and avatar
        // from it.
        mUser = ModelHelper.fetchUser();
        //  初始化二维码对话框
        initQrCode();
        if (!TextUtils.isEmpty(mUser.getAvatar())) {
            Glide.with(this).load(mUser.getAvatar()).into(imgAvatar);
        }
        if (!TextUtils.isEmpty(mUser.getNickname())) {
            txtName.setText(mUser.getNickname());
        }
        // Same gender codes as the edit screen: 0 secret, 1 female, 2 male; any other value keeps
        // whatever text the layout gives.
        switch (mUser.getGender()) {
            case 0:
                txtGender.setText(R.string.secret);
                break;
            case 1:
                txtGender.setText(R.string.female);
                break;
            case 2:
                txtGender.setText(R.string.male);
                break;
        }

        txtPhone.setText(mUser.getPhone());
        // With role type 1 no row gets a listener, so the profile is read-only. The phone row
        // never gets one in any role.
        if (GenApplication.sRole_Type != 1) {
            rlAvatar.setOnClickListener(this);
            rlName.setOnClickListener(this);
            rlGender.setOnClickListener(this);
            rlQrcode.setOnClickListener(this);
        }
    }

    private void initTakePhotoPop() {
        // The popup's buttons route by id to camera or album; the picked or captured image comes
        // back through onActivityResult.
        mTakePhotoPopWin = new TakePhotoPopWin(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        mCropImageUtil.openCamera();
                        break;
                    case R.id.btn_pick_photo:
                        mCropImageUtil.openAlbums();
                        break;
                }
            }
        });
    }

    @Override
    protected UserInfoMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected UserInfoPresenter obtainPresenter() {
        mPresenter = new UserInfoPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // From Android 6.0 the camera permission is checked at runtime. When it is
                // missing, this click only asks for it and doesn't open the popup; older versions
                // open the popup directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    } else {
                        mTakePhotoPopWin.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    mTakePhotoPopWin.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_name:
                //跳转到名字更改页
                Bundle bundleName = new Bundle();
                // modify_type 0 is the value this screen passes when opening the text editor for
                // the nickname.
                bundleName.putInt("modify_type",0);
                CommonUtil.startActivity(this, rlName, ModifyTextActivity.class, bundleName);
                break;
            case R.id.rl_gender:
                //性别更改
                CommonUtil.startActivity(this, rlGender, UpdateGenderActivity.class, null);
                break;
            case R.id.rl_qrcode:
                // 二维码显示
                QrCodeInfo info = new QrCodeInfo("FootBath", mUser.getPhone(), mUser.getCode(), mUser.getRole());
                String content = AppService.getGson().toJson(info);
                showQrCode(content);
                break;
        }
    }

    private void initQrCode() {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        int height = displaySize.y;

        // Example: a 1080 by 1920 screen gives 1080, and times 3/4 gives 810 pixels; integer
        // division truncates, so 1081 also gives 810.
        if (width >= height)
            smallerDimension = height;
        else
            smallerDimension = width;

        smallerDimension = smallerDimension * 3 / 4;
        // Each call builds a new dialog and replaces the view fields, so when OnUserInfoUpdate
        // calls this again, the dialog then shows the new name and phone.
        mQrCodeDialog = new Dialog(this, R.style.CustomDialog);
        mQrCodeDialog.setContentView(R.layout.dialog_qrcode);
        qrCodeView = mQrCodeDialog.findViewById(R.id.qrCodeDialog);
        mImgAvatar = mQrCodeDialog.findViewById(R.id.img_avatar);
        mTxtName = mQrCodeDialog.findViewById(R.id.txt_name);
        mTxtPhone = mQrCodeDialog.findViewById(R.id.txt_phone);
        mImgClose = mQrCodeDialog.findViewById(R.id.img_close);
        initQrCodeData();
    }

    private void initQrCodeData() {
        mTxtName.setText(mUser.getNickname());
        mTxtPhone.setText(mUser.getPhone());
        if (!TextUtils.isEmpty(mUser.getAvatar())) {
            Glide.with(this).load(mUser.getAvatar()).into(mImgAvatar);
        }
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQrCodeDialog != null)
                    mQrCodeDialog.dismiss();
            }
        });
    }

    private void showQrCode(String value) {
        // The Intent is never started; it only carries the encode type, text and format into the
        // QRCodeEncoder constructor, using ZXing's encode extra names.
        Intent encodeIntent = new Intent("com.google.zxing.client.android.ENCODE");
        encodeIntent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        encodeIntent.putExtra("ENCODE_DATA", value);
        encodeIntent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());

        try {
            qrCodeEncoder = new QRCodeEncoder(this, encodeIntent, smallerDimension, false);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            // A null bitmap shows a tip instead of the dialog. A WriterException is only printed,
            // so the user sees nothing.
            if (bitmap != null) {
                qrCodeView.setImageBitmap(bitmap);
                mQrCodeDialog.show();
            } else {
                showTipMessage("二维码错误");
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the photo popup is open, back only closes it, and a second back leaves the screen.
        if (mTakePhotoPopWin.isShowing()) {
            mTakePhotoPopWin.dismiss();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void updateSucceed() {
        ModelHelper.cacheUser(mUser);
        CommonUtil.showToastTip("修改成功！");
        // Marking the post with type 1 makes OnUserInfoUpdate here skip it, so a successful save
        // doesn't start another updateUserProfile request. With EventBus's default posting mode,
        // subscribers run inside post, so the reset below comes after they have seen type 1.
        mUser.setEventType(1);
        AppService.getBus().post(mUser);
        // mUser is also the cached user the edit screens fetch, so the next edit must not post type 1
        mUser.setEventType(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result closes the popup first, whether the user took a photo, picked one
        // or cancelled.
        if (mTakePhotoPopWin.isShowing()) {
            mTakePhotoPopWin.dismiss();
        }
        // Every request code goes through onResult, but only REQUEST_CROP uses the returned bitmap here.
        if (RESULT_OK == resultCode) {
            final Bitmap bitmap = mCropImageUtil.onResult(requestCode, resultCode, data);
            // 裁剪结果
            if (requestCode == CropImageUtil.REQUEST_CROP) {
                imgAvatar.setImageBitmap(bitmap);
                // The cropped bitmap shows at once. The upload starts only when the crop Uri is
                // present, and it is passed the resolved path together with mUser.
                Uri uri = mCropImageUtil.getUri();
                if (uri != null) {
                    path = CommonUtil.getPath(this, uri);
                    //获取token并上传头像
                    mPresenter.tokenAndUpload(path, mUser);
                }
            }
        }
    }

    /**
     * 订阅消息：用户信息更改
     *
     * @param user 更改后的用户
     */
    @Subscribe
    public void OnUserInfoUpdate(User user) {
        // Type 1 marks this screen's own success post and is ignored. Any other User replaces
        // mUser, rebuilds the QR dialog, refreshes name and gender, and is sent to the presenter.
        // An empty nickname leaves the old text, and the avatar and phone views are not refreshed
        // here.
        if (1 != user.getEventType()) {
            mUser = user;
            initQrCode();   //更新二维码内容
            //更改信息操作
            if (!TextUtils.isEmpty(user.getNickname())) {
                txtName.setText(user.getNickname());
            }
            switch (user.getGender()) {
                case 0:
                    txtGender.setText(R.string.secret);
                    break;
                case 1:
                    txtGender.setText(R.string.female);
                    break;
                case 2:
                    txtGender.setText(R.string.male);
                    break;
            }
            // 网络请求
            mPresenter.updateUserProfile(user);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the bus stops delivering to this screen once it is
        // destroyed.
        AppService.getBus().unregister(this);
        super.onDestroy();
    }
}
