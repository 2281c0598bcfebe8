/*
 * Submits cash withdrawals for the current id from three kinds of account: the user's own, a
 * worker's and a store's. Each method sends the account, holder name and amount through the
 * general HTTP API on the IO scheduler. It reports success on the main thread through the shared
 * withdrawSucceed() callback and keeps its subscription in the presenter's composite. Failures
 * show the server's message as a tip, or a fixed fallback if it can't be read.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.WithdrawMvpView;

public class WithdrawPresenter extends BasePresenter<WithdrawMvpView> {
    /**
     * money is passed on unchanged, with no check here for zero, negative values or scale. Any
     * rejection comes back only as an error tip.
     */
    public void withdraw(String account, String name, BigDecimal money) {
        Subscription subscription = AppService
                .getHttpApi()
                .withdraw(GenApplication.sUid, account, name, money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only success reaches the view here, and no progress state is toggled
                        // around the request.
                        getMvpView().withdrawSucceed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // An empty message leaves the failure silent. The view gets no other
                            // signal that the withdrawal did not go through.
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

    /**
     * Has the same request shape as withdraw but goes to the worker endpoint. The view cannot tell
     * from the callback which kind of withdrawal succeeded.
     */
    public void workerWithdraw(String account, String name, BigDecimal money) {
        Subscription subscription = AppService
                .getHttpApi()
                .workerWithdraw(GenApplication.sUid, account, name, money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().withdrawSucceed();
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

    /**
     * Unlike the other two methods, this one sends sUid a second time as the last argument, after
     * the amount.
     */
    public void storeWithdraw(String account, String name, BigDecimal money) {
        Subscription subscription = AppService
                .getHttpApi()
                .storeWithdraw(GenApplication.sUid, account, name, money, GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().withdrawSucceed();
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
