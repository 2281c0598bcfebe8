/*
 * Robolectric tests drive the order screens opened from the Mine tab and check what they show
 * against the backend state, which the tests also read and change directly. One test switches the
 * order list's four status tabs, opens a completed order and posts a comment. Another adds 32
 * orders so that paging, reloading and recreation can be checked. The private helpers find a tab
 * fragment by its index tag and reduce a list's text to its service names.
 */
package top.sydedor.footbath;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.ui.activity.CommentActivity;
import top.sydedor.footbath.ui.activity.MyStoreActivity;
import top.sydedor.footbath.ui.activity.OrderDetailActivity;
import top.sydedor.footbath.ui.activity.ServiceOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends MineTabBase {

    /** Each tab lists the member's orders of its status; a done order's detail shows its comment; a status-1 order is commented. */
    @Test
    public void ordersByTabDetailAndComment() throws Exception {
        tap(mine("13800000001"), R.id.ll_order);
        ServiceOrderActivity orders = next(ServiceOrderActivity.class);
        // Index-aligned with tabs: each entry is what services() builds for that tab, one name
        // plus a comma per shown row, so the all tab gives three names and each status tab gives
        // one.
        String[] expected = {"经典足疗,中药泡脚,肩颈推拿,", "经典足疗,", "中药泡脚,", "肩颈推拿,"};
        int[] tabs = {R.id.tab_all, R.id.tab_unpaid, R.id.tab_uncomment, R.id.tab_complete};
        for (int i = 0; i < tabs.length; i++) {
            click(orders, tabs[i]);
            // A lambda can only capture an effectively final local, so the loop index is copied
            // first.
            int shownTab = i;
            waitUntil(() -> services(orders, shownTab).equals(expected[shownTab]));
            // Only the clicked tab's fragment may be visible and the other three must be hidden,
            // so switching tabs hides and shows fragments.
            for (int j = 0; j < tabs.length; j++) assertEquals(j != i, tab(orders, j).isHidden());
        }

        // Row of tab 3, the complete tab, which is that tab's first and only row.
        row(orders, 3).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        assertEquals("已完成", text(detail, R.id.txt_status));
        assertEquals("订单号: FB00000003", text(detail, R.id.txt_orderNumber));
        // The comment is polled for rather than asserted at once, so a late fill of this field
        // still passes.
        waitUntil(() -> "技师手法专业，环境很好".equals(text(detail, R.id.txt_comment)));
        assertEquals("5分", text(detail, R.id.txt_rating));

        // The order list stays open under the detail screen, so it can be switched to the
        // uncommented tab (index 2) here.
        click(orders, R.id.tab_uncomment);
        row(orders, 2).findViewById(R.id.btn_comment).performClick();
        CommentActivity comment = next(CommentActivity.class);
        assertEquals("悦足养生馆(春熙路店)", text(comment, R.id.txt_storeName));
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        type(comment, R.id.edit_content, "水温刚好，手法不错");
        click(comment, R.id.btn_post);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提示\n评价成功！\n确定\n", dialogText());
        assertEquals(2, state().order(2).status);
        // The last entry is taken, which assumes that posting appends to the list.
        BackendState.Comment posted = state().comments.get(state().comments.size() - 1);
        assertEquals(2, posted.orderId);
        assertEquals(4, posted.rate);
        assertEquals("水温刚好，手法不错", posted.comment);
        ok();
        // The comment screen must be finishing only after the dialog has been acknowledged.
        assertTrue(comment.isFinishing());
    }

    /** With 35 orders a drag loads the second page; back from an order's detail the list reloads from the first page, each order once. */
    @Test
    public void ordersPageAndReloadOnReturn() throws Exception {
        View mine = mine("13800000001");
        // The orders are added while holding the state object's monitor, so code that also locks
        // it sees either none or all of them.
        synchronized (state()) {
            // i runs from 4 to 35, giving 32 orders; with the member's three existing orders that
            // makes 35, split into a page of 30 and a page of 5.
            for (int i = 4; i <= 35; i++) {
                BackendState.Order order = new BackendState.Order();
                // Ids 104 to 135 stay clear of the existing ids 1 to 3.
                order.orderId = 100 + i;
                order.buyerId = 1;
                order.extraNickname = "悦足养生馆(春熙路店)";
                order.goodName = "经典足疗";
                // Order i was created i minutes ago, so order 104 is the newest of the added
                // orders and order 135 the oldest.
                order.created = System.currentTimeMillis() - i * 60000L;
                state().orders.add(order);
            }
        }
        tap(mine, R.id.ll_order);
        // The activity is built from the started intent through a controller rather than with
        // next(), so the test can drive its lifecycle and recreate it.
        ActivityController<ServiceOrderActivity> controller = Robolectric.buildActivity(ServiceOrderActivity.class, nextIntent()).setup();
        RecyclerView list = tab(controller.get(), 0).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        swipeToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 35);

        list.getChildAt(0).performClick();
        next(OrderDetailActivity.class);
        // Going through the lifecycle steps after the detail has opened is treated as coming back
        // to the list.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> list.getAdapter().getItemCount() != 35);
        // A reload that appended to the old rows would give 65 rows; 30 means it started again
        // from the first page.
        assertEquals(30, list.getAdapter().getItemCount());

        // turned, the screen shows each tab once
        ServiceOrderActivity turned = controller.recreate().get();
        // Runs pending main-thread work, including fragment transactions, before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Four fragments, one per tab; fragments restored after recreation and added again would
        // raise this count.
        assertEquals(4, turned.getSupportFragmentManager().getFragments().size());
    }

    /** A diamond member's store row opens his store's figures and orders. */
    @Test
    public void diamondSeesHisStore() throws Exception {
        View mine = mine("13800000004");
        // The store row is tapped only after the Mine fragment's mStoreId reaches 1, which is the
        // id the store screen must get as its storeId extra.
        waitUntil(() -> (int) field(mineFragment(), "mStoreId") == 1);
        tap(mine, R.id.rl_storeDetail);
        MyStoreActivity store = next(MyStoreActivity.class);
        assertEquals(1, store.getIntent().getIntExtra("storeId", 0));
        View list = store.findViewById(R.id.recyclerView);
        waitUntil(() -> shown(list).contains("服务: VIP会员"));
        String page = shown(list);
        // The header must come before the rows, in this order: name, description, total income
        // 1554.0, then withdrawable 1304.0.
        assertTrue(page, page.startsWith("悦足养生馆(春熙路店)\n二十年老店，中药泡脚与足底按摩\n累计收入: 1554.0\n可提现金额: 1304.0\n"));
        assertEquals("经典足疗,经典足疗,中药泡脚,肩颈推拿,钻石会员,VIP会员,", services(list));
        assertFalse(page, page.contains("\n评价\n"));
    }

    private static Fragment tab(FragmentActivity activity, int index) {
        // The tab fragments are tagged with their index as a string, "0" to "3".
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    private static View row(FragmentActivity activity, int tab) {
        RecyclerView list = tab(activity, tab).getView().findViewById(R.id.recyclerView);
        // shown() is called here only for its effect on the list before the first child is read;
        // its text is not used.
        shown(list);
        return list.getChildAt(0);
    }

    private static String services(FragmentActivity activity, int tab) {
        return services(tab(activity, tab).getView());
    }

    /** The services of the order rows shown, in order. */
    private static String services(View view) {
        StringBuilder out = new StringBuilder();
        // substring(4) drops the four-character prefix, so "服务: 经典足疗" becomes "经典足疗,".
        for (String line : shown(view).split("\n")) if (line.startsWith("服务: ")) out.append(line.substring(4)).append(',');
        return out.toString();
    }
}
