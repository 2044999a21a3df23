/*
 * Wires the fragment's three layout views into its fields. bind finds each one by resource id in
 * the given source and casts it to the field's type. unbind sets the same fields back to null, so
 * the fragment stops holding the views.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PharmacistFragment$$ViewBinder<T extends PharmacistFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView requires each id to be present in the inflated layout. The description
    // string names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = (LinearLayout) finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    target.f_doctors_recyclerview = (RecyclerView) finder.castView(view, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    target.f_doctors_refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // After this, every use of these three fields sees null until the next bind fills them again.
    target.root_view = null;
    target.f_doctors_recyclerview = null;
    target.f_doctors_refreshLayout = null;
  }
}
