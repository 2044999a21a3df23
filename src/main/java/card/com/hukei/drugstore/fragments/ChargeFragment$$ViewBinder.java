/*
 * Copies three views from the inflated layout into ChargeFragment's package-visible fields, and
 * clears them again. bind looks each one up by id with findRequiredView, which fails when the id
 * is absent, then casts it to the field's type. The quoted string names the field in that failure
 * message, and unbind sets the same three fields back to null.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChargeFragment$$ViewBinder<T extends ChargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charge_recyclerview, "field 'charge_recyclerview'");
    target.charge_recyclerview = finder.castView(view, R.id.charge_recyclerview, "field 'charge_recyclerview'");
    view = finder.findRequiredView(source, R.id.charge_refreshLayout, "field 'charge_refreshLayout'");
    target.charge_refreshLayout = finder.castView(view, R.id.charge_refreshLayout, "field 'charge_refreshLayout'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = finder.castView(view, R.id.img_empty, "field 'img_empty'");
  }

  @Override
  public void unbind(T target) {
    target.charge_recyclerview = null;
    target.charge_refreshLayout = null;
    target.img_empty = null;
  }
}
