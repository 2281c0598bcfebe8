/*
 * Tests of the login, register, forgotten-password and reset screens. Each SMS code is read back
 * from the server with lastSmsCode, so no code is hard-wired. The code button's countdown is
 * driven by advancing the main looper's clock. The input checks are seen through whether each
 * confirm button is enabled and through the toast shown on a click. Error messages from the server
 * must appear as toasts and must leave the screen open and the backend unchanged.
 */
package top.sydedor.footbath;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.activity.ForgetPwdActivity;
import top.sydedor.footbath.ui.activity.LoginActivity;
import top.sydedor.footbath.ui.activity.MainActivity;
import top.sydedor.footbath.ui.activity.RegisterActivity;
import top.sydedor.footbath.ui.activity.ResetPwdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    /** A new member fetches a code (the countdown runs), registers with an invite code and lands on the main screen. */
    @Test
    public void memberRegistersWithSmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.txt_registerAccount);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.edit_phone, "13800000010");
        click(register, R.id.txt_smsCode);
        waitUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        TextView fetch = register.findViewById(R.id.txt_smsCode);
        // Right after sending, the code button shows 60秒 and is disabled.
        assertEquals("60秒", fetch.getText().toString());
        assertFalse(fetch.isEnabled());
        // Advancing one second takes the label to 59秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", fetch.getText().toString());
        // A further 60 seconds, 61 in total, runs past the end of the countdown, so the label
        // comes back and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", fetch.getText().toString());
        assertTrue(fetch.isEnabled());

        // The code typed is the one the server recorded for this phone.
        type(register, R.id.edit_smsCode, server.lastSmsCode("13800000010"));
        type(register, R.id.edit_password, "abc123");
        type(register, R.id.edit_passwordConfirm, "abc123");
        // Invite code FB1001 must resolve to user 1, which is checked below as the new user's
        // upline.
        type(register, R.id.edit_inviteCode, "FB1001");
        click(register, R.id.btn_register);
        // sUid becomes nonzero once the new member is signed in.
        waitUntil(() -> GenApplication.sUid != 0);
        next(MainActivity.class);
        BackendState.User user = state().user("13800000010");
        assertEquals(user.id, GenApplication.sUid);
        assertEquals("abc123", user.password);
        assertEquals(1, user.upline);
        assertEquals("13800000010", ModelHelper.fetchUser().getPhone());
    }

    /** A forgotten password is reset by SMS code; the new one then signs in. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.txt_forgetPwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.edit_phone, "13800000005");
        click(forget, R.id.txt_smsCode);
        waitUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        assertEquals("60秒", ((TextView) forget.findViewById(R.id.txt_smsCode)).getText().toString());
        type(forget, R.id.edit_smsCode, server.lastSmsCode("13800000005"));
        click(forget, R.id.btn_confirm);
        // The forgotten-password screen finishes and passes the phone on to the reset screen.
        waitUntil(forget::isFinishing);
        ResetPwdActivity reset = next(ResetPwdActivity.class);
        assertEquals("13800000005", reset.getIntent().getStringExtra("phone"));

        type(reset, R.id.edit_passwordNew, "654321");
        type(reset, R.id.edit_passwordConfirm, "654321");
        click(reset, R.id.btn_confirm);
        // Waiting on the dialog's class, not only for any dialog, skips a dialog of another type
        // that may already be latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(dialogText().contains("密码重置成功，请重新登录"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("654321", state().user("13800000005").password);

        // The login screen opened at the start is still there and is used again for the sign-in.
        type(login, R.id.edit_phone, "13800000005");
        type(login, R.id.edit_password, "654321");
        click(login, R.id.btn_login);
        // The account reset above has uid 5.
        waitUntil(() -> GenApplication.sUid == 5);
        next(MainActivity.class);
    }

    /** The input checks: a bad phone keeps the buttons disabled, short passwords too, a mismatch is a tip. */
    @Test
    public void inputChecks() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edit_password, "123456");
        // Ten digits keep login disabled, while the eleven-digit phone on the next line enables
        // it.
        type(login, R.id.edit_phone, "1380000001");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edit_phone, "13800000001");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // A password of only spaces disables login again.
        type(login, R.id.edit_password, "   ");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        RegisterActivity register = open(RegisterActivity.class, null);
        // With no phone typed, the code button only shows a tip.
        click(register, R.id.txt_smsCode);
        assertEquals("请输入手机号", toast());
        // Eleven digits starting with 12 are still rejected as a bad format.
        type(register, R.id.edit_phone, "12800000010");
        click(register, R.id.txt_smsCode);
        assertEquals("手机号格式不正确", toast());
        type(register, R.id.edit_smsCode, "123456");
        type(register, R.id.edit_password, "123456");
        type(register, R.id.edit_passwordConfirm, "123457");
        // With the phone invalid, register stays disabled even though the other fields are filled.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        type(register, R.id.edit_phone, "13800000010");
        // A valid phone enables register even though the passwords differ; the mismatch is only
        // reported on click.
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        click(register, R.id.btn_register);
        assertEquals("两次输入的密码不一致", toast());
        // A five-character confirmation disables register again.
        type(register, R.id.edit_passwordConfirm, "12345");
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());

        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edit_smsCode, "123456");
        // A phone containing a letter keeps confirm disabled.
        type(forget, R.id.edit_phone, "1380000000a");
        assertFalse(forget.findViewById(R.id.btn_confirm).isEnabled());
        type(forget, R.id.edit_phone, "13800000001");
        assertTrue(forget.findViewById(R.id.btn_confirm).isEnabled());

        Bundle extras = new Bundle();
        extras.putString("phone", "13800000001");
        extras.putString("sms_code", "000000");
        // The reset screen is opened directly with the phone and code extras that the
        // forgotten-password screen would pass.
        ResetPwdActivity reset = open(ResetPwdActivity.class, extras);
        type(reset, R.id.edit_passwordNew, "12345");
        type(reset, R.id.edit_passwordConfirm, "12345");
        // Five-character passwords keep confirm disabled.
        assertFalse(reset.findViewById(R.id.btn_confirm).isEnabled());
        type(reset, R.id.edit_passwordNew, "654321");
        type(reset, R.id.edit_passwordConfirm, "654322");
        // The same mismatch tip was shown earlier on the register screen, so toasts are cleared to
        // make sure the tip below comes from this click.
        ShadowToast.reset();
        click(reset, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致", toast());
    }

    /** The error path: the stand-in's msg is shown as the tip and the screen stays. */
    @Test
    public void serverMessagesShowAsTips() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "654321");
        click(login, R.id.btn_login);
        // The password 654321 does not match this member, so the server's message becomes the
        // toast.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        // sUid stays 0 after the failed login.
        assertEquals(0, GenApplication.sUid);

        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.edit_phone, "13800000001");
        click(register, R.id.txt_smsCode);
        waitUntil(() -> "该手机号已注册".equals(toast()));
        // The label is unchanged, so a refused code request does not start the countdown.
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.txt_smsCode)).getText().toString());
        type(register, R.id.edit_phone, "13800000010");
        click(register, R.id.txt_smsCode);
        // The click returns before the request is done, so the test waits until the server has
        // recorded a code.
        waitUntil(() -> server.lastSmsCode("13800000010") != null);
        type(register, R.id.edit_smsCode, server.lastSmsCode("13800000010"));
        type(register, R.id.edit_password, "123456");
        type(register, R.id.edit_passwordConfirm, "123456");
        type(register, R.id.edit_inviteCode, "FB9999");
        click(register, R.id.btn_register);
        waitUntil(() -> "邀请码不存在".equals(toast()));
        // An unknown invite code means no user is created for the phone.
        assertNull(state().user("13800000010"));

        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edit_phone, "13800000001");
        type(forget, R.id.edit_smsCode, "000000");
        click(forget, R.id.btn_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        // A wrong code leaves the forgotten-password screen open.
        assertFalse(forget.isFinishing());
    }
}
