/*
 * Looks up the three views of the doctors screen in the given source and assigns them to the
 * fragment's fields. On unbind it nulls the same fields, so the fragment holds no view references
 * once its view is gone.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorsFragment$$ViewBinder<T extends DoctorsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the layout must contain root_view, the
    // doctor list and the refresh layout.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    target.f_doctors_recyclerview = finder.castView(view, R.id.f_doctors_recyclerview, "field 'f_doctors_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
    target.f_doctors_refreshLayout = finder.castView(view, R.id.f_doctors_refreshLayout, "field 'f_doctors_refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.root_view = null;
    target.f_doctors_recyclerview = null;
    target.f_doctors_refreshLayout = null;
  }
}
