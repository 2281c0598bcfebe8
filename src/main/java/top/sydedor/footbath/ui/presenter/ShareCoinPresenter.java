/*
 * Sends coins from the current user, whose id comes from GenApplication.sUid, to the account
 * behind a phone number, and notifies the view on success. The request runs on an IO thread and
 * the view's callbacks run on the main thread. Failures show the parsed server message or a fixed
 * fallback tip.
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
import top.sydedor.footbath.ui.mvpview.ShareCoinMvpView;

public class ShareCoinPresenter extends  BasePresenter<ShareCoinMvpView> {
    public void shareCoins(String userPhone){
        // 订阅
        Subscription subscription = AppService.getHttpApi().shareCoins(GenApplication.sUid,GenApplication.sUid,userPhone)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // onSucceed receives no data from the response.
                        getMvpView().onSucceed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMsg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // Shown only when the parsed message is non-empty; a parsing
                                // exception leads to the fixed tip instead.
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
