/*
 * Binds OrderDetailActivity's nine TextView fields to the views with the same ids, and binds the
 * back button to back(), by implementing ButterKnife.ViewBinder. bind finds each view in source,
 * casts it to the field's type and stores it in the target. unbind sets the same nine fields back
 * to null and leaves the listener on img_back in place.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class OrderDetailActivity$$ViewBinder<T extends card.com.hukei.drugstore.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id must be present in source. findRequiredView fails and names the quoted field when a
    // view is missing, and castView fails when the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.oderNO, "field 'oderNO'");
    target.oderNO = finder.castView(view, R.id.oderNO, "field 'oderNO'");
    view = finder.findRequiredView(source, R.id.createDate, "field 'createDate'");
    target.createDate = finder.castView(view, R.id.createDate, "field 'createDate'");
    view = finder.findRequiredView(source, R.id.oderPrice, "field 'oderPrice'");
    target.oderPrice = finder.castView(view, R.id.oderPrice, "field 'oderPrice'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.mname, "field 'mname'");
    target.mname = finder.castView(view, R.id.mname, "field 'mname'");
    view = finder.findRequiredView(source, R.id.addr, "field 'addr'");
    target.addr = finder.castView(view, R.id.addr, "field 'addr'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    // The debounced listener drops a click that comes right after another, so a quick double tap
    // runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views. The order of these lines
    // does not matter.
    target.oderNO = null;
    target.createDate = null;
    target.oderPrice = null;
    target.describe = null;
    target.mname = null;
    target.addr = null;
    target.mobile = null;
    target.name = null;
    target.code = null;
  }
}
