/*
 * Binds InquiryFragment's four view fields and its search click handler: bind looks up each view
 * by id in the source and casts it into the target's field, and unbind sets those fields back to
 * null.
 */
package card.com.hukei.drugstore.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class InquiryFragment$$ViewBinder<T extends InquiryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id with an error that names the quoted field, and
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.f_inquiry_recyclerview, "field 'f_inquiry_recyclerview'");
    target.f_inquiry_recyclerview = finder.castView(view, R.id.f_inquiry_recyclerview, "field 'f_inquiry_recyclerview'");
    view = finder.findRequiredView(source, R.id.f_inquiry_refreshLayout, "field 'f_inquiry_refreshLayout'");
    target.f_inquiry_refreshLayout = finder.castView(view, R.id.f_inquiry_refreshLayout, "field 'f_inquiry_refreshLayout'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = finder.castView(view, R.id.img_empty, "field 'img_empty'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searChFun'");
    // The debouncing listener ignores clicks that follow an accepted one too closely, so a quick
    // double tap runs searChFun once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searChFun();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.f_inquiry_recyclerview = null;
    target.f_inquiry_refreshLayout = null;
    target.edt_search = null;
    target.img_empty = null;
  }
}
