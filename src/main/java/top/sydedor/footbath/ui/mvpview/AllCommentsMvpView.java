/*
 * View contract receiving a list of Comment objects and an on/off flag for automatic refresh.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.ui.base.MvpView;

public interface AllCommentsMvpView extends MvpView {
    void loadComments(List<Comment> comments);

    void autoRefresh(boolean isAuto);

}
