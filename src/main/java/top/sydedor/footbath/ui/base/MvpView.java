package top.sydedor.footbath.ui.base;

/**
 * Mvp 模式的view层
 */
public interface MvpView {

    /**
     * 显示活动加载的进度
     *
     * @param show   显示 true 或隐藏 false
     * @param notice 加载时显示的信息
     */
    void autoProgress(boolean show, String notice);

    /**
     * 显示一条提示信息
     *
     * @param message 提示的内容
     */
    void showTipMessage(String message);

}
