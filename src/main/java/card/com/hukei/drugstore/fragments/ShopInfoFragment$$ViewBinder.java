/*
 * Connects ShopInfoFragment's annotated fields and its click handler to the views of an inflated
 * layout through ButterKnife. bind looks up each view by resource id, casts and stores it in the
 * matching field, and gives every clickable view its own DebouncingOnClickListener that forwards
 * to target.viewOnclick. unbind later clears the stored view fields. bind must therefore run once
 * the fragment's layout exists and before any of those fields is read.
 */
package card.com.hukei.drugstore.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import card.com.hukei.drugstore.R;

public class ShopInfoFragment$$ViewBinder<T extends card.com.hukei.drugstore.fragments.ShopInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids stops binding with an
   * exception whose message includes the quoted field or method description. Nothing is left
   * half-bound silently.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for every lookup. Each listener below is attached to the view
    // just assigned, so a lookup and its setOnClickListener must stay next to each other.
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // Views bound to both a field and a method are cast into the field first. The same view then
    // gets a debouncing listener, which drops repeat taps delivered before the listener re-arms,
    // so a double tap calls viewOnclick once.
    view = finder.findRequiredView(source, R.id.imageLicense, "field 'imageLicense' and method 'viewOnclick'");
    target.imageLicense = finder.castView(view, R.id.imageLicense, "field 'imageLicense'");
    // All nine clickable views share the single handler viewOnclick, which tells them apart by
    // view id. A new id added here also needs a case in that switch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageQuality, "field 'imageQuality' and method 'viewOnclick'");
    target.imageQuality = finder.castView(view, R.id.imageQuality, "field 'imageQuality'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imagePermit, "field 'imagePermit' and method 'viewOnclick'");
    target.imagePermit = finder.castView(view, R.id.imagePermit, "field 'imagePermit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image_check, "field 'image_check' and method 'viewOnclick'");
    target.image_check = finder.castView(view, R.id.image_check, "field 'image_check'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version' and method 'viewOnclick'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_licenseType, "field 'tv_licenseType'");
    target.tv_licenseType = finder.castView(view, R.id.tv_licenseType, "field 'tv_licenseType'");
    view = finder.findRequiredView(source, R.id.tv_licenseStatus, "field 'tv_licenseStatus'");
    target.tv_licenseStatus = finder.castView(view, R.id.tv_licenseStatus, "field 'tv_licenseStatus'");
    view = finder.findRequiredView(source, R.id.tv_licenseDate, "field 'tv_licenseDate'");
    target.tv_licenseDate = finder.castView(view, R.id.tv_licenseDate, "field 'tv_licenseDate'");
    view = finder.findRequiredView(source, R.id.tv_licenseDate_label, "field 'tv_licenseDate_label'");
    target.tv_licenseDate_label = finder.castView(view, R.id.tv_licenseDate_label, "field 'tv_licenseDate_label'");
    view = finder.findRequiredView(source, R.id.tv_periodEnd, "field 'tv_periodEnd'");
    target.tv_periodEnd = finder.castView(view, R.id.tv_periodEnd, "field 'tv_periodEnd'");
    view = finder.findRequiredView(source, R.id.tv_unreduceVerifyAmount, "field 'tv_unreduceVerifyAmount'");
    target.tv_unreduceVerifyAmount = finder.castView(view, R.id.tv_unreduceVerifyAmount, "field 'tv_unreduceVerifyAmount'");
    view = finder.findRequiredView(source, R.id.ll_license_title, "field 'll_license_title'");
    target.ll_license_title = finder.castView(view, R.id.ll_license_title, "field 'll_license_title'");
    view = finder.findRequiredView(source, R.id.ll_license_line1, "field 'll_license_line1'");
    target.ll_license_line1 = finder.castView(view, R.id.ll_license_line1, "field 'll_license_line1'");
    view = finder.findRequiredView(source, R.id.ll_license_line2, "field 'll_license_line2'");
    target.ll_license_line2 = finder.castView(view, R.id.ll_license_line2, "field 'll_license_line2'");
    view = finder.findRequiredView(source, R.id.tv_charge_detail, "field 'tv_charge_detail' and method 'viewOnclick'");
    target.tv_charge_detail = finder.castView(view, R.id.tv_charge_detail, "field 'tv_charge_detail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    // tv_logout, tv_face_register and tv_add_drug have no field in the fragment. They are looked
    // up only to attach listeners, which is why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'viewOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_face_register, "method 'viewOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_drug, "method 'viewOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnclick(p0);
        }
      });
  }

  /**
   * Clears the eighteen view fields that bind assigned so the fragment no longer holds the old
   * view tree. Listeners stay attached to their views, and each of those listeners still refers to
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.ll_root = null;
    target.tv_address = null;
    target.tv_name = null;
    target.imageLicense = null;
    target.imageQuality = null;
    target.imagePermit = null;
    target.image_check = null;
    target.tv_version = null;
    target.tv_licenseType = null;
    target.tv_licenseStatus = null;
    target.tv_licenseDate = null;
    target.tv_licenseDate_label = null;
    target.tv_periodEnd = null;
    target.tv_unreduceVerifyAmount = null;
    target.ll_license_title = null;
    target.ll_license_line1 = null;
    target.ll_license_line2 = null;
    target.tv_charge_detail = null;
  }
}
