/*
 * Checks the mine tab's rules. It covers the input tips on the share, comment and password
 * screens, tips from server errors and from a stopped server, the rows and role icons the mine
 * page shows for each role, and where MainActivity routes a scanned code. Screens open through the
 * base helpers with extras built by coins and order. scanned feeds a result to the MainActivity
 * that mine() opened.
 */
package top.sydedor.footbath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.activity.CommentActivity;
import top.sydedor.footbath.ui.activity.FeedBackActivity;
import top.sydedor.footbath.ui.activity.ShareCoinActivity;
import top.sydedor.footbath.ui.activity.UpdatePwdActivity;
import top.sydedor.footbath.ui.activity.VipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineRulesTest extends MineTabBase {

    /** Input checks: no phones to share to, a comment without rating or text, a short or wrong password. */
    @Test
    public void inputChecks() throws Exception {
        signIn("13800000004");
        ShareCoinActivity share = open(ShareCoinActivity.class, coins(10000));
        // A ten-digit phone keeps the add button off, so no phone is queued and confirm gives the
        // tip.
        type(share, R.id.edit_phone, "1380000000");
        assertFalse(share.findViewById(R.id.btn_add).isEnabled());
        click(share, R.id.btn_confirm);
        assertEquals("请输入被赠送人的手机号", toast());

        signIn("13800000001");
        CommentActivity comment = open(CommentActivity.class, order(2));
        click(comment, R.id.btn_post);
        assertEquals("请填一个评分", toast());
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(5);
        // Once a rating is set, content of spaces alone still counts as empty.
        type(comment, R.id.edit_content, "   ");
        click(comment, R.id.btn_post);
        assertEquals("请填写具体评价", toast());

        UpdatePwdActivity pwd = open(UpdatePwdActivity.class, null);
        click(pwd, R.id.btn_confirm);
        assertEquals("请输入原密码", toast());
        type(pwd, R.id.edit_passwordOld, "123456");
        // The padded value is seven characters but five once trimmed, so the length rule applies
        // to the trimmed text and the confirm tap still ends in the tip.
        type(pwd, R.id.edit_passwordNew, " 12345 ");
        assertFalse(pwd.findViewById(R.id.btn_confirm).isEnabled());
        click(pwd, R.id.btn_confirm);
        assertEquals("新密码至少6位", toast());
        // A valid new password but the wrong old one: only the server can tell, so its tip is
        // awaited.
        type(pwd, R.id.edit_passwordOld, "654321");
        type(pwd, R.id.edit_passwordNew, "654321");
        click(pwd, R.id.btn_confirm);
        waitUntil(() -> "原密码错误".equals(toast()));

        // None of the refused attempts changed the backend: coins, order status and password are
        // still as seeded.
        assertEquals(10000, state().coins(4));
        assertEquals(1, state().order(2).status);
        assertEquals("123456", state().user("13800000001").password);
    }

    /** The error path: a server's msg is the tip; with no reply to parse the tip is 服务异常. */
    @Test
    public void errorPaths() throws Exception {
        signIn("13800000004");
        ShareCoinActivity share = open(ShareCoinActivity.class, coins(10000));
        type(share, R.id.edit_phone, "13812345678");
        click(share, R.id.btn_add);
        // The phone passes the local checks and is queued, so the tip is the server's msg and the
        // coins stay at 10000.
        click(share, R.id.btn_confirm);
        waitUntil(() -> "手机号13812345678未注册".equals(toast()));
        assertEquals(10000, state().coins(4));

        signIn("13800000001");
        CommentActivity comment = open(CommentActivity.class, order(3));
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(5);
        type(comment, R.id.edit_content, "再评一次");
        click(comment, R.id.btn_post);
        waitUntil(() -> "该订单不可评价".equals(toast()));

        // With the server stopped there is no reply to parse, so both the comment and the feedback
        // screen fall back to 服务异常.
        server.stop();
        click(comment, R.id.btn_post);
        waitUntil(() -> "服务异常".equals(toast()));
        // Clearing toasts makes the wait below need the feedback screen's own tip, not the comment
        // screen's.
        ShadowToast.reset();
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        type(feedback, R.id.edit_title, "建议");
        type(feedback, R.id.edit_content, "多开门店");
        click(feedback, R.id.btn_submit);
        waitUntil(() -> "服务异常".equals(toast()));
        // The failed feedback shows only the toast, no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** MineFragment's rows and icons by role: upgrade rows (not for hand workers), the store row (diamond). */
    @Test
    public void mineRowsFollowRole() throws Exception {
        View member = mine("13800000001");
        // One character per view in the order rows() checks: a member sees both upgrade rows and
        // their lines but not the store.
        assertEquals("++++--", rows(member));
        assertEquals(R.mipmap.ic_vip_normal, icon(member, R.id.img_vip));
        assertEquals(R.mipmap.ic_diamond_normal, icon(member, R.id.img_diamond));

        // A hand worker sees none of the six.
        assertEquals("------", rows(mine("13800000002")));

        View vip = mine("13800000003");
        assertEquals("++++--", rows(vip));
        assertEquals(R.mipmap.ic_vip_true, icon(vip, R.id.img_vip));
        assertEquals(R.mipmap.ic_diamond_normal, icon(vip, R.id.img_diamond));

        View diamond = mine("13800000004");
        assertEquals("++++++", rows(diamond));
        assertEquals(R.mipmap.ic_vip_normal, icon(diamond, R.id.img_vip));
        assertEquals(R.mipmap.ic_diamond_true, icon(diamond, R.id.img_diamond));
    }

    /** What MainActivity does with a scanned code, by the scanner's role and the code's role. */
    @Test
    public void scanRoutesByRole() throws Exception {
        mine("13800000001");
        scanned(qrText("13800000005"));
        // dialogText joins the dialog's title, message and button, one per line.
        assertEquals("提示\n成为VIP会员后才能互相邀请\n确定\n", dialogText());
        scanned(qrText("13800000003"));
        Intent vip = nextIntent();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("13800000003", vip.getStringExtra("phone"));
        // A text that is not the app's QR payload is rejected with a toast, not a dialog.
        scanned("https://example.com/pay");
        assertEquals("请扫描本APP的二维码！", toast());

        mine("13800000002");
        scanned(qrText("13800000001"));
        assertEquals("提示\n技师只能邀请，不能扫描用户二维码！\n确定\n", dialogText());

        mine("13800000006");
        scanned(qrText("13800000008"));
        assertEquals("提示\n你已经绑定过上级了，无需再次绑定！\n确定\n", dialogText());
        // User 6 already has upline 2, and the refused scan leaves it unchanged.
        assertEquals(2, state().user("13800000006").upline);
    }

    private void scanned(String text) {
        // Clearing the last dialog first lets dialogText read only this scan's outcome; the text
        // goes under "result" for QRCODE_REQUEST.
        ShadowDialog.reset();
        shadowOf(main).callOnActivityResult(Constants.QRCODE_REQUEST, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    /** + for each shown of: VIP row and its line, diamond row and its line, store line and row. */
    private static String rows(View mine) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.rl_pay_for_vip, R.id.line1, R.id.rl_pay_for_diamond, R.id.line2,
                R.id.line_storeDtail, R.id.rl_storeDetail}) {
            // '+' only for VISIBLE, so both GONE and INVISIBLE count as hidden.
            out.append(mine.findViewById(id).getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return out.toString();
    }

    private static Bundle coins(int bi) {
        Bi coins = new Bi();
        coins.setBi(bi);
        Bundle extras = new Bundle();
        extras.putParcelable("bi", coins);
        return extras;
    }

    private Bundle order(int id) {
        Bundle extras = new Bundle();
        // Round-trips the backend's order through Gson JSON to build the app's ServiceOrder, which
        // the screen receives as a parcelable.
        extras.putParcelable("order", AppService.getGson().fromJson(
                AppService.getGson().toJson(state().order(id)), ServiceOrder.class));
        return extras;
    }
}
