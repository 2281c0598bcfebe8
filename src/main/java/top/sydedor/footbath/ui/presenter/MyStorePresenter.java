/*
 * Loads one store's trade summary and its service order list for a store screen, each through its
 * own HTTP call that runs on an IO thread and delivers results on the Android main thread. Both
 * methods share one error path: it shows the message parsed from the failure, or a fixed fallback
 * tip if parsing or showing throws. Each subscription is added to the base presenter's composite
 * subscription. The two requests are independent, so they can be started in either order and may
 * finish in any order.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.MyStoreMvpView;

public class MyStorePresenter extends  BasePresenter<MyStoreMvpView> {
    /**
     * Sends storeId as both of the first two arguments, plus the latitude and longitude held in
     * the static GenApplication fields, so the result depends on whatever location was last stored
     * there. The returned trade object goes straight to initStoreTrade.
     */
    public void fetchStoreTrad(int storeId){
        // 订阅
       Subscription subscription = AppService.getCoreHttpApi()
                .fetchStoreTrade(storeId, storeId, GenApplication.sLatitude, GenApplication.sLongitude)
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StoreTrade>() {
                    @Override
                    public void call(StoreTrade storeTrade) {
                        getMvpView().initStoreTrade(storeTrade);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String errorMsg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // A null or empty message produces no tip at all, so such a failure
                            // passes without feedback.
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

    /**
     * Combines the static GenApplication.sUid with the given store id, range type and paging
     * values. The list goes to initOrderList as received, and no refresh indicator is shown.
     */
    public void fetchStoreOrders(int storeId,int rangeType,int offset,int limit){
        // 订阅
        Subscription subscription = AppService.getHttpApi()
                .fetchStoreServiceOrders(GenApplication.sUid,storeId,rangeType,offset,limit)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ServiceOrder>>() {
                    @Override
                    public void call(List<ServiceOrder> serviceOrders) {
                        getMvpView().initOrderList(serviceOrders);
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
        // Adding to the composite lets the base presenter cancel this request together with the
        // others.
        mCompositeSubscription.add(subscription);
    }
}
