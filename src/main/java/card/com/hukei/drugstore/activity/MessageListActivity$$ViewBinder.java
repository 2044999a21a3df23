/*
 * Binds MessageListActivity's list, refresh layout and empty image to the fields of the same
 * names, and binds the back button to back(), by implementing ButterKnife.ViewBinder. bind looks
 * up each view by id in source, casts it to the field's type and stores it. unbind sets those
 * three fields back to null.
 */
package card.com.hukei.drugstore.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListActivity$$ViewBinder<T extends card.com.hukei.drugstore.activity.MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field when the layout lacks this id, so every id
    // here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.f_message_recyclerview, "field 'f_message_recyclerview'");
    target.f_message_recyclerview = finder.castView(view, R.id.f_message_recyclerview, "field 'f_message_recyclerview'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = finder.castView(view, R.id.img_empty, "field 'img_empty'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    // DebouncingOnClickListener drops a second click that comes right after the first, so a quick
    // double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener stays set on img_back.
    target.f_message_recyclerview = null;
    target.refreshLayout = null;
    target.img_empty = null;
  }
}
