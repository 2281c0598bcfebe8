/*
 * Fetches one order's detail for the current user, whose id comes from the static
 * GenApplication.sUid, and hands only the comment part to the view. The request runs on an IO
 * thread and the callbacks run on the main thread. Failures show the parsed server message or a
 * fixed fallback tip.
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
import top.sydedor.footbath.model.pojo.OrderDetail;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.OrderDetailMvpView;

public class OrderDetailPresenter extends  BasePresenter<OrderDetailMvpView> {
    public void fetchOrderDetail(int orderId){
        // 订阅
        Subscription subscription = AppService.getHttpApi().fetchOrderDetail(orderId,GenApplication.sUid)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        // Only getComment() reaches the view; the rest of the detail object is not
                        // passed on.
                        getMvpView().initComment(orderDetail.getComment());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMsg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // Blank messages are suppressed, and any exception from parsing falls
                            // through to the fixed tip below.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                getMvpView().showTipMessage(errorMsg);
                            }
                        }catch (Exception e){
                            getMvpView().showTipMessage("服务异常");
                        }

                    }
                });
        // Registered with the composite so the base presenter can cancel it with the rest.
        mCompositeSubscription.add(subscription);
    }
}
