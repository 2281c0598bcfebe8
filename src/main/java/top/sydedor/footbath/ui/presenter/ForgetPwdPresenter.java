/*
 * Drives an SMS verification flow: request a code for a phone number, then check the code the user
 * enters. A successful send starts the view's countdown and shows a sent notice. A successful
 * check passes the same phone and code on to nextStep. Both requests run on the io scheduler with
 * callbacks on the main thread. Failures share one handler shape.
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
import top.sydedor.footbath.ui.mvpview.ForgetPwdMvpView;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdMvpView> {
    public void fetchSMSCode(String phone) {
        // The fixed 1 after the phone number is sent with every code request from this presenter.
        Subscription subscription = AppService.getHttpApi().fetchSMSCode(phone, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves it stopped.
                        getMvpView().startSmsCount();
                        getMvpView().showTipMessage("验证码已发送，请注意查收");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * phone and code are final so the anonymous success callback can capture them and forward
     * exactly the values that were validated.
     */
    public void validateSMSCode(final String phone, final String code) {
        Subscription subscription = AppService.getHttpApi().validateSMSCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void nil) {
                        getMvpView().nextStep(phone, code);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in fetchSMSCode, an empty parsed message shows no tip, and a parsing
                        // failure shows the fixed generic one.
                        try {
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
