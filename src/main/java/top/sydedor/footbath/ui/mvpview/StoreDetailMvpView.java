/*
 * View contract receiving a StoreDetail object and, through a separate callback, a list of Comment
 * entries.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.StoreDetail;
import top.sydedor.footbath.ui.base.MvpView;

public interface StoreDetailMvpView extends MvpView {
    void initStoreDetail(StoreDetail detail);

    void initComments(List<Comment> comments);
}
