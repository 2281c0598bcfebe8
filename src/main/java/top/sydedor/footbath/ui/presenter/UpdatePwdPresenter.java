/*
 * Sends a password change for the current user and reports the outcome to the attached view. Each
 * method runs one request on the IO scheduler and delivers its result on the Android main thread.
 * It keeps the subscription in the presenter's composite so it can be cancelled together with the
 * others. Success calls updated() on the view, and failure shows a tip instead.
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
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UpdatePwdMvpView;

public class UpdatePwdPresenter extends BasePresenter<UpdatePwdMvpView> {

    /**
     * Changes the password through the general HTTP API. GenApplication.sUid is sent in both of
     * the first two parameters, read at call time. No progress state is shown while the request
     * runs.
     */
    public void updatePassword(String oldPwd, String password) {
        Subscription subscription = AppService.getHttpApi()
                .updatePassword(GenApplication.sUid, GenApplication.sUid, oldPwd, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().updated();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // A null or empty message shows nothing. If reading the error itself
                            // throws, the catch shows the fixed fallback tip instead.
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
     * Follows the same flow as updatePassword but goes to the store-password endpoint of the core
     * HTTP API. The view gets the same updated() callback, so the callback alone does not tell it
     * which change succeeded.
     */
    public void updateStorePassword(String oldPwd, String password) {
        Subscription subscription = AppService.getCoreHttpApi()
                .updateStorePassword(GenApplication.sUid, GenApplication.sUid, oldPwd, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().updated();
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
