/*
 * Drives sign-up in two steps: first requesting an SMS code for a phone number, then registering
 * with that code, a password and an invite code. A successful registration caches the returned
 * user, writes its id into the static GenApplication.sUid that other presenters read for their
 * requests, and then moves to the main screen. Both calls run on an IO thread with callbacks on
 * the main thread. Both show the parsed server error or a fixed fallback tip.
 */
package top.sydedor.footbath.ui.presenter;

import android.os.Build;
import android.text.TextUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.RegisterMvpView;

public class RegisterPresenter extends BasePresenter<RegisterMvpView> {
    // 获取验证码
    public void fetchSMSCode(String phone) {
        // 订阅
        Subscription subscription = AppService.getHttpApi()
                // 发送请求
                .fetchSMSCode(phone, 0)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().showTipMessage("验证码已发送，请注意查收");
                        // The countdown starts only on success, so a failed send leaves the resend
                        // timer idle and the user can ask again at once.
                        getMvpView().startSMSCodeTimer();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMessage = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(errorMessage)) {
                                getMvpView().showTipMessage(errorMessage);
                            }
                        }catch (Exception e){
                            getMvpView().showTipMessage("服务异常");
                        }

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    // 注册
    public void register(String userPhone, String code, String pwd, String confirmPwd, String inviteCode) {
        // 弹出加载条
        getMvpView().autoProgress(true, null);
        Subscription subscription = AppService.getHttpApi()
                .register(userPhone, code, pwd, Build.MODEL, 0,inviteCode)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // Progress is hidden before caching and navigation, so the indicator is
                        // not left over the next screen.
                        getMvpView().autoProgress(false, null);
                        ModelHelper.cacheUser(user);
                        // 保存缓存到单例
                        GenApplication.sUid = user.getId();
                        getMvpView().startToMainActivity();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // On failure the indicator is hidden first, before any message is
                            // shown.
                            getMvpView().autoProgress(false, null);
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
