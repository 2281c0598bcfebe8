/*
 * Tests the mine page and the profile, QR and invite screens reached from it, driving the real
 * activities and checking the backend state that their requests change. Started screens are found
 * with next, nextIntent or forResult, and results such as camera, crop and scan are handed back
 * through shadowOf(...).receiveResult, as Android would. Holding the state's lock pauses the
 * backend, which lets the second avatar test drop an upload token between its issue and its use.
 * dialogCode and qrCode move between payload text and QR bitmaps so codes can be checked and
 * scanned.
 */
package top.sydedor.footbath;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Set;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.event.VipEvent;
import top.sydedor.footbath.ui.activity.CaptureQRCodeActivity;
import top.sydedor.footbath.ui.activity.InviteMeActivity;
import top.sydedor.footbath.ui.activity.ModifyTextActivity;
import top.sydedor.footbath.ui.activity.MyInvitersActivity;
import top.sydedor.footbath.ui.activity.UpdateGenderActivity;
import top.sydedor.footbath.ui.activity.UserInfoActivity;
import top.sydedor.footbath.util.common.CropImageUtil;
import top.sydedor.footbath.util.zxing.encode.QRCodeEncoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends MineTabBase {

    /** Nickname (also on the mine page, through the bus), gender and a cropped camera avatar reach the stand-in and the pages; own QR code. */
    @Test
    public void editsProfile() throws Exception {
        View mine = mine("13800000001");
        tap(mine, R.id.rl_info);
        UserInfoActivity info = next(UserInfoActivity.class);
        // The seeded user shows 男, matching the male button checked on the gender screen later.
        assertEquals("男", text(info, R.id.txt_gender));

        click(info, R.id.rl_name);
        ModifyTextActivity name = next(ModifyTextActivity.class);
        assertEquals("小明", text(name, R.id.edit_txt));
        type(name, R.id.edit_txt, "阿明");
        click(name, R.id.btn_confirm);
        // The save is awaited in the backend; by then the edit screen is finishing and both the
        // info screen and the mine page show the new name.
        waitUntil(() -> "阿明".equals(state().user("13800000001").nickname));
        assertTrue(name.isFinishing());
        assertEquals("阿明", text(info, R.id.txt_name));
        assertEquals("阿明", ((TextView) mine.findViewById(R.id.txt_name)).getText().toString());
        tap(mine, R.id.ll_qrCode);
        assertEquals("阿明\n13800000001\n扫一扫上面的二维码，加入我们\n", dialogText());

        click(info, R.id.rl_gender);
        UpdateGenderActivity gender = next(UpdateGenderActivity.class);
        assertTrue(((RadioButton) gender.findViewById(R.id.male)).isChecked());
        click(gender, R.id.female);
        click(gender, R.id.btn_confirm);
        waitUntil(() -> state().user("13800000001").gender == 1);
        assertEquals("女", text(info, R.id.txt_gender));
        assertEquals("阿明", state().user("13800000001").nickname);

        // avatar: take a photo, crop it, upload it; the stand-in serves the cropped file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted first; the popup's take-photo button then starts the
        // capture intent that forResult picks out by action.
        click(info, R.id.rl_avatar);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_take_photo);
        IntentForResult camera = forResult(info, MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals(CropImageUtil.REQUEST_CAMERA, camera.requestCode);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        IntentForResult crop = forResult(info, "com.android.camera.action.CROP");
        assertEquals(CropImageUtil.REQUEST_CROP, crop.requestCode);
        // No crop app runs here, so the test writes a 120x120 JPEG to the crop's output file
        // itself before reporting success; the upload reads that file.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] cropped = jpeg.toByteArray();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> state().user("13800000001").avatar.contains("/files/FootBath/"));
        // The avatar is now a URL served by the local server, and fetching it returns exactly the
        // written bytes.
        assertArrayEquals(cropped, get(state().user("13800000001").avatar));
        // The nickname is unchanged, so the avatar save did not overwrite other fields.
        assertEquals("阿明", state().user("13800000001").nickname);

        // another photo whose upload the storage refuses (its token expired first): a tip, the avatar stays
        String avatar = state().user("13800000001").avatar;
        // The backend's private set of issued upload tokens, read by reflection.
        Set<String> tokens = ReflectionHelpers.getField(state(), "tokens");
        click(info, R.id.rl_avatar);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_take_photo);
        shadowOf(info).receiveResult(forResult(info, MediaStore.ACTION_IMAGE_CAPTURE).intent, Activity.RESULT_OK, new Intent());
        crop = forResult(info, "com.android.camera.action.CROP");
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        // Under the lock the set is emptied and the crop result delivered, so the app's token
        // request waits for the lock.
        synchronized (state()) {
            tokens.clear();
            // the token is asked for now and given once the test lets go of the stand-in's state
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
        // Polls for up to ten seconds until a token has been issued once the lock is released.
        for (long end = System.currentTimeMillis() + 10000; tokenCount(tokens) == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        synchronized (state()) {
            // Clearing the set again removes the fresh token, so the upload using it is refused
            // and the old avatar stays.
            tokens.clear();
        }
        waitUntil(() -> "头像上传失败".equals(toast()));
        assertEquals(avatar, state().user("13800000001").avatar);

        click(info, R.id.rl_qrcode);
        assertEquals("阿明\n13800000001\n扫一扫上面的二维码，加入我们\n", dialogText());
        // The dialog's QR image decodes to the app's JSON payload: marker, phone, code and role,
        // role 0 for this member.
        assertEquals("{\"marker\":\"FootBath\",\"phone\":\"13800000001\",\"code\":\"FB1001\",\"role\":0}", dialogCode());
    }

    /** The own QR code dialog; a VipEvent on the bus changes the role icons. */
    @Test
    public void minePageShowsOwnCodeAndFollowsBus() throws Exception {
        View mine = mine("13800000003");
        tap(mine, R.id.ll_qrCode);
        assertEquals("小红\n13800000003\n扫一扫上面的二维码，加入我们\n", dialogText());
        assertEquals("{\"marker\":\"FootBath\",\"phone\":\"13800000003\",\"code\":\"FB1003\",\"role\":2}", dialogCode());
        // The close icon dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(R.mipmap.ic_vip_true, icon(mine, R.id.img_vip));
        VipEvent diamond = new VipEvent();
        diamond.setRole(3);
        // The icons change right after the post, with no wait: role 3 turns the diamond icon on
        // and the VIP icon off.
        AppService.getBus().post(diamond);
        assertEquals(R.mipmap.ic_vip_normal, icon(mine, R.id.img_vip));
        assertEquals(R.mipmap.ic_diamond_true, icon(mine, R.id.img_diamond));
    }

    /** A hand worker scans another hand worker's code with the camera and binds him as upline. */
    @Test
    public void scansCodeAndBindsUpline() throws Exception {
        View mine = mine("13800000008");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The mine page's scan icon starts CaptureQRCodeActivity for QRCODE_REQUEST; that screen
        // starts the camera with request code 3, and its result here is a bitmap of worker 2's
        // code under "data".
        tap(mine, R.id.img_qrCode);
        IntentForResult scan = forResult(main, CaptureQRCodeActivity.class.getName());
        assertEquals(Constants.QRCODE_REQUEST, scan.requestCode);
        CaptureQRCodeActivity capture = next(CaptureQRCodeActivity.class);
        IntentForResult camera = forResult(capture, MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals(3, camera.requestCode);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", qrCode(main, "13800000002")));
        // Decoding the bitmap finishes the capture screen with RESULT_OK; its result intent is
        // then handed to MainActivity.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提示\n恭喜你绑定成功！\n确定\n", dialogText());
        assertEquals(2, state().user("13800000008").upline);
        ok();
        // After the success dialog is confirmed, the app's global upline id matches the backend's.
        assertEquals(2, GenApplication.sUpLineId);
    }

    /** Scanning a downline's code is refused with the server's word; binding by phone works. */
    @Test
    public void bindsInviter() throws Exception {
        View mine = mine("13800000001");
        tap(mine, R.id.rl_my_invites);
        InviteMeActivity invite = next(InviteMeActivity.class);

        click(invite, R.id.img_qrCode);
        IntentForResult scan = forResult(invite, CaptureQRCodeActivity.class.getName());
        // InviteMeActivity uses QRCODE_REQUEST_2, so the scan result returns to it rather than to
        // MainActivity.
        assertEquals(Constants.QRCODE_REQUEST_2, scan.requestCode);
        shadowOf(invite).receiveResult(scan.intent, Activity.RESULT_OK, 
                new Intent().putExtra("result", qrText("13800000005")));
        // User 5 is this member's downline, so the server refuses with that msg.
        waitUntil(() -> "不能绑定自己的下线".equals(toast()));

        type(invite, R.id.edit_invitePhone, "13800000009");
        click(invite, R.id.btn_confirm);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提示\n恭喜你绑定成功！\n确定\n", dialogText());
        assertEquals(9, state().user("13800000001").upline);
        ok();
        assertEquals(9, GenApplication.sUpLineId);
        // Confirming the success dialog also closes the invite screen.
        assertTrue(invite.isFinishing());
    }

    /** A member's downlines by level; a hand worker also sees his team by level. */
    @Test
    public void listsDownlines() throws Exception {
        tap(mine("13800000001"), R.id.ll_invite);
        MyInvitersActivity member = next(MyInvitersActivity.class);
        View users = member.getSupportFragmentManager().findFragmentByTag("user").getView();
        // Member 1 has two first-level downlines and one second-level one; shown() lays the page
        // out again so its rows exist.
        waitUntil(() -> shown(users).startsWith("一级下线\n2人\n二级下线\n1人\n") && shown(users).contains("王老板"));
        assertTrue(shown(users).contains("小红\n13800000003  ") && !shown(users).contains("小李"));
        tap(users, R.id.rl_second);
        waitUntil(() -> shown(users).contains("小李\n13800000005  "));
        assertFalse(shown(users).contains("小红"));

        tap(mine("13800000002"), R.id.ll_invite);
        // Built through a controller instead of next() so the screen can be recreated at the end.
        ActivityController<MyInvitersActivity> controller = Robolectric.buildActivity(MyInvitersActivity.class, nextIntent()).setup();
        MyInvitersActivity worker = controller.get();
        assertTrue(texts(worker).contains("团队\n用户\n"));
        View team = worker.getSupportFragmentManager().findFragmentByTag("handworker").getView();
        // A hand worker's team page lists three levels, here one, one and none.
        waitUntil(() -> shown(team).startsWith("一级下线\n1人\n二级下线\n1人\n三级下线\n0人\n")
                && shown(team).contains("技师小芳\n13800000006  "));
        tap(team, R.id.rl_second);
        waitUntil(() -> shown(team).contains("技师老张\n13800000007  "));
        click(worker, R.id.tab_user);
        View workerUsers = worker.getSupportFragmentManager().findFragmentByTag("user").getView();
        waitUntil(() -> shown(workerUsers).startsWith("一级下线\n1人\n二级下线\n0人\n小王\n13800000009  "));

        // turned, the screen shows each page once
        MyInvitersActivity turned = controller.recreate().get();
        // The main looper is idled so the recreated screen restores its fragments before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two fragments after recreation: the user and team pages are restored, not added a second
        // time.
        assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Takes the state's lock, as the test does when changing the set, so the read waits while the
     * lock is held.
     */
    private int tokenCount(Set<String> tokens) {
        synchronized (state()) {
            return tokens.size();
        }
    }

    /**
     * Reads the bitmap from the latest dialog's qrCodeDialog image and decodes it back to text.
     */
    private static String dialogCode() throws Exception {
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeDialog);
        return decode(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    /** A user's own QR code (as the mine page makes it), drawn by the app's encoder. */
    private Bitmap qrCode(Activity activity, String phone) throws Exception {
        // The ENCODE intent carries the user's JSON payload; the app's own QRCodeEncoder draws it
        // at 300 px, so the capture screen decodes the app's real output.
        Intent encode = new Intent("com.google.zxing.client.android.ENCODE").putExtra("ENCODE_DATA", qrText(phone));
        return new QRCodeEncoder(activity, encode, 300, false).encodeAsBitmap();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
