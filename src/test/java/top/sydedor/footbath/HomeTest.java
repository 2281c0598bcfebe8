package top.sydedor.footbath;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.ui.activity.CityItemActivity;
import top.sydedor.footbath.ui.activity.MainActivity;
import top.sydedor.footbath.ui.activity.StoreDetailActivity;
import top.sydedor.footbath.ui.fragment.MineFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    private static final String S1 = "悦足养生馆(春熙路店)", S2 = "康乐足道(天府广场店)", S3 = "泡脚小屋(高新店)";

    @After
    public void dropFix() {
        GenApplication.sLatitude = 0;
        GenApplication.sLongitude = 0;
        GenApplication.sLocationCity = "请打开定位权限";
    }

    /** Without the permission the main screen asks for it; granted, the fix lands, after a failed one too; tabs switch; back exits. */
    @Test
    public void tabsLocationAndBack() throws Exception {
        signIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertEquals(Constants.ACCESS_FINE_LOCATION_COMMANDS_REQUEST_CODE, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // no location known yet (error 13) stops the updates; the next resume starts them again
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        locateAt(30.6598, 104.0657);
        controller.pause().resume();
        waitUntil(() -> GenApplication.sLatitude == 30.6598);
        assertEquals(104.0657, GenApplication.sLongitude, 0);

        Fragment home = fragment(main, "1");
        click(main, R.id.rl_income);
        waitUntil(() -> home.isHidden());
        assertFalse(fragment(main, "2").isHidden());
        assertEquals(main.getResources().getColor(R.color.colorPrimary),
                ((TextView) main.findViewById(R.id.txt_tab_income)).getCurrentTextColor());
        click(main, R.id.rl_mine);
        waitUntil(() -> fragment(main, "3") instanceof MineFragment && fragment(main, "2").isHidden());
        assertFalse(fragment(main, "3").isHidden());
        click(main, R.id.rl_home);
        waitUntil(() -> !home.isHidden() && fragment(main, "3").isHidden());

        // turned, the screen starts again from the home tab, each page once
        MainActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.fl_container)).getChildCount());
        assertFalse(fragment(turned, "1").isHidden());

        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    /** The home tab shows the banners and the stores of the city; a pull refreshes the list in place. */
    @Test
    public void homeShowsBannersAndStores() throws Exception {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = fragment(main, "1").getView().findViewById(R.id.recyclerView);
        waitForStores(list, S1, S2, S3);
        assertEquals("4.7分", ((TextView) list.getChildAt(2).findViewById(R.id.txt_rating)).getText().toString());
        ViewPager banners = (ViewPager) list.getChildAt(0);
        waitUntil(() -> banners.getAdapter().getCount() == 3);
        // the stand-in serves the seed's banner pictures; Glide sets them as the views' backgrounds
        waitUntil(() -> banners.getChildCount() > 0 && banners.getChildAt(0).getBackground() != null);

        state().store(1).name = "悦足养生馆(新店)";
        SwipeRefreshLayout swipe = fragment(main, "1").getView().findViewById(R.id.swipeRefresh);
        pull(swipe);
        waitForStores(list, "悦足养生馆(新店)", S2, S3);
        waitUntil(() -> !swipe.isRefreshing());
    }

    /** With 43 stores in the city the list shows 30; a drag to the end adds the other 13, each once; a refresh shows 30 again. */
    @Test
    public void homeLoadsMoreStores() throws Exception {
        synchronized (state()) {
            for (int i = 1; i <= 40; i++) {
                BackendState.Store store = new BackendState.Store();
                store.id = 100 + i;
                store.name = "新店" + i;
                store.city = "成都";
                store.area = "武侯区";
                state().stores.add(store);
            }
        }
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = fragment(main, "1").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 + 30);
        swipeToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 + 43);
        settle();
        assertEquals(2 + 43, list.getAdapter().getItemCount());

        // choosing the same city again keeps the page: the next drag adds no store twice
        fragment(main, "1").getView().findViewById(R.id.ll_city).performClick();
        CityItemActivity cities = next(CityItemActivity.class);
        RecyclerView rows = cities.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2);
        row(rows, "成都").performClick();
        list.scrollToPosition(0);
        later();
        swipeToEnd(list);
        settle();
        assertEquals(2 + 43, list.getAdapter().getItemCount());

        pull(fragment(main, "1").getView().findViewById(R.id.swipeRefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 2 + 30);
        list.scrollToPosition(0);
        later();
        swipeToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 + 43);

        // back at the top, the list's filter scrolls up by the banner's height, under the pinned one
        list.scrollToPosition(0);
        later();
        // (the distance tab: the list is sorted by distance already, so only the scroll happens)
        list.findViewById(R.id.ll_tab_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, list.findViewHolderForAdapterPosition(1).itemView.getTop());
    }

    /** The filter rows sort by rating and by distance as the stand-in computes; an area's store opens its detail. */
    @Test
    public void sortAndAreaFilter() throws Exception {
        signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateAt(30.6598, 104.0657);
        MainActivity main = open(MainActivity.class, null);
        View home = fragment(main, "1").getView();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitUntil(() -> stores(list).size() == 3 && list.getAdapter().getItemCount() > 5 && GenApplication.sLatitude == 30.6598);
        later();

        list.findViewById(R.id.ll_tab_comment).performClick();
        later();
        waitForStores(list, S3, S1, S2);
        list.findViewById(R.id.ll_tab_location).performClick();
        later();
        waitForStores(list, S2, S1, S3);
        assertEquals("0.0km", ((TextView) list.findViewById(R.id.txt_distance)).getText().toString());

        // the area tab scrolls the list up; the pinned filter shows and opens its panel
        list.findViewById(R.id.ll_tab_area).performClick();
        later();
        View filter = home.findViewById(R.id.filter_top);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rl_content).getVisibility());
        RecyclerView areas = filter.findViewById(R.id.recycler_left);
        RecyclerView areaStores = filter.findViewById(R.id.recycler_right);
        waitUntil(() -> areas.getChildCount() == 3);
        row(areas, "高新区").performClick();
        waitUntil(() -> areaStores.getChildCount() == 1);
        row(areaStores, S3).performClick();
        Intent intent = nextIntent();
        assertEquals(StoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("storeId", 0));
    }

    /** A city chosen on the city screen comes back on the bus and reloads the list and the areas. */
    @Test
    public void chooseCity() throws Exception {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        View home = fragment(main, "1").getView();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitForStores(list, S1, S2, S3);

        home.findViewById(R.id.ll_city).performClick();
        CityItemActivity cities = next(CityItemActivity.class);
        RecyclerView rows = cities.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2);
        row(rows, "重庆").performClick();
        assertTrue(cities.isFinishing());
        assertEquals("重庆", ((TextView) home.findViewById(R.id.txt_city)).getText().toString());
        waitForStores(list, "山城足浴(解放碑店)");
        assertEquals("重庆", AppService.getPreferencesHelper().getStringConfig("city"));
        list.findViewById(R.id.ll_tab_area).performClick();
        later();
        RecyclerView areas = home.findViewById(R.id.filter_top).findViewById(R.id.recycler_left);
        waitUntil(() -> texts(areas).equals("渝中区\n"));
    }

    private static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The names on the store rows, top down. */
    private static List<String> stores(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null && name.getText().length() > 0) out.add(name.getText().toString());
        }
        return out;
    }

    /** Waits for these store rows and for the placeholder row HomeFragment adds on the next layout. */
    private static void waitForStores(RecyclerView list, String... names) throws Exception {
        waitUntil(() -> stores(list).equals(Arrays.asList(names)) && list.getAdapter().getItemCount() > 2 + names.length);
        later();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The last known position Android gives the AMap stand-in. */
    private static void locateAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What a pull does once the spinner has settled: SwipeRefreshLayout calls its listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Lets the views' delayed steps and animations run. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
