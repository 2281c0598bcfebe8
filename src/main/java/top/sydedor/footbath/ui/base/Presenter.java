package top.sydedor.footbath.ui.base;

/**
 * Mvp 模式的连接器
 */
public interface Presenter<G extends MvpView> {

    /**
     * 建立的presenter与view之间的联系
     *
     * @param mvpView mvpView的具体实现类
     */
    void attachView(G mvpView);

    /**
     * 释放presenter与view之间的联系
     */
    void detachView();
}
