/*
 * Edits the current user's profile, optionally with a new avatar image. An avatar change takes
 * three steps: fetch an upload token, upload the local file under a generated key, then send the
 * profile with its avatar set to the uploaded file's URL. That last step uses the same update as a
 * plain edit. Server requests run on the IO scheduler with results on the main thread and join the
 * presenter's composite.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.QnToken;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UserInfoMvpView;

public class UserInfoPresenter extends BasePresenter<UserInfoMvpView> {

    /**
     * Sends nickname, intro, gender and avatar from user in one call, so unchanged fields are sent
     * as they stand. Progress is shown first and hidden on either outcome, and only success calls
     * updateSucceed.
     */
    public void updateUserProfile(User user) {
        getMvpView().autoProgress(true, null);
        Subscription subscription = AppService
                .getHttpApi()
                .updateUserProfile(GenApplication.sUid,
                        GenApplication.sUid,
                        user.getNickname(),
                        user.getIntro(),
                        user.getGender(),
                        user.getAvatar())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().autoProgress(false, null);
                        getMvpView().updateSucceed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false, null);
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

    /**
     * Entry point for an avatar change. path is the local image file, and user is the profile sent
     * once the upload finishes. The token's domain and token value are passed to uploadImage from
     * the main thread.
     */
    public void tokenAndUpload(final String path, final User user) {
        Subscription subscription = AppService
                .getHttpApi()
                .fetchQnToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QnToken>() {
                    @Override
                    public void call(QnToken qnToken) {
                        uploadImage(path, user, qnToken.getDomain(), qnToken.getToken());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // without an upload token there is no upload: the tip says why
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

    /**
     * The upload reports through the library's completion handler rather than Rx, so it is not
     * added to the composite subscription.
     */
    private void uploadImage(final String path, final User user,
                             final String domain, String token) {
        // The key is the folder prefix plus the current time in milliseconds. For example, at
        // 1700000000123 it becomes "FootBath/1700000000123.jpg".
        final String picKey = "FootBath/" + System.currentTimeMillis() + ".jpg";
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, picKey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload leaves the profile as it is.
                        if (!info.isOK()) {
                            getMvpView().showTipMessage("头像上传失败");
                            return;
                        }
                        // The URL joins the token's domain and the key the handler reports. Domain
                        // "d" and key "FootBath/5.jpg" give "d/FootBath/5.jpg".
                        String url = domain + "/" + key;
                        Log.d("FootBath", "avatar url :" + url);
                        // user is changed in place before it is sent, so the caller's object also
                        // holds the new avatar URL afterwards.
                        user.setAvatar(url);
                        updateUserProfile(user);
                    }
                }, null);
    }
}
