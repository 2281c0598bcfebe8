package top.sydedor.footbath;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.Service;
import top.sydedor.footbath.ui.activity.BuyServiceActivity;
import top.sydedor.footbath.ui.activity.PayTypeActivity;
import top.sydedor.footbath.ui.activity.StoreDetailActivity;
import top.sydedor.footbath.ui.activity.VipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone-sized screen: Robolectric's default leaves the hand-worker list no room once the phone row shows. */
@Config(qualifiers = "w360dp-h640dp")
public class BuyServiceTest extends AppTestBase {

    /** A member picks a hand worker; 30% of the price is paid in coins; the order goes to payment. */
    @Test
    public void memberBuysServiceWithCoins() throws Exception {
        signIn("13800000001");
        BuyServiceActivity buy = buyScreen(0);
        assertEquals("经典足疗", ((TextView) buy.findViewById(R.id.txt_serviceName)).getText().toString());
        RecyclerView workers = buy.findViewById(R.id.recyclerView);
        assertEquals("技师阿强\n技师编号: 2\n", texts(row(workers, 0)));
        assertEquals("技师小芳\n技师编号: 6\n", texts(row(workers, 1)));
        assertEquals(View.GONE, buy.findViewById(R.id.rl_phone).getVisibility());
        row(workers, 0).performClick();
        click(buy, R.id.btn_pay);

        waitForScreen();
        PayTypeActivity pay = next(PayTypeActivity.class);
        assertEquals(1, pay.getIntent().getIntExtra("goods_type", 0));
        PayOrder order = pay.getIntent().getParcelableExtra("order");
        BackendState.Order made = state().order(order.getOrderId());
        assertEquals(1, made.buyerId);
        assertEquals(2, made.sellerId);
        assertEquals(1, made.goodId);
        assertEquals(0, made.status);
        assertTrue(texts(pay).contains("订单金额\n128.00\n金币抵扣\n¥ 38\n实付金额\n¥ 90.00\n"));
        assertEquals(2942 - 38, state().coins(1));
    }

    /** A hand worker pays for a customer's phone; the order is the customer's, the coins the worker's. */
    @Test
    public void handWorkerPaysForCustomer() throws Exception {
        GenApplication.sRole_Type = 1;
        signIn("13800000002");
        BuyServiceActivity buy = buyScreen(1);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.rl_phone).getVisibility());
        assertTrue(texts(buy).contains("代支付"));
        row(buy.findViewById(R.id.recyclerView), 1).performClick();
        type(buy, R.id.edit_phone, "13800000005");
        click(buy, R.id.btn_pay);

        waitForScreen();
        PayTypeActivity pay = next(PayTypeActivity.class);
        BackendState.Order made = state().order(((PayOrder) pay.getIntent().getParcelableExtra("order")).getOrderId());
        assertEquals(5, made.buyerId);
        assertEquals(2, made.payerId);
        assertEquals(6, made.sellerId);
        assertTrue(texts(pay).contains("订单金额\n88.00\n金币抵扣\n¥ 26\n实付金额\n¥ 62.00\n"));
        assertEquals(500 - 26, state().coins(2));
    }

    /** Error path: with the coin balance refused (an account the stand-in doesn't know yet), pay spends no coins. */
    @Test
    public void paysWithoutCoinBalance() throws Exception {
        signIn("13800000001");
        BackendState.User me = state().user("13800000001");
        synchronized (state()) {
            state().users.remove(me);
        }
        BuyServiceActivity buy = serviceScreen(0);
        waitUntil(() -> "用户不存在".equals(toast()));
        synchronized (state()) {
            state().users.add(me);
        }
        row(buy.findViewById(R.id.recyclerView), 0).performClick();
        click(buy, R.id.btn_pay);
        waitForScreen();
        assertTrue(texts(next(PayTypeActivity.class)).contains("订单金额\n128.00\n金币抵扣\n¥ 0\n实付金额\n¥ 128.00\n"));
    }

    /** Input checks: VIP without a store; a purchase without a hand worker; no total; the coin discount capped by the balance. */
    @Test
    public void inputChecks() throws Exception {
        signIn("13800000005");
        Bundle vip = new Bundle();
        vip.putInt("vip", 0);
        VipActivity vipScreen = open(VipActivity.class, vip);
        click(vipScreen, R.id.btn_pay);
        assertEquals("请选择充值的店铺！", toast());
        assertNull(nextIntent());

        BuyServiceActivity buy = buyScreen(0);
        click(buy, R.id.btn_pay);
        assertEquals("请选择一个技师！", toast());
        assertNull(nextIntent());

        row(buy.findViewById(R.id.recyclerView), 0).performClick();
        type(buy, R.id.edit_total, "");
        click(buy, R.id.btn_pay);
        assertEquals("请输入消费金额", toast());
        assertNull(nextIntent());

        // 30% of 500 is 150 coins, more than the 100 the member has: all 100 are spent
        type(buy, R.id.edit_total, "500");
        click(buy, R.id.btn_pay);
        waitForScreen();
        PayTypeActivity pay = next(PayTypeActivity.class);
        assertTrue(texts(pay).contains("订单金额\n500.00\n金币抵扣\n¥ 100\n实付金额\n¥ 400.00\n"));
        assertEquals(0, state().coins(5));
    }

    /** Error path: the customer's phone is checked; the stand-in's refusal is the tip; no answer shows 服务异常. */
    @Test
    public void refusalsShowTips() throws Exception {
        GenApplication.sRole_Type = 1;
        signIn("13800000002");
        BuyServiceActivity buy = buyScreen(0);
        row(buy.findViewById(R.id.recyclerView), 0).performClick();
        click(buy, R.id.btn_pay);
        assertEquals("请输入代支付的顾客手机号", toast());

        type(buy, R.id.edit_phone, "13811112222");
        click(buy, R.id.btn_pay);
        waitUntil(() -> "顾客手机号未注册".equals(toast()));

        server.stop();
        click(buy, R.id.btn_pay);
        waitUntil(() -> "服务异常".equals(toast()));
        assertNull(nextIntent());
        assertEquals(500, state().coins(2));
    }

    /** The buy screen of a service, once hand workers and coins are in. */
    private BuyServiceActivity buyScreen(int service) throws Exception {
        BuyServiceActivity buy = serviceScreen(service);
        waitUntil(() -> ReflectionHelpers.<BigDecimal>getField(buy, "mBi").signum() > 0);
        return buy;
    }

    /** Store 1's detail → its service row (0 经典足疗 128, 1 中药泡脚 88), once hand workers are in. */
    private BuyServiceActivity serviceScreen(int service) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("storeId", 1);
        StoreDetailActivity detail = open(StoreDetailActivity.class, extras);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        row(list, 1 + service).performClick();
        BuyServiceActivity buy = next(BuyServiceActivity.class);
        assertEquals(service + 1, ((Service) buy.getIntent().getParcelableExtra("service")).getId());
        RecyclerView workers = buy.findViewById(R.id.recyclerView);
        waitUntil(() -> workers.getAdapter().getItemCount() == 2);
        return buy;
    }

    private static void waitForScreen() throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The list's row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
