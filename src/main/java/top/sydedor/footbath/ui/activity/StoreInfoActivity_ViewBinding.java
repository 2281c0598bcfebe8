/*
 * Connects StoreInfoActivity's view fields to the views under a given layout root and clears them
 * again. The constructor fills each field from source by id; unbind sets each one back to null and
 * drops the activity reference. After that a further unbind throws, so one instance serves one
 * bind and one unbind.
 */
package top.sydedor.footbath.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import top.sydedor.footbath.R;

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, marking the bindings as cleared.
   */
  protected T target;

  /**
   * Marked for the UI thread; every lookup is required and cast to the field's declared type.
   */
  @UiThread
  public StoreInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Title and toolbar are looked up first; order does not matter since each lookup is
    // independent.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txtStoreName'", TextView.class);
    target.rlStoreName = Utils.findRequiredViewAsType(source, R.id.rl_store_name, "field 'rlStoreName'", RelativeLayout.class);
    target.txtStoreDesc = Utils.findRequiredViewAsType(source, R.id.txt_store_desc, "field 'txtStoreDesc'", TextView.class);
    target.rlStoreDesc = Utils.findRequiredViewAsType(source, R.id.rl_store_desc, "field 'rlStoreDesc'", RelativeLayout.class);
    target.txtStorePhone = Utils.findRequiredViewAsType(source, R.id.txt_store_phone, "field 'txtStorePhone'", TextView.class);
    target.rlStorePhone = Utils.findRequiredViewAsType(source, R.id.rl_store_phone, "field 'rlStorePhone'", RelativeLayout.class);
    target.imgStoreQrcode = Utils.findRequiredViewAsType(source, R.id.img_store_qrcode, "field 'imgStoreQrcode'", ImageView.class);
    target.rlStoreQrcode = Utils.findRequiredViewAsType(source, R.id.rl_store_qrcode, "field 'rlStoreQrcode'", RelativeLayout.class);
    // The cover is cast to CircleImageView, matching the field's type in the activity.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", CircleImageView.class);
    // The three arrow images are bound as plain ImageView.
    target.unArrow3 = Utils.findRequiredViewAsType(source, R.id.un_arrow_3, "field 'unArrow3'", ImageView.class);
    target.unArrow4 = Utils.findRequiredViewAsType(source, R.id.un_arrow_4, "field 'unArrow4'", ImageView.class);
    target.unArrow5 = Utils.findRequiredViewAsType(source, R.id.un_arrow_5, "field 'unArrow5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing work on the same reference.
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is set back to null so the activity no longer keeps the
    // views.
    target.txtTitle = null;
    target.toolbar = null;
    target.txtStoreName = null;
    target.rlStoreName = null;
    target.txtStoreDesc = null;
    target.rlStoreDesc = null;
    target.txtStorePhone = null;
    target.rlStorePhone = null;
    target.imgStoreQrcode = null;
    target.rlStoreQrcode = null;
    target.imgCover = null;
    target.unArrow3 = null;
    target.unArrow4 = null;
    target.unArrow5 = null;

    // Cleared last, so any later unbind hits the check above.
    this.target = null;
  }
}
