/*
 * Covers the store role's screens, starting each test from storeHome. That helper sets the static
 * role 4 and uid 1 directly instead of logging in, opens the store home and waits for the store's
 * name. From there the tests check the trade figures, then show the store's own QR code and scan
 * it back. The scan goes through the capture screen and a faked camera result. Further tests read
 * the info screen, the order list, the hand workers, a withdraw and the withdraw records. The
 * text, count and head helpers read views by id and strip the order time so that assertions don't
 * depend on when the seed was made.
 */
package top.sydedor.footbath;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.activity.CaptureQRCodeActivity;
import top.sydedor.footbath.ui.activity.StoreActivity;
import top.sydedor.footbath.ui.activity.StoreInfoActivity;
import top.sydedor.footbath.ui.activity.StoreOrderActivity;
import top.sydedor.footbath.ui.activity.WithdrawActivity;
import top.sydedor.footbath.ui.activity.WithdrawRecordActivity;
import top.sydedor.footbath.ui.activity.WorkerManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreRoleTest extends AppTestBase {

    /** Trade figures, the store's own QR code, a scan of it, and the store's info. */
    @Test
    public void storeHomeShowsTradeQrCodeAndInfo() throws Exception {
        StoreActivity store = storeHome();
        // Total income 1554 equals the monthly figure, and today's is 0. The 1304 balance that
        // storeHome checks equals 1554 less the 50 waiting and 200 done withdraws that
        // storeReadsWithdrawRecords finds.
        assertEquals("1554.0", text(store, R.id.txt_income));
        assertEquals("0.0", text(store, R.id.txt_income_daily));
        assertEquals("256.0", text(store, R.id.txt_income_weekly));
        assertEquals("1554.0", text(store, R.id.txt_income_monthly));
        assertEquals("二十年老店，中药泡脚与足底按摩", text(store, R.id.txt_desc));

        // own QR code: the dialog's image encodes the store's QrCodeInfo
        click(store, R.id.ll_qrCode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogText().contains("悦足养生馆(春熙路店)\n13900000001\n"));
        // The dialog's QR image is read back as a Bitmap so that its content can be decoded, and
        // it is reused below as the camera's picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrCodeDialog)).getDrawable()).getBitmap();
        assertNotNull(qr);
        String content = decode(qr);
        JsonObject info = new JsonParser().parse(content).getAsJsonObject();
        assertEquals("FootBath", info.get("marker").getAsString());
        assertEquals("13900000001", info.get("phone").getAsString());
        // Role 4 in the QR info is the same value storeHome puts in the static role type.
        assertEquals(4, info.get("role").getAsInt());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());

        // scan: the camera's picture of that code comes back as the tip
        click(store, R.id.img_qrCode);
        // Robolectric only records an activity started for result, so the capture screen is
        // created by next and its results are passed along by hand.
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(CaptureQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(Constants.QRCODE_REQUEST, scan.requestCode);
        // CAMERA is granted before the capture screen is created, so that it starts the
        // image-capture intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureQRCodeActivity capture = next(CaptureQRCodeActivity.class);
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The QR bitmap goes back under "data", the extra where ACTION_IMAGE_CAPTURE returns its
        // thumbnail when no output file is given.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", qr));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Handing the capture screen's result to the store screen completes the scan; the toast
        // must then show exactly the text encoded in the QR code.
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals(content, toast());

        click(store, R.id.rl_info);
        StoreInfoActivity storeInfo = next(StoreInfoActivity.class);
        // The info screen receives the store as a Parcelable under the "user" extra.
        assertEquals(1, ((Store) storeInfo.getIntent().getParcelableExtra("user")).getId());
        assertEquals("悦足养生馆(春熙路店)", text(storeInfo, R.id.txt_store_name));
        assertEquals("二十年老店，中药泡脚与足底按摩", text(storeInfo, R.id.txt_store_desc));
        assertEquals("13900000001", text(storeInfo, R.id.txt_store_phone));
    }

    /** The store's orders as store rows (no comment button), newest first. */
    @Test
    public void storeReadsOrders() throws Exception {
        StoreActivity store = storeHome();
        click(store, R.id.ll_store_order);
        StoreOrderActivity orders = next(StoreOrderActivity.class);
        // Store 1 has 6 orders; wait for all of them before reading rows.
        waitUntil(() -> count(orders) == 6);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Rows are read by child index, which matches adapter position only while the list is
        // still at its top.
        waitUntil(() -> list.getChildCount() >= 2);
        // Both newest orders are unpaid orders for the same service, told apart by their paid
        // amounts, 128 and 90.
        assertEquals("悦足养生馆(春熙路店)\n待支付\n服务: 经典足疗\n实付: ¥128\n", head(list.getChildAt(0)));
        assertEquals("悦足养生馆(春熙路店)\n待支付\n服务: 经典足疗\n实付: ¥90\n", head(list.getChildAt(1)));
        list.scrollToPosition(2);
        // Position 2 may be off screen, so scroll and wait until its holder is laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        View paid = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("悦足养生馆(春熙路店)\n待评价\n服务: 中药泡脚\n实付: ¥68\n", head(paid));
        // A store row hides the comment button even on an order that is waiting for a comment.
        assertEquals(View.GONE, paid.findViewById(R.id.btn_comment).getVisibility());
    }

    /** The store's hand workers. */
    @Test
    public void storeReadsHandWorkers() throws Exception {
        StoreActivity store = storeHome();
        click(store, R.id.ll_store_manage_handworker);
        WorkerManagerActivity workers = next(WorkerManagerActivity.class);
        waitUntil(() -> count(workers) == 2);
        // The whole list's texts are compared at once: two hand workers, numbers 2 and 6, in that
        // order.
        waitUntil(() -> texts(workers.findViewById(R.id.recyclerView))
                .equals("技师阿强\n技师编号: 2\n技师小芳\n技师编号: 6\n"));
    }

    /** A store withdraw lowers the stand-in's store balance and waits for review. */
    @Test
    public void storeWithdraws() throws Exception {
        StoreActivity store = storeHome();
        click(store, R.id.ll_withdraw);
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        // The withdraw screen gets role_type 2 for a store, not the 4 kept in the static role
        // type.
        assertEquals(2, withdraw.getIntent().getIntExtra("role_type", -1));
        assertEquals("1304.0", text(withdraw, R.id.txt_accountBalance));
        type(withdraw, R.id.edit_withdrawBalance, "300");
        type(withdraw, R.id.edit_account, "6222000000000001");
        type(withdraw, R.id.edit_name, "悦足养生馆");
        click(withdraw, R.id.btn_confirm);
        // The shown balance drops from 1304 to 1304 − 300 = 1004 once the request returns.
        waitUntil(() -> text(withdraw, R.id.txt_accountBalance).equals("1004.0"));
        assertTrue(dialogText().contains("提现成功！"));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 1004 and 1004.0 would differ.
        assertEquals(0, state().storeBalance(1).compareTo(new BigDecimal("1004")));
        BackendState.Withdraw last = state().withdraws.get(state().withdraws.size() - 1);
        // A store withdraw is owned by "s" plus the store id and starts in status 0, the waiting
        // state.
        assertEquals("s1", last.owner);
        assertEquals(0, last.status);
    }

    /** A store's waiting and done withdraws. */
    @Test
    public void storeReadsWithdrawRecords() throws Exception {
        StoreActivity store = storeHome();
        click(store, R.id.ll_store_record_withdraw);
        WithdrawRecordActivity records = next(WithdrawRecordActivity.class);
        assertEquals(2, records.getIntent().getIntExtra("role_type", -1));
        // The waiting tab shows first and holds one record of ¥50.
        waitUntil(() -> texts(records.findViewById(R.id.recyclerView)).startsWith("待审核  6222000000000001\n"));
        assertEquals(1, count(records));
        assertTrue(texts(records.findViewById(R.id.recyclerView)).endsWith("¥ 50.0\n"));
        // The done tab holds one record of ¥200.
        click(records, R.id.rl_done);
        waitUntil(() -> texts(records.findViewById(R.id.recyclerView)).startsWith("已到账  6222000000000001\n"));
        assertEquals(1, count(records));
        assertTrue(texts(records.findViewById(R.id.recyclerView)).endsWith("¥ 200.0\n"));
    }

    /** Store 1 signed in as LoginPresenter.storeLogin leaves it, its home loaded. */
    private StoreActivity storeHome() throws Exception {
        // Setting the statics directly skips the login screens that SignInTest already covers.
        GenApplication.sRole_Type = 4;
        GenApplication.sUid = 1;
        StoreActivity store = open(StoreActivity.class, null);
        // The home's data loads asynchronously; the name appearing shows that the balance has been
        // filled in too.
        waitUntil(() -> text(store, R.id.txt_name).equals("悦足养生馆(春熙路店)"));
        assertEquals("可提现金额: 1304.0", text(store, R.id.txt_balance));
        return store;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** A row's texts without its time. */
    private static String head(View row) {
        // Removes the time text and its newline, because order times depend on when the seed was
        // made.
        return texts(row).replace(((TextView) row.findViewById(R.id.txt_time)).getText() + "\n", "");
    }
}
