/*
 * Copies the three views that ChargeRefundRecordFragment uses out of the inflated layout into its
 * fields, casting each one to its field's type. findRequiredView throws when an id is absent, so
 * the layout must hold all three.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChargeRefundRecordFragment$$ViewBinder<T extends ChargeRefundRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charge_refund_recyclerview, "field 'charge_recyclerview'");
    target.charge_recyclerview = (RecyclerView) finder.castView(view, R.id.charge_refund_recyclerview, "field 'charge_recyclerview'");
    view = finder.findRequiredView(source, R.id.charge_refund_refreshLayout, "field 'charge_refreshLayout'");
    target.charge_refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.charge_refund_refreshLayout, "field 'charge_refreshLayout'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = (ImageView) finder.castView(view, R.id.img_empty, "field 'img_empty'");
  }

  /**
   * Clears exactly the fields that bind sets, so the fragment holds no view once unbound. A field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.charge_recyclerview = null;
    target.charge_refreshLayout = null;
    target.img_empty = null;
  }
}
