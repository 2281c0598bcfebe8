/*
 * Submits a payment request for an order with a chosen pay type and passes the returned PayBean to
 * the view's pay method unchanged. The network work runs on an IO thread and the callbacks run on
 * the main thread. Errors show either the parsed server message or a fixed fallback tip.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.PayBean;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.PayTypeMvpView;

public class PayTypePresenter extends BasePresenter<PayTypeMvpView> {
    public void pay(int orderId, int payType) {
        // 订阅
        Subscription subscription = AppService.getHttpApi().pay(orderId,orderId,payType)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayBean>() {
                    @Override
                    public void call(PayBean payBean) {
                        getMvpView().pay(payBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMsg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // When the parsed message is null or empty, no tip is shown.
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
