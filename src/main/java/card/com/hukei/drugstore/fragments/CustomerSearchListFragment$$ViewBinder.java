/*
 * Wires CustomerSearchListFragment to its layout: five views are copied into its fields, the close
 * text is made to call close() and the search button to call search(). Both clicks go through
 * ButterKnife's DebouncingOnClickListener, which ignores clicks that follow too closely on an
 * earlier one.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerSearchListFragment$$ViewBinder<T extends CustomerSearchListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = (LinearLayout) finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    target.f_doctors_recyclerview = (RecyclerView) finder.castView(view, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    target.f_doctors_refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    // tv_close is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'close'");
    target.tv_close = (TextView) finder.castView(view, R.id.tv_close, "field 'tv_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = (EditText) finder.castView(view, R.id.edt_search, "field 'edt_search'");
    // tv_search gets only a listener and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
  }

  /**
   * Drops the five view references; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.root_view = null;
    target.f_doctors_recyclerview = null;
    target.f_doctors_refreshLayout = null;
    target.tv_close = null;
    target.edt_search = null;
  }
}
