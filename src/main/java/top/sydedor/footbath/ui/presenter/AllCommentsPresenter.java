/*
 * Loads one page of a store's comments for a refreshable list view. The request runs on the io
 * scheduler, and the callbacks run on the Android main thread. On success the list goes to
 * loadComments. On failure a parsed error tip is shown instead. Both outcomes switch the refresh
 * indicator off first.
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
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.AllCommentsMvpView;

public class AllCommentsPresenter extends BasePresenter<AllCommentsMvpView> {
    /**
     * offset and limit are sent unchanged, so the caller tracks paging; e.g. offset 20 with limit
     * 10 asks for the third page of ten.
     */
    public void fetchComments(int storeId, int offset, int limit) {
        // Switched on before the request is built so the indicator covers the whole call.
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService.getHttpApi().fetchComments(storeId,offset,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        getMvpView().autoRefresh(false);
                        getMvpView().loadComments(comments);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getMvpView().autoRefresh(false);
                        // An empty parsed message shows no tip at all; if parsing itself throws, a
                        // fixed generic tip is shown instead.
                        try {
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        }catch (Exception e){
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        // Held in the inherited composite alongside the presenter's other subscriptions.
        mCompositeSubscription.add(subscription);
    }
}
