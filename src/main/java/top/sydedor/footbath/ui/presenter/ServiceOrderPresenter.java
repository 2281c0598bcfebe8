/*
 * Loads the current user's service orders into a refreshable list, filtered by status and range
 * type and paged by offset and limit. The refresh indicator is switched on before the request and
 * off again in both the success and the failure path. The user id comes from the static
 * GenApplication.sUid, which RegisterPresenter sets.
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
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.ServiceOrderMvpView;

public class ServiceOrderPresenter extends  BasePresenter<ServiceOrderMvpView> {
    public void fetchServiceOrders(int status, int rangeType, int offset, int limit) {
        // 开启下拉刷新
        getMvpView().autoRefresh(true);
        // 订阅
        Subscription subscription = AppService.getHttpApi()
                .fetchServiceOrders(GenApplication.sUid, status, rangeType, offset, limit)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ServiceOrder>>() {
                    @Override
                    public void call(List<ServiceOrder> serviceOrders) {
                        // The indicator stops before the list is handed to refreshOrderList
                        // unchanged.
                        getMvpView().autoRefresh(false);
                        getMvpView().refreshOrderList(serviceOrders);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // Clearing the indicator before the message means a failure does not
                            // leave the spinner running.
                            getMvpView().autoRefresh(false);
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
