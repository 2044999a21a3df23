/*
 * Binds the home screen's root layout to the fragment and routes taps on four menu entries to
 * doctorsFun, inquiryFun, recipeFun and pharmacistFun. Only root_view is a field, so unbind clears
 * just that, and the listeners stay on the views.
 */
package card.com.hukei.drugstore.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.ll_home_doctors, "method 'doctorsFun'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, which keeps a fast double tap from running doctorsFun twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doctorsFun();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_inquiry, "method 'inquiryFun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.inquiryFun();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_recipe, "method 'recipeFun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.recipeFun();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_pharmacist, "method 'pharmacistFun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pharmacistFun();
      }
    });
  }

  @Override public void unbind(T target) {
    target.root_view = null;
  }
}
