/*
 * Binds the scanner view into mZXingView in bind and nulls it in unbind. The screen has no click
 * handlers to wire.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

public class QRCBarCodeScanActivity$$ViewBinder<T extends QRCBarCodeScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mZXingView'");
    target.mZXingView = finder.castView(view, R.id.zxingview, "field 'mZXingView'");
  }

  @Override public void unbind(T target) {
    target.mZXingView = null;
  }
}
