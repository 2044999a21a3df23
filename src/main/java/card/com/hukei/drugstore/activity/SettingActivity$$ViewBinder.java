/*
 * Wires SettingActivity's seven TextView fields and three click handlers to the views inside
 * source, and clears those fields again on unbind. bind looks up each id, casts the view to the
 * field's type and stores it on the target. It then attaches listeners that forward taps on the
 * back, logout and password views to back(), login(view) and updatepwd().
 */
package card.com.hukei.drugstore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the
    // member in that error; castView likewise fails when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.leader, "field 'leader'");
    target.leader = finder.castView(view, R.id.leader, "field 'leader'");
    view = finder.findRequiredView(source, R.id.idNo, "field 'idNo'");
    target.idNo = finder.castView(view, R.id.idNo, "field 'idNo'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.addr, "field 'addr'");
    target.addr = finder.castView(view, R.id.addr, "field 'addr'");
    view = finder.findRequiredView(source, R.id.registrationStatus, "field 'registrationStatus'");
    target.registrationStatus = finder.castView(view, R.id.registrationStatus, "field 'registrationStatus'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login(view);
      }
    });
    view = finder.findRequiredView(source, R.id.update_pwd, "method 'updatepwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.updatepwd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are reset here; the listeners set in bind stay on their views.
    target.name = null;
    target.leader = null;
    target.idNo = null;
    target.phone = null;
    target.mobile = null;
    target.addr = null;
    target.registrationStatus = null;
  }
}
