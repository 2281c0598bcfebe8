/*
 * Loads the hand workers of one store over HTTP off the main thread and hands the list, or an
 * error tip, to the attached view on the main thread. The request is built, scheduled and
 * subscribed in one chain, and its subscription is kept in the presenter's mCompositeSubscription.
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
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.WorkerManageMvpView;

public class WorkerManagerPresenter extends BasePresenter<WorkerManageMvpView> {

    public void fetchHandworkers(int storeId){
        // storeId is passed as both arguments of fetchHandWorkers; work runs on the io scheduler
        // and both callbacks run on the Android main thread, so they can touch the view directly.
        Subscription subscription = AppService.getCoreHttpApi()
                .fetchHandWorkers(storeId , storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SimpleHandWorker>>() {
                    @Override
                    public void call(List<SimpleHandWorker> simpleHandWorkers) {
                        getMvpView().initHandWorkers(simpleHandWorkers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // The message is shown only when it is non-empty; any exception from
                            // parsing the error or reading its message falls through to a fixed
                            // fallback tip instead.
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        // Keeping the subscription in mCompositeSubscription ties it to the presenter together
        // with its other subscriptions.
        mCompositeSubscription.add(subscription);
    }

}
