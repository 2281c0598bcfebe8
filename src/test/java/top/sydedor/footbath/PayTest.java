/*
 * Tests of paying for orders and VIP membership. The Alipay and WeChat SDK classes take their next
 * result from static setters, so a single screen can first fail and then succeed. The WeChat
 * result comes back through a started WXPayEntryActivity, which the test picks up and finishes.
 * The VIP test goes from the Mine tab through the store chooser popup to the pay screen and checks
 * the order that the backend created. The two helpers wait until some activity has been started,
 * and press a dialog's positive button and then run the main looper.
 */
package top.sydedor.footbath;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.activity.MainActivity;
import top.sydedor.footbath.ui.activity.PayTypeActivity;
import top.sydedor.footbath.ui.activity.VipActivity;
import top.sydedor.footbath.wxapi.AppRegister;
import top.sydedor.footbath.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {

    /** The unpaid order 1 with Alipay (unpaid, then paid) and WeChat (cancelled, then paid). */
    @Test
    public void payOrderWithAlipayAndWeChat() throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putParcelable("order", AppService.getGson().fromJson(
                "{\"orderId\":1,\"totalMoney\":128,\"couponMoney\":38,\"realMoney\":90}", PayOrder.class));
        extras.putInt("goods_type", 1);
        PayTypeActivity pay = open(PayTypeActivity.class, extras);
        // texts() joins the screen's texts with newlines, so this checks that the labels and
        // amounts appear in this order.
        assertTrue(texts(pay).contains("订单金额\n128\n金币抵扣\n¥ 38\n实付金额\n¥ 90\n"));

        // Alipay is the preselected way; the stand-in answers unpaid
        click(pay, R.id.btn_pay);
        // No result status was set before this attempt, and it ends with the failure toast.
        waitUntil(() -> "支付失败".equals(toast()));
        // The status set here applies to the next Alipay call, which makes the second attempt end
        // with the success dialog.
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("购买成功，可在我的订单中查看！"));
        // The success dialog is dismissed so that the WeChat attempts start with no dialog
        // showing.
        ShadowDialog.getLatestDialog().dismiss();

        // WeChat answers by starting WXPayEntryActivity, which hands the response to the bus
        click(pay, R.id.rl_wechat);
        click(pay, R.id.btn_pay);
        waitForScreen();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it below.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The prepay id begins with "wx" followed by the order number FB00000001.
        assertTrue(answer.getStringExtra("_wxapi_payresp_prepayid").startsWith("wxFB00000001"));
        WXPayEntryActivity entry = next(WXPayEntryActivity.class);
        // With no error code set, the entry screen finishes itself and the pay screen shows the
        // cancel toast.
        assertTrue(entry.isFinishing());
        assertEquals("用户取消", toast());

        // Error code 0 is taken by the next WeChat answer, which makes the second attempt end with
        // the success dialog.
        WXAPIFactory.setNextErrCode(0);
        click(pay, R.id.btn_pay);
        waitForScreen();
        next(WXPayEntryActivity.class);
        assertTrue(dialogText().contains("购买成功，可在我的订单中查看！"));
        confirm();
        // Confirming the success dialog closes the pay screen.
        assertTrue(pay.isFinishing());
    }

    /** Mine tab → VIP at a store chosen by area; diamond shows only its tip; the paid VIP is role 2. */
    @Test
    public void buyVipAtChosenStore() throws Exception {
        signIn("13800000001");
        // Location is granted before MainActivity opens, so any location check on that screen
        // finds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rl_mine);
        // The Mine tab's views appear only after the tab has loaded, so the test waits for the VIP
        // row.
        waitUntil(() -> main.findViewById(R.id.rl_pay_for_vip) != null);

        click(main, R.id.rl_pay_for_diamond);
        assertTrue(dialogText().contains("钻石会员暂未开放，敬请期待！"));
        // The diamond row only shows a tip and starts no screen.
        assertNull(nextIntent());

        click(main, R.id.rl_pay_for_vip);
        VipActivity vip = next(VipActivity.class);
        assertEquals(0, vip.getIntent().getIntExtra("vip", -1));
        // The city row is clicked only once the chooser popup field is set.
        waitUntil(() -> ReflectionHelpers.getField(vip, "mStoreChoosePop") != null);
        click(vip, R.id.ll_all_city);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(texts(pop.getContentView()).contains("锦江区\n青羊区\n高新区\n"));
        ListView areas = pop.getContentView().findViewById(R.id.lv_area);
        // Position 1 picks the second area, 青羊区, whose store is then listed in the popup.
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(pop.getContentView()).contains("康乐足道(天府广场店)"));
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(texts(vip).contains("康乐足道(天府广场店)"));

        type(vip, R.id.edit_invitePhone, "13800000003");
        click(vip, R.id.btn_pay);
        waitForScreen();
        PayTypeActivity pay = next(PayTypeActivity.class);
        // The VIP screen passes goods_type 11 to the pay screen, and the order it made is looked
        // up in the backend by id.
        assertEquals(11, pay.getIntent().getIntExtra("goods_type", 0));
        PayOrder order = pay.getIntent().getParcelableExtra("order");
        BackendState.Order made = state().order(order.getOrderId());
        assertEquals(2, made.goodType);
        // Store 2 is the store chosen in the popup, buyer 1 is the signed-in member, and the
        // invite phone typed above is stored as the inviter.
        assertEquals(2, made.storeId);
        assertEquals(1, made.buyerId);
        assertEquals("13800000003", made.inviter);
        assertTrue(texts(pay).contains("订单金额\n298\n金币抵扣\n¥ 0\n实付金额\n¥ 298\n"));

        PayTask.setNextResultStatus("9000");
        click(pay, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("普通VIP购买成功！"));
        confirm();
        // The role is read from the stored user after the purchase has been confirmed.
        assertEquals(2, ModelHelper.fetchUser().getRole());
        assertTrue(pay.isFinishing());
    }

    /** WeChat's refresh broadcast reaches AppRegister, which registers the app again. */
    @Test
    public void weChatRefreshReachesAppRegister() throws Exception {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.hasReceiverForIntent(refresh));
        List<BroadcastReceiver> receivers = app.getReceiversForIntent(refresh);
        // Exactly one receiver, an AppRegister, must match the refresh action.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof AppRegister);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // Delivery happens when the looper runs; nothing is asserted afterwards, so the test only
        // needs the receiver to handle the broadcast without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForScreen() throws Exception {
        // Waits until some activity start is queued, without taking it off the queue.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the button's click handling finishes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
