/*
 * Drives sign-in through the real screens and checks where the signed-in state ends up. The member
 * test goes from the start screen through the role choice to login and the main screen. It checks
 * the static role and uid, the user the model helper fetches and the "uid" preference. It then
 * starts again to show that the saved session skips login. The store test opens the role screen
 * directly, signs in with a store account and checks the store home.
 */
package top.sydedor.footbath;

import org.junit.Test;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.activity.LoginActivity;
import top.sydedor.footbath.ui.activity.MainActivity;
import top.sydedor.footbath.ui.activity.RoleActivity;
import top.sydedor.footbath.ui.activity.StartActivity;
import top.sydedor.footbath.ui.activity.StoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    /** A first start asks for the role; a member signs in and lands on the main screen. */
    @Test
    public void memberChoosesRoleAndSignsIn() throws Exception {
        open(StartActivity.class, null);
        RoleActivity role = next(RoleActivity.class);
        click(role, R.id.btn_role_user);
        // The member button leaves role type 0 in the shared static before the login screen is
        // opened.
        assertEquals(0, GenApplication.sRole_Type);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        // Login finishes asynchronously, so the test polls until the static uid becomes 1 instead
        // of asserting right after the click.
        waitUntil(() -> GenApplication.sUid == 1);
        next(MainActivity.class);
        // The signed-in user is checked in two places: the user the model helper fetches, and the
        // "uid" preference that holds 1 when the second start runs.
        assertEquals("13800000001", ModelHelper.fetchUser().getPhone());
        assertEquals(1, AppService.getPreferencesHelper().getIntConfig("uid"));

        // the saved session opens the main screen on the next start
        open(StartActivity.class, null);
        next(MainActivity.class);
    }

    /** A store signs in and lands on the store's home. */
    @Test
    public void storeSignsIn() throws Exception {
        // Opening the role screen directly skips the start screen's routing, which the member test
        // already covers.
        RoleActivity role = open(RoleActivity.class, null);
        click(role, R.id.btn_role_store);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edit_phone, "13900000001");
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        // A store sign-in also ends with uid 1, which here is store 1's id rather than a member's.
        waitUntil(() -> GenApplication.sUid == 1);
        StoreActivity store = next(StoreActivity.class);
        // The store name arrives only after the home screen's request returns, so wait for it
        // before reading the balance line.
        waitUntil(() -> texts(store).contains("悦足养生馆"));
        assertTrue(texts(store).contains("可提现金额: 1304.0"));
    }
}
