/*
 * Binds the current user to an inviter (upline), found either by phone number or by invite code,
 * and reports the returned User to InviteMeMvpView.bindSuccess. The two methods differ only in the
 * endpoint and the key they send. Each subscribes on the IO scheduler, observes on the main thread
 * and stores its subscription in mCompositeSubscription. On failure each hides the progress
 * indicator and shows the parsed server message, or a fixed fallback text when handling the error
 * throws.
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
import top.sydedor.footbath.ui.mvpview.InviteMeMvpView;

public class InviteMePresenter extends BasePresenter<InviteMeMvpView> {

    public void addMyUpLinePhone(String phone) {
        // The phone string is sent as given. No format or empty check happens here, so any
        // validation is left to the caller or the server.
        Subscription subscription = AppService.getHttpApi().bindUpLineByPhone(GenApplication.sUid,GenApplication.sUid,phone)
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
                            // The progress indicator is hidden only on this failure path; the
                            // success path calls bindSuccess directly without touching it.
                            getMvpView().autoProgress(false,null);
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

    public void addMyUpLineCode(String code) {
        // Same request shape as addMyUpLinePhone, with the invite code in place of the phone
        // number.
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
                            getMvpView().autoProgress(false,null);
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
