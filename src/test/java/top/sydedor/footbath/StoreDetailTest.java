/*
 * Checks the store detail screen and the all-comments screen against the backend state. The first
 * test reads the detail list row by row, waits for the header's pictures, and then walks through
 * two flows. The call flow requests CALL_PHONE and only calls once the permission is granted. The
 * navigation flow only fires once the AMap package is installed. The second test adds 31 older
 * comments so that the comments screen needs two pages. The helpers share one pattern: scroll or
 * click, then idle the main looper so that posted UI work has run before views are read.
 */
package top.sydedor.footbath;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.ui.activity.AllCommentsActivity;
import top.sydedor.footbath.ui.activity.StoreDetailActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreDetailTest extends AppTestBase {

    /** A store's info, services and comments; call after the tip; navigate only with AMap installed. */
    @Test
    public void storeDetailShowsInfoCallsAndNavigates() throws Exception {
        // The extras carry "storeId" 1 as an int, built by storeId below.
        StoreDetailActivity detail = open(StoreDetailActivity.class, storeId(1));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // header, 3 services, the seed's 3 comments, 全部评价
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        String header = texts(row(list, 0));
        // the store's pictures, served by the stand-in, load into the header's pager
        ViewPager pictures = row(list, 0).findViewById(R.id.view_pager);
        // The pictures load asynchronously, so wait until the pager has a page and its ImageView
        // holds a drawable.
        waitUntil(() -> pictures.getChildCount() > 0 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        assertTrue(header, header.contains("悦足养生馆(春熙路店)\n4.7分\n成都市锦江区春熙路88号"));
        // Rows 1 to 3 are the services in the order they arrive; only the first and third are
        // checked.
        assertEquals("经典足疗\n60分钟\n¥ 128.0\n", texts(row(list, 1)));
        assertEquals("肩颈推拿\n60分钟\n¥ 168.0\n", texts(row(list, 3)));
        String comment = texts(row(list, 4));
        // Row 4 is the first comment, so this one must be the newest of the seed's three.
        assertTrue(comment, comment.startsWith("小明\n") && comment.endsWith("5分\n技师手法专业，环境很好\n"));
        assertTrue(texts(row(list, 6)).endsWith("服务热情\n"));
        // Row 7, the last of the 8, is the footer that opens all comments.
        assertEquals("全部评价\n", texts(row(list, 7)));

        // a fresh install asks for CALL_PHONE on the first confirm; granted, the next one calls
        click(detail, R.id.img_call);
        // In a fresh app CALL_PHONE is not granted, so this first confirm leads to a permission
        // request instead of a call.
        confirm();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        // The shadow records the permission request as a started intent, which is why it has to be
        // taken off the queue before the call intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction());
        // Granting through the shadow application stands for the user's approval; the second click
        // then reaches the confirm dialog and the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.img_call);
        assertTrue(dialogText().contains("需要联系店铺，立即拨打电话？"));
        confirm();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is store 1's phone, the same one used as its login account.
        assertEquals("tel:13900000001", call.getDataString());

        // Without the AMap package the guide button only shows a tip dialog and starts no intent.
        click(detail, R.id.img_guide);
        assertTrue(dialogText().contains("请先在应用商店下载安装高德地图！"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo with the shadow package manager is enough for the app to see
        // AMap as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(detail, R.id.img_guide);
        Intent navi = nextIntent();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The navigation URI carries the Uri-encoded store name and store 1's coordinates, 30.657
        // and 104.081.
        assertEquals("androidamap://navi?sourceApplication=FootBath&poiname="
                + Uri.encode("悦足养生馆(春熙路店)") + "&lat=30.657&lon=104.081&dev=1&style=2", navi.getDataString());
    }

    /** 全部评价 opens the store's comments 30 at a time; scrolling to the end appends the next page. */
    @Test
    public void allCommentsLoadPageByPage() throws Exception {
        // Each added comment is (300 + i) hours old: comment 1 is 301 hours old and comment 31 is
        // 331 hours old. All of them sort after the seed's comments, with 顾客1 the newest of them.
        // The store then has 3 + 31 = 34 comments.
        long now = System.currentTimeMillis();
        // Locking the state matches the server, which holds the same lock on its state while it
        // serves a request, so the list is not changed mid-request.
        synchronized (state()) {
            for (int i = 1; i <= 31; i++) {
                BackendState.Comment c = new BackendState.Comment();
                c.storeId = 1;
                c.rate = 3;
                c.nickname = "顾客" + i;
                c.comment = "第" + i + "条评价";
                c.created = now - (300 + i) * 3600000L;
                state().comments.add(c);
            }
        }
        StoreDetailActivity detail = open(StoreDetailActivity.class, storeId(1));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // the detail shows the newest 10 comments, then 全部评价
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 3 + 10 + 1);
        // Row 14 is the last one, the 全部评价 footer.
        row(list, 14).performClick();
        AllCommentsActivity all = next(AllCommentsActivity.class);
        // The store id is handed on to the comments screen under the same "storeId" extra.
        assertEquals(1, all.getIntent().getIntExtra("storeId", 0));
        assertTrue(texts(all).contains("全部评价"));

        RecyclerView comments = all.findViewById(R.id.recyclerView);
        // The first page holds 30 of the 34 comments.
        waitUntil(() -> comments.getAdapter().getItemCount() == 30);
        assertTrue(texts(row(comments, 0)).endsWith("5分\n技师手法专业，环境很好\n"));
        // Index 29 is the 30th comment: the 3 seed comments, then 顾客1 to 顾客27 at indexes 3 to 29.
        assertTrue(texts(row(comments, 29)).startsWith("顾客27\n"));

        // Going back to the top and idling before the swipe lets the swipe run the whole list down
        // to its end, which is what asks for the next page.
        comments.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        swipeToEnd(comments);
        // 34 = the first 30 plus the remaining 4, 顾客28 to 顾客31, at indexes 30 to 33.
        waitUntil(() -> comments.getAdapter().getItemCount() == 34);
        assertTrue(texts(row(comments, 30)).endsWith("3分\n第28条评价\n"));
        assertTrue(texts(row(comments, 33)).startsWith("顾客31\n"));
    }

    /**
     * Builds the extras every detail screen is opened with: the store id under "storeId".
     */
    private static Bundle storeId(int id) {
        Bundle extras = new Bundle();
        extras.putInt("storeId", id);
        return extras;
    }

    /** The list's row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // scrolled and the looper idled first; otherwise it gives null and itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
