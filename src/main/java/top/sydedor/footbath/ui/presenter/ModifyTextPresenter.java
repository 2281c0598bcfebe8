/*
 * Ties ModifyTextMvpView to BasePresenter and adds no requests or state of its own.
 */
package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.ModifyTextMvpView;

public class ModifyTextPresenter extends BasePresenter<ModifyTextMvpView> {
}
