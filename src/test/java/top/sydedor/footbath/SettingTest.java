/*
 * Tests of the Mine tab's invitation plan and settings screens. The member's flow changes the
 * password, sends feedback and logs out, and the test checks the backend and the saved
 * preferences. A store session is then set up by hand, and the same password helper runs from the
 * store's home. The helper clears the recorded dialogs before and after, so its wait and its
 * assertion only see the dialog of this change.
 */
package top.sydedor.footbath;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.ui.activity.FeedBackActivity;
import top.sydedor.footbath.ui.activity.PlanToInviteActivity;
import top.sydedor.footbath.ui.activity.RoleActivity;
import top.sydedor.footbath.ui.activity.SettingActivity;
import top.sydedor.footbath.ui.activity.StoreActivity;
import top.sydedor.footbath.ui.activity.UpdatePwdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingTest extends MineTabBase {

    /** The invitation plan shows its text. */
    @Test
    public void readsInvitationPlan() throws Exception {
        tap(mine("13800000001"), R.id.rl_plan_invite);
        String page = texts(next(PlanToInviteActivity.class));
        // The page's text must start with the title and the first rule, and later contain rule 4
        // framed by blank lines.
        assertTrue(page, page.startsWith("邀请计划\n1. 在“我的”页面打开我的二维码，好友扫码或填写您的手机号即可成为您的下线。"));
        assertTrue(page.contains("\n\n4. 每位用户只能绑定一位邀请人，绑定后不可更改。\n\n"));
    }

    /** A member changes his password, sends feedback and logs out; a store changes its password from its home. */
    @Test
    public void changesPasswordSendsFeedbackAndLogsOut() throws Exception {
        tap(mine("13800000001"), R.id.rl_setting);
        SettingActivity setting = next(SettingActivity.class);
        changePassword(setting);
        assertEquals("654321", state().user("13800000001").password);

        click(setting, R.id.rl_feedback);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        type(feedback, R.id.edit_title, "营业时间");
        type(feedback, R.id.edit_content, "希望多开几家夜间营业的门店");
        type(feedback, R.id.edit_contact, "13800000001");
        click(feedback, R.id.btn_submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提示\n感谢您的反馈！\n确定\n", dialogText());
        // The latest feedback recorded by the server is taken as the one just sent, from uid 1.
        BackendState.Feedback sent = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals(1, sent.uid);
        assertEquals("营业时间", sent.title);
        assertEquals("希望多开几家夜间营业的门店", sent.content);
        assertEquals("13800000001", sent.contact);
        ok();
        assertTrue(feedback.isFinishing());

        click(setting, R.id.btn_logout);
        next(RoleActivity.class);
        // Logging out finishes both the settings screen and the main screen and opens the role
        // screen.
        assertTrue(setting.isFinishing() && main.isFinishing());
        // Logout resets the saved uid and role type to 0.
        assertEquals(0, AppService.getPreferencesHelper().getIntConfig("uid"));
        assertEquals(0, AppService.getPreferencesHelper().getIntConfig("role_type"));

        // the store's session, as LoginPresenter.storeLogin leaves it
        GenApplication.sRole_Type = 4;
        GenApplication.sUid = 1;
        AppService.getPreferencesHelper().saveConfig("role_type", 4);
        AppService.getPreferencesHelper().saveConfig("uid", 1);
        StoreActivity store = open(StoreActivity.class, null);
        click(store, R.id.ll_store_setting);
        changePassword(next(SettingActivity.class));
        // The change is stored on store 1, not on a user.
        assertEquals("654321", state().store(1).password);
    }

    private void changePassword(SettingActivity setting) throws Exception {
        // Clears the recorded dialogs so the wait below is not met by an earlier dialog, such as
        // the feedback one.
        ShadowDialog.reset();
        click(setting, R.id.rl_update_pwd);
        UpdatePwdActivity pwd = next(UpdatePwdActivity.class);
        // The old password must match the account's current 123456.
        type(pwd, R.id.edit_passwordOld, "123456");
        type(pwd, R.id.edit_passwordNew, "654321");
        assertTrue(pwd.findViewById(R.id.btn_confirm).isEnabled());
        click(pwd, R.id.btn_confirm);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提示\n密码修改成功!\n确定\n", dialogText());
        ok();
        assertTrue(pwd.isFinishing());
        // Clears them again so that later waits and assertions do not see this dialog.
        ShadowDialog.reset();
    }
}
