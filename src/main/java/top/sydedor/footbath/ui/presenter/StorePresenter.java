/*
 * Loads the trade summary for the store tied to the current user, reading the id and coordinates
 * from the static GenApplication fields, and passes it to initStoreTrade. The request runs on an
 * IO thread and the callbacks run on the main thread. Errors show the parsed server message or a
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
import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.StoreMvpView;

public class StorePresenter extends BasePresenter<StoreMvpView> {
    public void fetchStoreTrad(){
        // 订阅
        Subscription subscription = AppService.getCoreHttpApi()
                .fetchStoreTrade(GenApplication.sUid,GenApplication.sUid,GenApplication.sLatitude,GenApplication.sLongitude)
                .observeOn(AndroidSchedulers.mainThread())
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
                            // Nothing is shown when the parsed message is null or empty.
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
