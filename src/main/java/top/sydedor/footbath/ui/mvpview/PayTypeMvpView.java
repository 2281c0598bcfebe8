/*
 * View contract whose one callback, pay, receives a PayBean object.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.PayBean;
import top.sydedor.footbath.ui.base.MvpView;

public interface PayTypeMvpView extends MvpView {

    void pay(PayBean pay);
}
