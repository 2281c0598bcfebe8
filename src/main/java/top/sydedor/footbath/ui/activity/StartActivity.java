/*
 * Copies the saved role type, user id and city from preferences into GenApplication's static
 * fields, then routes once to the store, role-choice or main screen and finishes so it does not
 * stay on the back stack.
 */
package top.sydedor.footbath.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.util.common.StatusBarHelper;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is set up before super.onCreate, and no layout is set because the
        // activity finishes at once.
        StatusBarHelper.setStatusBarTrans(this,false);
        super.onCreate(savedInstanceState);

        GenApplication.sRole_Type = AppService.getPreferencesHelper().getIntConfig("role_type");
        GenApplication.sUid = AppService.getPreferencesHelper().getIntConfig("uid");
        String city = AppService.getPreferencesHelper().getStringConfig("city");
        // An empty saved city leaves sCity at the value it already had.
        if(!TextUtils.isEmpty(city)){
            GenApplication.sCity = city;
        }
        // Role type 4 is checked first, so it opens StoreActivity even when the stored uid is 0.
        // Otherwise a uid of 0 sends the user to RoleActivity.
        if (GenApplication.sRole_Type == 4) {
            startActivity(new Intent(this, StoreActivity.class));
        } else if (GenApplication.sUid == 0) {
            startActivity(new Intent(this, RoleActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
