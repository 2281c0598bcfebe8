package top.sydedor.footbath;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import top.sydedor.footbath.ui.activity.CoinActivity;
import top.sydedor.footbath.ui.activity.ShareCoinActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CoinTest extends MineTabBase {

    /** A member sees his balance and records, without the share entry. */
    @Test
    public void memberSeesCoinsAndRecords() throws Exception {
        tap(mine("13800000001"), R.id.ll_coin);
        CoinActivity coin = next(CoinActivity.class);
        // Waits for both the balance and the oldest record, so the full list is in before the
        // match below.
        waitUntil(() -> "2942".equals(text(coin, R.id.txt_coin)) && shown(coin.findViewById(R.id.recyclerView)).contains("注册奖励"));
        String rows = shown(coin.findViewById(R.id.recyclerView));
        // Newest first: two order deductions, then the sign-up reward; 3000 - 38 - 20 = 2942, the
        // balance waited for above.
        assertTrue(rows, rows.matches("订单FB00000001抵扣\n.+\n-38 币\n订单FB00000002抵扣\n.+\n-20 币\n注册奖励\n.+\n\\+3000 币\n"));
        assertEquals(View.GONE, coin.findViewById(R.id.ll_share).getVisibility());
    }

    /**
     * A diamond member gives coins twice in a row; the coin screen and a share screen opened
     * after the gifts show the balance the stand-in holds.
     */
    @Test
    public void diamondSharesCoins() throws Exception {
        tap(mine("13800000004"), R.id.ll_coin);
        CoinActivity coin = next(CoinActivity.class);
        waitUntil(() -> "10000".equals(text(coin, R.id.txt_coin))
                && shown(coin.findViewById(R.id.recyclerView)).contains("钻石会员赠送\n"));

        give(coin, "10000", "13800000005", "13800000009");
        // Two gifts of 1000 take the giver from 10000 to 8000, and each receiver gains 1000.
        assertEquals(8000, state().coins(4));
        assertEquals(1100, state().coins(5));
        assertEquals(1000, state().coins(9));
        // The open coin screen shows the new balance without being reopened.
        assertEquals("8000", text(coin, R.id.txt_coin));

        give(coin, "8000", "13800000001");
        assertEquals(7000, state().coins(4));
        // 2942 + 1000 = 3942.
        assertEquals(3942, state().coins(1));
        assertEquals("7000", text(coin, R.id.txt_coin));
        click(coin, R.id.ll_share);
        assertEquals("7000", text(next(ShareCoinActivity.class), R.id.txt_totalCoin));
    }

    /** Opens the share screen from the coin screen and gives 1000 coins to each phone. */
    private void give(CoinActivity coin, String balance, String... phones) throws Exception {
        click(coin, R.id.ll_share);
        ShareCoinActivity share = next(ShareCoinActivity.class);
        assertEquals(balance, text(share, R.id.txt_totalCoin));
        for (String phone : phones) {
            type(share, R.id.edit_phone, phone);
            click(share, R.id.btn_add);
            // Each add empties the phone field.
            assertEquals("", text(share, R.id.edit_phone));
        }
        assertEquals(String.join("\n", phones) + "\n", shown(share.findViewById(R.id.recyclerView)));
        assertEquals("已选" + phones.length + "个手机号码", text(share, R.id.txt_selectedCount));
        // 1000 coins per phone, so two phones give 2000.
        assertEquals(phones.length * 1000 + "", text(share, R.id.txt_totalShare));
        click(share, R.id.btn_confirm);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("赠送成功！"));
        assertEquals(Integer.parseInt(balance) - phones.length * 1000 + "", text(share, R.id.txt_totalCoin));
        ok();
        // Clears the dialog; otherwise the next give's wait would pass at once on this success
        // dialog.
        ShadowDialog.reset();
        share.finish();
    }
}
