/*
 * Binds the order number, the two price views and the goods list into fields. Debounced clicks on
 * img_back go to back, and clicks on verify go to verify. unbind clears only the four fields,
 * since the two buttons are held only by their listeners.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class QRCodeOrderResultActivity$$ViewBinder<T extends QRCodeOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderSn, "field 'orderSn'");
    target.orderSn = finder.castView(view, R.id.orderSn, "field 'orderSn'");
    view = finder.findRequiredView(source, R.id.orderPrice, "field 'orderPrice'");
    target.orderPrice = finder.castView(view, R.id.orderPrice, "field 'orderPrice'");
    view = finder.findRequiredView(source, R.id.actualPrice, "field 'actualPrice'");
    target.actualPrice = finder.castView(view, R.id.actualPrice, "field 'actualPrice'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    // verify is bound only for its click. The debounced listener drops taps that come in quick
    // succession, so one press sends one confirm request.
    view = finder.findRequiredView(source, R.id.verify, "method 'verify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.verify();
      }
    });
  }

  @Override public void unbind(T target) {
    target.orderSn = null;
    target.orderPrice = null;
    target.actualPrice = null;
    target.recyclerview = null;
  }
}
