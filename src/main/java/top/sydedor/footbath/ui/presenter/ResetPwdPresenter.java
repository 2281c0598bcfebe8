/*
 * Sends a password reset with the phone number, SMS code and new password, and tells the view when
 * it succeeds. No progress indicator is shown. Work runs on an IO thread and callbacks run on the
 * main thread. A failure surfaces as the parsed server message or a fixed fallback tip.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.ResetPwdMvpView;

public class ResetPwdPresenter extends  BasePresenter<ResetPwdMvpView> {
    /**
     * Values are sent as given; any checks on them must happen before this call.
     */
    public void retrievePassword(String userPhone, String code, String pwd) {
        // 订阅
        Subscription subscription = AppService.getHttpApi().retrievePassword(userPhone, code, pwd)
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // retrieveSucceed carries no data and is the only success signal.
                        getMvpView().retrieveSucceed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMsg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                getMvpView().showTipMessage(errorMsg);
                            }
                        }catch (Exception e){
                            getMvpView().showTipMessage("服务异常");
                        }

                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
