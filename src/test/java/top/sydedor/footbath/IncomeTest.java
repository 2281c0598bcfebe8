/*
 * Drives the income tab and its screens on Robolectric against a local backend, and checks what
 * the screens show and what lands in BackendState through state(). Most tests sign in with a
 * seeded phone and open MainActivity's income tab through incomeTab; the rest open
 * WithdrawActivity, WithdrawRecordActivity or ChangeLogActivity directly with role_type extras.
 * Replies arrive asynchronously, so each first read of fetched data goes through waitUntil, and
 * later reads on the same screen follow it. Holding the state's lock stalls the backend. The text,
 * count and rows helpers read a single view, the adapter's size and the laid-out rows.
 */
package top.sydedor.footbath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.ui.activity.ChangeLogActivity;
import top.sydedor.footbath.ui.activity.MainActivity;
import top.sydedor.footbath.ui.activity.WithdrawActivity;
import top.sydedor.footbath.ui.activity.WithdrawRecordActivity;
import top.sydedor.footbath.ui.fragment.HandWorkerIncomeFragment;
import top.sydedor.footbath.ui.fragment.IncomeFragment;
import top.sydedor.footbath.ui.fragment.UserIncomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IncomeTest extends AppTestBase {

    /** The member's income tab: wallet figures, then a withdraw that the stand-in records as waiting. */
    @Test
    public void memberSeesIncomeAndWithdraws() throws Exception {
        // Role 0 with this phone gives the member layout; the account behind it is u1, as the
        // balance and withdraw checks below show.
        IncomeFragment income = incomeTab("13800000001", 0);
        // a member gets the plain title and the member page only
        assertEquals(View.GONE, income.getView().findViewById(R.id.ll_top_tab).getVisibility());
        assertEquals("收入", text(income.getView(), R.id.txt_title));
        assertEquals(1, income.getChildFragmentManager().getFragments().size());
        Fragment user = income.getChildFragmentManager().getFragments().get(0);
        assertTrue(user instanceof UserIncomeFragment);

        // The first figure is polled until the wallet reply has been applied; the other fields are
        // then read directly, so they must be set by the time txt_income is.
        waitUntil(() -> text(user.getView(), R.id.txt_income).equals("47.8"));
        assertEquals("42.8", text(user.getView(), R.id.txt_back_consume));
        assertEquals("20.0", text(user.getView(), R.id.txt_back_package));
        assertEquals("32.8", text(user.getView(), R.id.txt_income_weekly));
        assertEquals("62.8", text(user.getView(), R.id.txt_income_monthly));

        user.getView().findViewById(R.id.ll_withdraw).performClick();
        // Tapping the withdraw row opens WithdrawActivity with role_type 0 and the page's wallet
        // as the balance shown there.
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        assertEquals(0, withdraw.getIntent().getIntExtra("role_type", -1));
        assertEquals("47.8", text(withdraw, R.id.txt_accountBalance));
        // 47.8 - 2.2 in double is 45.599999999999994
        fillWithdraw(withdraw, "2.2", "xiaoming@example.com", "小明");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The balance text reads 45.6 after the success dialog; the backend balance is compared
        // with compareTo, so 45.6 and 45.60 count as equal.
        assertEquals("45.6", text(withdraw, R.id.txt_accountBalance));
        assertTrue(dialogText().contains("提现成功！"));
        assertEquals(0, state().balance("u1").compareTo(new BigDecimal("45.6")));
        // The newest withdraw is the list's last entry; status 0 is the waiting state that the
        // records screen lists under 待审核.
        BackendState.Withdraw last = state().withdraws.get(state().withdraws.size() - 1);
        assertEquals("u1", last.owner);
        assertEquals(0, last.status);
        assertEquals(0, last.money.compareTo(new BigDecimal("2.2")));
    }

    /** A hand worker's salary page, the switch to the invite page, the detail routes per tab, and a withdraw. */
    @Test
    public void handWorkerSeesSalaryAndWithdraws() throws Exception {
        // Role 1 shows the top tab bar instead of the title and keeps both child pages, found by
        // tag, with the member page hidden behind the salary page.
        IncomeFragment income = incomeTab("13800000002", 1);
        View tab = income.getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_top_tab).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.txt_title).getVisibility());
        Fragment worker = income.getChildFragmentManager().findFragmentByTag("handworker");
        Fragment user = income.getChildFragmentManager().findFragmentByTag("user");
        assertTrue(worker instanceof HandWorkerIncomeFragment);
        assertTrue(user instanceof UserIncomeFragment);
        assertTrue(user.isHidden());

        waitUntil(() -> text(worker.getView(), R.id.txt_income).equals("320.0"));
        assertEquals("累计收入:490.0", text(worker.getView(), R.id.txt_total_income));
        assertEquals("不可提现:50.0", text(worker.getView(), R.id.txt_active_balance));
        assertEquals("450.0", text(worker.getView(), R.id.txt_back_business));
        assertEquals("40.0", text(worker.getView(), R.id.txt_back_handworker_team));
        assertEquals("20.0", text(worker.getView(), R.id.txt_back_handworker_tax));
        assertEquals("490.0", text(worker.getView(), R.id.txt_income_weekly));
        // rl_income_detail belongs to the tab's own view; with the salary page in front the detail
        // screen gets role_type 1.
        tab.findViewById(R.id.rl_income_detail).performClick();
        Intent detail = nextIntent();
        assertEquals(ChangeLogActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("role_type", -1));

        // the invite tab shows the member page with the worker's own member wallet
        tab.findViewById(R.id.tab_invite).performClick();
        // The tab switch hides one child and shows the other; 15.0 is the worker's member wallet,
        // separate from the 320.0 salary.
        waitUntil(() -> worker.isHidden() && !user.isHidden() && text(user.getView(), R.id.txt_income).equals("15.0"));
        tab.findViewById(R.id.rl_withdraw_record).performClick();
        Intent records = nextIntent();
        assertEquals(WithdrawRecordActivity.class.getName(), records.getComponent().getClassName());
        // With the invite page in front the records route carries role_type 0, so the extra
        // follows the visible page, not the signed-in role.
        assertEquals(0, records.getIntExtra("role_type", -1));

        tab.findViewById(R.id.tab_salary).performClick();
        waitUntil(() -> !worker.isHidden() && user.isHidden());
        worker.getView().findViewById(R.id.ll_withdraw).performClick();
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        assertEquals(1, withdraw.getIntent().getIntExtra("role_type", -1));
        assertEquals("320.0", text(withdraw, R.id.txt_accountBalance));
        fillWithdraw(withdraw, "100", "aqiang@example.com", "阿强");
        // The balance text is polled until it reads 220.0, which is 320.0 minus 100.
        waitUntil(() -> text(withdraw, R.id.txt_accountBalance).equals("220.0"));
        assertTrue(dialogText().contains("提现成功！"));
        // compareTo ignores scale, so a stored 220.00 would also pass.
        assertEquals(0, state().balance("w2").compareTo(new BigDecimal("220")));
        BackendState.Withdraw last = state().withdraws.get(state().withdraws.size() - 1);
        assertEquals("w2", last.owner);
        assertEquals(0, last.status);
    }

    /** The member's income detail, income rows then outcome rows. */
    @Test
    public void memberReadsIncomeDetail() throws Exception {
        IncomeFragment income = incomeTab("13800000001", 0);
        income.getView().findViewById(R.id.rl_income_detail).performClick();
        ChangeLogActivity detail = next(ChangeLogActivity.class);
        assertEquals(0, detail.getIntent().getIntExtra("role_type", -1));
        // Three income rows for u1; rows() joins the laid-out rows' texts with a newline after
        // each, so the checks match whole lines at the start, middle and end.
        waitUntil(() -> count(detail) == 3);
        String rows = rows(detail);
        assertTrue(rows, rows.startsWith("下线消费返利\n"));
        assertTrue(rows, rows.contains("¥ 12.8\n"));
        assertTrue(rows, rows.contains("邀请红包\n"));
        assertTrue(rows, rows.endsWith("¥ 30.0\n"));

        // Tapping rl_outcome reloads the list with the outcome rows and moves the visible tip from
        // income to outcome.
        click(detail, R.id.rl_outcome);
        waitUntil(() -> count(detail) == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tip_outcome).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tip_income).getVisibility());
        rows = rows(detail);
        assertTrue(rows, rows.startsWith("提现\n"));
        assertTrue(rows, rows.contains("¥ 5.0\n"));
        assertTrue(rows, rows.endsWith("¥ 10.0\n"));
    }

    /** A member's waiting and done withdraws. */
    @Test
    public void memberReadsWithdrawRecords() throws Exception {
        IncomeFragment income = incomeTab("13800000001", 0);
        income.getView().findViewById(R.id.rl_withdraw_record).performClick();
        WithdrawRecordActivity records = next(WithdrawRecordActivity.class);
        assertEquals(0, records.getIntent().getIntExtra("role_type", -1));
        // The default tab lists the one waiting withdraw of 5.0; rl_done then lists the done one
        // of 10.0, the same amounts as the outcome rows of the detail screen.
        waitUntil(() -> count(records) == 1);
        assertTrue(rows(records).startsWith("待审核  xiaoming@example.com\n"));
        assertTrue(rows(records).endsWith("¥ 5.0\n"));

        click(records, R.id.rl_done);
        waitUntil(() -> rows(records).startsWith("已到账  xiaoming@example.com\n"));
        assertEquals(1, count(records));
        assertTrue(rows(records).endsWith("¥ 10.0\n"));
    }

    /** Error path: withdraw tapped before the wallet has arrived opens the withdraw screen with 0. */
    @Test
    public void withdrawBeforeWalletArrives() throws Exception {
        // the stand-in answers nothing while the test holds its state
        synchronized (state()) {
            // While the lock is held no wallet reply can be applied, so the tap passes the page's
            // value from before any load, shown as 0.0.
            Fragment user = incomeTab("13800000001", 0).getChildFragmentManager().getFragments().get(0);
            user.getView().findViewById(R.id.ll_withdraw).performClick();
            assertEquals("0.0", text(next(WithdrawActivity.class), R.id.txt_accountBalance));
        }
    }

    /** The withdraw checks: empty amount, not a number, below the minimum, no account, no name, more than the balance. */
    @Test
    public void withdrawInputChecks() throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        // The screen is opened directly with a 47.8 wallet double; withdrawCount is taken before
        // any attempt so the end can show that no refused attempt added a withdraw.
        extras.putDouble("wallet", 47.8);
        extras.putInt("role_type", 0);
        WithdrawActivity withdraw = open(WithdrawActivity.class, extras);
        int withdrawCount = state().withdraws.size();

        fillWithdraw(withdraw, "", "xiaoming@example.com", "小明");
        assertEquals("请输入提现金额", toast());
        // One cent under Constants.WITHDRAW_MIN tests the lower bound; these local checks toast at
        // once, so no wait is needed until the server check.
        fillWithdraw(withdraw, Constants.WITHDRAW_MIN.subtract(new BigDecimal("0.01")).toPlainString(), "xiaoming@example.com", "小明");
        assertEquals("提现金额不少于1元", toast());
        // A lone dot gets the same tip as an empty field, so an amount that does not parse counts
        // as missing.
        fillWithdraw(withdraw, ".", "xiaoming@example.com", "小明");
        assertEquals("请输入提现金额", toast());
        fillWithdraw(withdraw, "10", "", "小明");
        assertEquals("请输入提现账号！", toast());
        fillWithdraw(withdraw, "10", "xiaoming@example.com", "");
        assertEquals("请输入真实姓名", toast());
        // the stand-in refuses more than the balance; its message is the tip
        fillWithdraw(withdraw, "47.9", "xiaoming@example.com", "小明");
        // 47.9 is 0.1 over the 47.8 balance and passes every local check, so the refusal can only
        // come from the server; afterwards the balance text still reads 47.8.
        waitUntil(() -> "余额不足".equals(toast()));
        assertEquals(withdrawCount, state().withdraws.size());
        assertEquals("47.8", text(withdraw, R.id.txt_accountBalance));
    }

    /** Error paths: a tab with no rows shows the hint; a refused fetch shows the server's msg and the hint. */
    @Test
    public void emptyListsAndServerErrors() throws Exception {
        // The role is set before signIn, the same order incomeTab uses.
        GenApplication.sRole_Type = 1;
        signIn("13800000002");
        WithdrawRecordActivity records = open(WithdrawRecordActivity.class, roleType(1));
        // Worker w2 has no waiting withdraws, so the hint replaces the list, which is made
        // INVISIBLE rather than GONE.
        waitUntil(() -> records.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, records.findViewById(R.id.swipeRefresh).getVisibility());
        assertTrue(texts(records).contains("暂无提现记录"));
        // another tab brings the list back
        click(records, R.id.rl_done);
        waitUntil(() -> count(records) == 1);
        assertEquals(View.INVISIBLE, records.findViewById(R.id.ll_hint).getVisibility());
        assertTrue(rows(records).startsWith("已到账  aqiang@example.com\n"));

        // the saved session's account is gone from the server
        state().users.remove(state().user("13800000002"));
        // The detail fetch now gets an error reply; its msg is toasted as given and the list falls
        // back to the hint.
        ChangeLogActivity detail = open(ChangeLogActivity.class, roleType(1));
        waitUntil(() -> "用户不存在".equals(toast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_hint).getVisibility());
        assertTrue(texts(detail).contains("暂无记录"));
    }

    /** Paging of the income detail: page 0 replaces, later pages append, no load-more while refreshing. */
    @Test
    public void incomeDetailPages() throws Exception {
        signIn("13800000001");
        // Forty consume rows for u1, one minute apart going back from now, so 返利1 is the newest;
        // with the three seeded rows the detail holds 43, loaded as 30 and then 13.
        for (int i = 1; i <= 40; i++) {
            BackendState.ChangeLog log = new BackendState.ChangeLog();
            log.owner = "u1";
            log.kind = "consume";
            log.money = new BigDecimal(i);
            log.des = "返利" + i;
            log.created = System.currentTimeMillis() - i * 60000L;
            state().changeLogs.add(log);
        }
        ChangeLogActivity detail = open(ChangeLogActivity.class, roleType(0));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> count(detail) == 30);
        assertTrue(rows(detail).startsWith("返利1\n"));

        // Reaching the end asks for the next page, which is appended; the last row is again the
        // oldest seeded one, ¥ 30.0.
        swipeToEnd(list);
        waitUntil(() -> count(detail) == 43);
        assertTrue(rows(detail).endsWith("¥ 30.0\n"));

        // onRefresh loads page 0 again and replaces the 43 rows with 30; the scroll back to the
        // top is needed because rows() reads only laid-out rows.
        detail.onRefresh();
        waitUntil(() -> count(detail) == 30);
        list.scrollToPosition(0);
        waitUntil(() -> rows(detail).startsWith("返利1\n"));

        // while the list is refreshing, reaching its end asks for nothing
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        swipeToEnd(list);
        settle();
        // With refreshing on, the swipe to the end leaves the count at 30, so no later page was
        // appended.
        assertEquals(30, count(detail));
        swipe.setRefreshing(false);
        list.scrollToPosition(0);
        waitUntil(() -> rows(detail).startsWith("返利1\n"));
        // Once refreshing is off, the same swipe loads the second page again, back to 43.
        swipeToEnd(list);
        waitUntil(() -> count(detail) == 43);
    }

    /**
     * Sets the role before signing in, opens MainActivity, taps the income tab and returns the
     * IncomeFragment tagged "2" once it is visible, so its child pages exist for the caller.
     */
    private IncomeFragment incomeTab(String phone, int role) throws Exception {
        GenApplication.sRole_Type = role;
        signIn(phone);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rl_income);
        IncomeFragment income = (IncomeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        waitUntil(() -> income.isVisible());
        return income;
    }

    /**
     * All three fields are typed before confirming, so each call replaces what the previous one
     * left and only the field under test differs.
     */
    private static void fillWithdraw(Activity withdraw, String amount, String account, String name) {
        type(withdraw, R.id.edit_withdrawBalance, amount);
        type(withdraw, R.id.edit_account, account);
        type(withdraw, R.id.edit_name, name);
        click(withdraw, R.id.btn_confirm);
    }

    private static Bundle roleType(int role) {
        Bundle extras = new Bundle();
        extras.putInt("role_type", role);
        return extras;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view so the same TextView lookup works for activities.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Counts the adapter's items, including rows not laid out, unlike rows().
     */
    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The texts of the rows laid out. */
    private static String rows(Activity activity) {
        return texts(activity.findViewById(R.id.recyclerView));
    }
}
