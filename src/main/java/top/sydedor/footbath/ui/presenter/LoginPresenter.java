/*
 * Signs a user in either as a regular account through login or as a store through storeLogin, and
 * records who is logged in before navigating. On success it writes the role and id to preferences
 * and sets GenApplication.sUid, which the other presenters send with their requests, then moves to
 * the matching main screen. Both requests show a progress indicator before subscribing and hide it
 * in each callback. Work runs on the IO scheduler with results on the main thread, and
 * subscriptions are kept in mCompositeSubscription.
 */
package top.sydedor.footbath.ui.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.LoginMvpView;

public class LoginPresenter extends BasePresenter<LoginMvpView> {

    public void login(String phoneNum, String pswd,int roleType){
        getMvpView().autoProgress(true, null);
        // The device model from Build.MODEL is sent with the credentials and the caller's
        // roleType; the literal 0 is passed through as is.
        Subscription subscription = AppService.getHttpApi().login(phoneNum,pswd, 0, Build.MODEL,roleType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        getMvpView().autoProgress(false, null);
                        // Role and id come straight from the response User. Both are saved to
                        // preferences, and the static sUid is set, before startToMainActivity, so
                        // the next screen's requests already carry the new id.
                        AppService.getPreferencesHelper().saveConfig("role_type", user.getRole());
                        AppService.getPreferencesHelper().saveConfig("uid", user.getId());
                        GenApplication.sUid = user.getId();
                        // The full User is also cached through ModelHelper and logged as JSON; the
                        // store path does neither.
                        ModelHelper.cacheUser(user);
                        Log.d("FootBath", AppService.getGson().toJson(user));
                        getMvpView().startToMainActivity();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false,null);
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

    public void storeLogin(String phoneNum, String pswd){
        getMvpView().autoProgress(true, null);
        Subscription subscription = AppService.getCoreHttpApi().storeLogin(phoneNum,pswd, 0, Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Store>() {
                    @Override
                    public void call(Store store) {
                        getMvpView().autoProgress(false, null);
                        // The role is not read from the response here. The fixed value 4 goes into
                        // the static sRole_Type, and it must be assigned before the saveConfig
                        // call below, which reads it from that field.
                        GenApplication.sRole_Type = 4;
                        // Only the store's id is taken from the response; it replaces sUid, so
                        // later requests are made with the store's id.
                        GenApplication.sUid = store.getId();
                        AppService.getPreferencesHelper().saveConfig("role_type", GenApplication.sRole_Type);
                        AppService.getPreferencesHelper().saveConfig("uid", GenApplication.sUid);

                        getMvpView().startToStoreActivity();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false,null);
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
