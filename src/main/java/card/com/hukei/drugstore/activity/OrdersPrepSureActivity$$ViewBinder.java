/*
 * Wires the sales summary screen's views and click handlers. bind looks up each required view by
 * id and casts it into the matching field of the target. It also attaches debounced click
 * listeners that forward to startTime, endTimeFun and back. unbind nulls the same six fields so
 * the target no longer holds the views. bind must run before the activity touches any of these
 * fields.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class OrdersPrepSureActivity$$ViewBinder<T extends OrdersPrepSureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the given description, when the id is missing from the inflated
    // layout, so removing any of these ids from the layout breaks binding.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    // This view is both a field and a click target, so its listener is attached here before the
    // local view variable is reused for the next id.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'startTime'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.startTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'endTimeFun'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.endTimeFun();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // img_back is bound only for its click, so it gets no field and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.root_view = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.title = null;
  }
}
