/*
 * Supplies the profile screen with the current user's inviter (upline) and bound store.
 * fetchUpLineInfo calls initUpLineInfo whether the request succeeds or fails, passing either the
 * fetched User or a placeholder. bindStore reports a Store through bindStore or shows an error
 * tip. Both run on the IO scheduler, deliver on the main thread and keep their subscription in
 * mCompositeSubscription.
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
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.MineMvpView;

public class MinePresenter extends BasePresenter<MineMvpView> {

    public void fetchUpLineInfo() {
        Subscription subscription = AppService.getHttpApi().fetchUpLineInfo(GenApplication.sUid, GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        getMvpView().initUpLineInfo(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure is not shown as a message. Instead a User with id -1 is passed
                        // to the same view method, so the view gets one call either way and can
                        // tell failure apart only by that id; the error detail is dropped.
                        User user = new User();
                        user.setId(-1);
                        getMvpView().initUpLineInfo(user);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void bindStore() {
        // Unlike the other requests in these presenters, this endpoint takes sUid only once.
        Subscription subscription = AppService.getHttpApi().bindStore(GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Store>() {
                    @Override
                    public void call(Store store) {
                        getMvpView().bindStore(store);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
