/*
 * Binds the prescription screen's views into PrescriptionFragment fields and wires its click
 * handlers, using ButterKnife's Finder to look each view up by id in the given source. bind fills
 * nine fields and attaches five debounced click listeners that call the fragment's methods. unbind
 * clears the same nine fields.
 */
package card.com.hukei.drugstore.fragments;

import android.view.View;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

public class PrescriptionFragment$$ViewBinder<T extends card.com.hukei.drugstore.fragments.PrescriptionFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error naming the quoted field or method when the layout
   * lacks that id. castView fails when the view is not of the field's type. So the layout and the
   * fragment's fields must match before the screen can show.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.f_check_recyclerview, "field 'f_check_recyclerview'");
    target.f_check_recyclerview = finder.castView(view, R.id.f_check_recyclerview, "field 'f_check_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_check_refreshLayout, "field 'f_check_refreshLayout'");
    target.f_check_refreshLayout = finder.castView(view, R.id.f_check_refreshLayout, "field 'f_check_refreshLayout'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = finder.castView(view, R.id.img_empty, "field 'img_empty'");
    // This view is both stored and clickable: the listener goes on the same View just assigned to
    // the field. The debouncing listener ignores repeat clicks in quick succession, so a double
    // tap opens the date window once.
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'chooseDateStart'");
    target.tv_start_date = finder.castView(view, R.id.tv_start_date, "field 'tv_start_date'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseDateStart();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'chooseDateEnd'");
    target.tv_end_date = finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseDateEnd();
        }
      });
    // The clear icons bind to handler methods that carry the same names as their fields.
    view = finder.findRequiredView(source, R.id.img_clear_start, "field 'img_clear_start' and method 'img_clear_start'");
    target.img_clear_start = finder.castView(view, R.id.img_clear_start, "field 'img_clear_start'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.img_clear_start();
        }
      });
    view = finder.findRequiredView(source, R.id.img_clear_end, "field 'img_clear_end' and method 'img_clear_end'");
    target.img_clear_end = finder.castView(view, R.id.img_clear_end, "field 'img_clear_end'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.img_clear_end();
        }
      });
    // The search button is looked up only to attach its listener; the fragment keeps no field for
    // it.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searChFun'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searChFun();
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.f_check_recyclerview = null;
    target.f_check_refreshLayout = null;
    target.root_view = null;
    target.edt_search = null;
    target.img_empty = null;
    target.tv_start_date = null;
    target.tv_end_date = null;
    target.img_clear_start = null;
    target.img_clear_end = null;
  }
}
