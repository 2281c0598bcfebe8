package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UpdatePwdMvpView;

/**
 * Declares no requests, and is typed on UpdatePwdMvpView as its view.
 */
public class UpdateGenderPresenter extends  BasePresenter<UpdatePwdMvpView> {
}
