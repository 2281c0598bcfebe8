/*
 * View contract receiving a User for up-line information and a Store to bind.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.MvpView;

public interface MineMvpView extends MvpView {
    void initUpLineInfo(User user);

    void bindStore(Store store);
}
