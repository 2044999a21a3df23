/*
 * Binds StoreChargeActivity's root layout, title, balance and overdraft TextViews, tab strip and
 * ViewPager from source, and sends taps on img_back to back() through a debounced listener. unbind
 * clears those six fields.
 */
package card.com.hukei.drugstore.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

import com.flyco.tablayout.SlidingTabLayout;

public class StoreChargeActivity$$ViewBinder<T extends StoreChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_overdraft, "field 'tv_overdraft'");
    target.tv_overdraft = finder.castView(view, R.id.tv_overdraft, "field 'tv_overdraft'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    // castView casts to the field's declared type, here SlidingTabLayout, and fails if the layout
    // holds a different class.
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The view_pager id is stored in the field viewPager; the quoted text is what a missing view
    // or wrong type reports.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listener on img_back is not removed here.
    target.root_view = null;
    target.title = null;
    target.tv_balance = null;
    target.tv_overdraft = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
