/*
 * Copies three views from the inflated layout into ChargeRecordFragment's fields and clears them
 * again. The list and refresh layout are found by the charge_record_ ids but stored in fields
 * named charge_recyclerview and charge_refreshLayout, and those field names are what the quoted
 * strings carry into findRequiredView's failure message. castView casts each found view to its
 * field's type, and unbind sets all three fields to null.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChargeRecordFragment$$ViewBinder<T extends ChargeRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charge_record_recyclerview, "field 'charge_recyclerview'");
    target.charge_recyclerview = finder.castView(view, R.id.charge_record_recyclerview, "field 'charge_recyclerview'");
    view = finder.findRequiredView(source, R.id.charge_record_refreshLayout, "field 'charge_refreshLayout'");
    target.charge_refreshLayout = finder.castView(view, R.id.charge_record_refreshLayout, "field 'charge_refreshLayout'");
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
