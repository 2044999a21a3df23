/*
 * Connects PharmacistSelectFragment to its layout through ButterKnife. bind looks up four required
 * views in source and casts each into the matching field of target. It also gives tv_close a click
 * listener that calls target.close(). unbind sets the same four fields back to null.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PharmacistSelectFragment$$ViewBinder<T extends PharmacistSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. findRequiredView fails with the quoted description if
    // the id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    target.f_doctors_recyclerview = finder.castView(view, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    target.f_doctors_refreshLayout = finder.castView(view, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'close'");
    target.tv_close = finder.castView(view, R.id.tv_close, "field 'tv_close'");
    // The DebouncingOnClickListener passes taps on to close(), so the fragment's @OnClick method
    // runs without code of its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views of a layout that has been torn
    // down.
    target.root_view = null;
    target.f_doctors_recyclerview = null;
    target.f_doctors_refreshLayout = null;
    target.tv_close = null;
  }
}
