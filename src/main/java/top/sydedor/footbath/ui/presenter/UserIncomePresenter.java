/*
 * Fetches the current user's income wallet on the IO scheduler and passes it to the view's
 * initWallet on the main thread. The subscription joins the presenter's composite. On failure the
 * server's message is shown as a tip, or a fixed fallback when it can't be parsed, and initWallet
 * is not called.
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
import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UserIncomeMvpView;

public class UserIncomePresenter extends BasePresenter<UserIncomeMvpView> {
    /**
     * No progress state is toggled. A second call before the first returns starts another request,
     * and each result reaches initWallet.
     */
    public void fetchWallet() {
        Subscription subscription = AppService
                .getHttpApi()
                .fetchIncomeWallet(GenApplication.sUid, GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Income>() {
                    @Override
                    public void call(Income income) {
                        getMvpView().initWallet(income);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
