/*
 * Connects MainNewActivity's views to its fields and click methods through Butter Knife's Finder.
 * bind looks up each required view in source by ID and casts three of them into recyclerView,
 * title and ll_root. It gives four others DebouncingOnClickListeners that call msgClick,
 * QRCodeOrderScan, statClick and logout on the target. unbind clears the three fields only, and
 * the click listeners stay attached to their views.
 */
package card.com.hukei.drugstore.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class MainNewActivity$$ViewBinder<T extends MainNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    // The click views are not stored on the target; each anonymous listener holds target, so the
    // method runs on the activity that was bound.
    view = finder.findRequiredView(source, R.id.tv_msg, "method 'msgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.msgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_scan, "method 'QRCodeOrderScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.QRCodeOrderScan();
      }
    });
    view = finder.findRequiredView(source, R.id.img_stat, "method 'statClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.statClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  /**
   * Only the three view fields are cleared here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.title = null;
    target.ll_root = null;
  }
}
