/*
 * View contract taking two ints for a tab switch, and a User when binding succeeds.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    void tabSwitch(int tab, int index);

    void bindSuccess(User user);
}
