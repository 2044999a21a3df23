/*
 * Connects the three view fields of RegulationsFragment to views in its layout and releases them
 * again. bind looks up each id in the source through the finder, which requires the view to exist,
 * and casts it to the field's type; unbind sets the same fields to null.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RegulationsFragment$$ViewBinder<T extends RegulationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for each of the three lookups.
    View view;
    view = finder.findRequiredView(source, R.id.re_regulation_recyclerView, "field 're_regulation_recyclerView'");
    target.re_regulation_recyclerView = finder.castView(view, R.id.re_regulation_recyclerView, "field 're_regulation_recyclerView'");
    view = finder.findRequiredView(source, R.id.regulation_refreshLayout, "field 'regulation_refreshLayout'");
    target.regulation_refreshLayout = finder.castView(view, R.id.regulation_refreshLayout, "field 'regulation_refreshLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  /**
   * Must clear exactly the fields that bind sets, so the fragment keeps no reference to the
   * released views.
   */
  @Override
  public void unbind(T target) {
    target.re_regulation_recyclerView = null;
    target.regulation_refreshLayout = null;
    target.webView = null;
  }
}
