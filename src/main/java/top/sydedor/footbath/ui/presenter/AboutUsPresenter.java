/*
 * Binds an AboutUsMvpView to BasePresenter and adds no behaviour.
 */
package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.AboutUsMvpView;

public class AboutUsPresenter extends BasePresenter<AboutUsMvpView> {


}
