/*
 * Binds the current user to an inviter by invite code and reports the returned User to
 * MainMvpView.bindSuccess. The request runs on the IO scheduler, the callbacks on the main thread,
 * and the subscription is kept in mCompositeSubscription. It matches
 * InviteMePresenter.addMyUpLineCode except in how errors are handled.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.MainMvpView;
import top.sydedor.footbath.util.common.CommonUtil;

public class MainPresenter extends BasePresenter<MainMvpView> {

    public void addMyUpLineCode(String code) {
        Subscription subscription = AppService.getHttpApi().bindUpLineByCode(GenApplication.sUid,GenApplication.sUid,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        getMvpView().bindSuccess(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // When the server gives no message, a fixed failure toast is shown
                            // through CommonUtil instead of showing nothing as the other
                            // presenters do. A throw while parsing still falls back to the generic
                            // tip, and no progress indicator is touched.
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            } else {
                                CommonUtil.showToastTip("绑定失败！");
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);

    }
}
