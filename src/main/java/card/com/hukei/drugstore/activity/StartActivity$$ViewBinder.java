/*
 * Attaches a debounced click listener to the btn_go view that calls StartActivity.goon(); with no
 * bound fields, unbind has nothing to clear.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_go, "method 'goon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goon();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
