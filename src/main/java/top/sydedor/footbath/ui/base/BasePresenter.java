/*
 * Holds the attached view and a CompositeSubscription that collects request subscriptions.
 * detachView clears the view and unsubscribes every collected subscription at once. getMvpView
 * then returns null until the next attachView.
 */
package top.sydedor.footbath.ui.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有 view，请求的订阅放进 mCompositeSubscription，detach 时一并取消
 */
public abstract class BasePresenter<G extends MvpView> implements Presenter<G> {

    private G mMvpView;

    protected CompositeSubscription mCompositeSubscription;

    @Override
    public void attachView(G mvpView) {
        mMvpView = mvpView;
        // 退订后的 CompositeSubscription 不能再用，每次 attach 重新创建
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        mMvpView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public G getMvpView() {
        return mMvpView;
    }
}
