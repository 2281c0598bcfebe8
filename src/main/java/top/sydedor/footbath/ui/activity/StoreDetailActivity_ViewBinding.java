/*
 * Connects StoreDetailActivity's view fields to the views under a given layout root and later
 * clears them. The constructor looks up every field by id in source; unbind sets the same fields
 * to null so the activity stops holding those views. unbind works once: it clears target, and a
 * second call throws.
 */
package top.sydedor.footbath.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.sydedor.footbath.R;
import top.sydedor.footbath.ui.widget.SquareImageView;
import top.sydedor.footbath.ui.widget.VerticalScrollRecyclerView;

public class StoreDetailActivity_ViewBinding<T extends StoreDetailActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public StoreDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup is a required one and casts the found view to the field's declared class.
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_toolBar, "field 'llToolBar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", VerticalScrollRecyclerView.class);
    // The mask and status bar holder fields are plain View, so they use the untyped lookup.
    target.viewBackMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewBackMask'");
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.viewStatusBarHolder = Utils.findRequiredView(source, R.id.view_statusBar_holder, "field 'viewStatusBarHolder'");
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", SquareImageView.class);
    target.unLine1 = Utils.findRequiredViewAsType(source, R.id.un_line_1, "field 'unLine1'", TextView.class);
    target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", SquareImageView.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rlContact'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeating unbind throws IllegalStateException instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field filled in the constructor is cleared here.
    target.llToolBar = null;
    target.recyclerView = null;
    target.viewBackMask = null;
    target.flBack = null;
    target.viewStatusBarHolder = null;
    target.imgCall = null;
    target.unLine1 = null;
    target.imgGuide = null;
    target.rlContact = null;

    this.target = null;
  }
}
