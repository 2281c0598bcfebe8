/*
 * Loads a store's detail for caller-supplied coordinates and, separately, the store's comments,
 * each going to its own view method. The two requests are independent, and each runs on an IO
 * thread with delivery on the main thread. Both share the same error path, which shows the parsed
 * server message or a fixed fallback tip. Unlike MyStorePresenter, this class takes the location
 * from the caller instead of reading it from GenApplication.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.StoreDetail;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.StoreDetailMvpView;

public class StoreDetailPresenter extends BasePresenter<StoreDetailMvpView> {
    /**
     * storeId fills both of the first two arguments, and latitude and longitude are sent exactly
     * as passed in. The result goes to initStoreDetail.
     */
    public void fetchStoreDetail(int storeId, double latitude, double longitude){
        // 订阅
        Subscription subscription = AppService.getCoreHttpApi()
                .fetchStoreDetail(storeId,storeId,latitude,longitude)
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StoreDetail>() {
                    @Override
                    public void call(StoreDetail storeDetail) {
                        getMvpView().initStoreDetail(storeDetail);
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


    /**
     * Always sends the fixed values 0 and 10 after storeId, so repeated calls send identical
     * requests. Comments use getHttpApi, while the detail uses getCoreHttpApi.
     */
    public void fetchComments(int storeId){
        // 订阅
        Subscription subscription = AppService.getHttpApi().fetchComments(storeId,0,10)
                // 指定被观察者执行任务的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者在那个线程里执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        // The list is passed to initComments as received.
                        getMvpView().initComments(comments);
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
        // Each method adds its own subscription, so both stay cancellable through the base
        // presenter.
        mCompositeSubscription.add(subscription);
    }
}
