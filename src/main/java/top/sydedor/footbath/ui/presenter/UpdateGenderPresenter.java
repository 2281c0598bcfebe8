package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UpdateGenderMvpView;

/**
 * Declares no requests.
 */
public class UpdateGenderPresenter extends  BasePresenter<UpdateGenderMvpView> {
}
