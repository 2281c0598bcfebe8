package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.StoreInfoMvpView;

/**
 * Has no requests of its own and only binds StoreInfoMvpView.
 */
public class StoreInfoPresenter extends  BasePresenter<StoreInfoMvpView> {
}
