/*
 * Connects HelpAssistActivity's annotated fields and click handlers to its layout. bind finds each
 * required view in the source by resource id, casts it to the field's type and stores it on the
 * target, then attaches click listeners to nine views. The img_back listener calls back(), and the
 * other eight all call viewOnclick with the clicked view, which picks its action from the view's
 * id. unbind nulls the 27 view fields that bind set, so those fields hold views only between a
 * bind and the next unbind.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import card.com.hukei.drugstore.R;

/**
 * T is bounded by HelpAssistActivity so the binder can assign the activity's view fields directly.
 * It can do so only because those fields are not private and the binder lives in the activity's
 * own package.
 */
public class HelpAssistActivity$$ViewBinder<T extends card.com.hukei.drugstore.activity.HelpAssistActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are looked up, and source is the object searched. The single local
   * view is reused for every lookup and listener attachment that follows.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the description string when no view has this
    // id. A layout that lacks any of these ids therefore makes bind stop at that point, and the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    // castView converts the found view to the field's declared type, which is inferred from the
    // assignment target. A view of an incompatible class throws, with the same description naming
    // the field.
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.labelsView, "field 'labelsView'");
    target.labelsView = finder.castView(view, R.id.labelsView, "field 'labelsView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.drug_recyclerView, "field 'drug_recyclerView'");
    target.drug_recyclerView = finder.castView(view, R.id.drug_recyclerView, "field 'drug_recyclerView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.labelsView_use, "field 'labelsView_use'");
    target.labelsView_use = finder.castView(view, R.id.labelsView_use, "field 'labelsView_use'");
    view = finder.findRequiredView(source, R.id.labelsView_frequency, "field 'labelsView_frequency'");
    target.labelsView_frequency = finder.castView(view, R.id.labelsView_frequency, "field 'labelsView_frequency'");
    view = finder.findRequiredView(source, R.id.ll_drug_edit, "field 'll_drug_edit'");
    target.ll_drug_edit = finder.castView(view, R.id.ll_drug_edit, "field 'll_drug_edit'");
    view = finder.findRequiredView(source, R.id.tv_drug_unit, "field 'tv_drug_unit'");
    target.tv_drug_unit = finder.castView(view, R.id.tv_drug_unit, "field 'tv_drug_unit'");
    view = finder.findRequiredView(source, R.id.tv_drug_name, "field 'tv_drug_name'");
    target.tv_drug_name = finder.castView(view, R.id.tv_drug_name, "field 'tv_drug_name'");
    view = finder.findRequiredView(source, R.id.tv_drug_small_unit, "field 'tv_drug_small_unit'");
    target.tv_drug_small_unit = finder.castView(view, R.id.tv_drug_small_unit, "field 'tv_drug_small_unit'");
    view = finder.findRequiredView(source, R.id.tv_factory, "field 'tv_factory'");
    target.tv_factory = finder.castView(view, R.id.tv_factory, "field 'tv_factory'");
    view = finder.findRequiredView(source, R.id.tv_packing, "field 'tv_packing'");
    target.tv_packing = finder.castView(view, R.id.tv_packing, "field 'tv_packing'");
    view = finder.findRequiredView(source, R.id.edt_dosage, "field 'edt_dosage'");
    target.edt_dosage = finder.castView(view, R.id.edt_dosage, "field 'edt_dosage'");
    view = finder.findRequiredView(source, R.id.customcartview_num, "field 'customcartview_num'");
    target.customcartview_num = finder.castView(view, R.id.customcartview_num, "field 'customcartview_num'");
    view = finder.findRequiredView(source, R.id.recyclerView_prescription, "field 'recyclerView_prescription'");
    target.recyclerView_prescription = finder.castView(view, R.id.recyclerView_prescription, "field 'recyclerView_prescription'");
    view = finder.findRequiredView(source, R.id.edt_patient_name, "field 'edt_patient_name'");
    target.edt_patient_name = finder.castView(view, R.id.edt_patient_name, "field 'edt_patient_name'");
    view = finder.findRequiredView(source, R.id.edt_patient_code, "field 'edt_patient_code'");
    target.edt_patient_code = finder.castView(view, R.id.edt_patient_code, "field 'edt_patient_code'");
    view = finder.findRequiredView(source, R.id.edt_patient_age, "field 'edt_patient_age'");
    target.edt_patient_age = finder.castView(view, R.id.edt_patient_age, "field 'edt_patient_age'");
    view = finder.findRequiredView(source, R.id.edt_patient_describe, "field 'edt_patient_describe'");
    target.edt_patient_describe = finder.castView(view, R.id.edt_patient_describe, "field 'edt_patient_describe'");
    view = finder.findRequiredView(source, R.id.edt_patient_description, "field 'edt_patient_description'");
    target.edt_patient_description = finder.castView(view, R.id.edt_patient_description, "field 'edt_patient_description'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edt_phone'");
    target.edt_phone = finder.castView(view, R.id.edt_phone, "field 'edt_phone'");
    view = finder.findRequiredView(source, R.id.labelsView_sex, "field 'labelsView_sex'");
    target.labelsView_sex = finder.castView(view, R.id.labelsView_sex, "field 'labelsView_sex'");
    view = finder.findRequiredView(source, R.id.labelsView_allergy, "field 'labelsView_allergy'");
    target.labelsView_allergy = finder.castView(view, R.id.labelsView_allergy, "field 'labelsView_allergy'");
    view = finder.findRequiredView(source, R.id.ll_small, "field 'll_small'");
    target.ll_small = finder.castView(view, R.id.ll_small, "field 'll_small'");
    view = finder.findRequiredView(source, R.id.labelsView_recipe_type, "field 'labelsView_recipe_type'");
    target.labelsView_recipe_type = finder.castView(view, R.id.labelsView_recipe_type, "field 'labelsView_recipe_type'");
    view = finder.findRequiredView(source, R.id.labelsView_buy_tag, "field 'labelsView_buy_tag'");
    target.labelsView_buy_tag = finder.castView(view, R.id.labelsView_buy_tag, "field 'labelsView_buy_tag'");
    // Click-only targets are looked up but stored in no field; the listener is their only link to
    // the activity. back() takes no arguments, so the clicked view p0 is not passed on here.
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    // ButterKnife's DebouncingOnClickListener calls doClick only while its shared enabled flag is
    // set, and re-enables it on the next main-loop post. A second tap that lands before then, on
    // this view or on any other bound one, is dropped.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // Eight ids share viewOnclick, and each gets its own listener instance. All of them pass the
    // clicked view p0, so the single handler can switch on v.getId() to tell the buttons apart.
    view = finder.findRequiredView(source, R.id.tv_drug_cancel, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_drug_ok, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_idcard, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_search, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_scan, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_symptom_sel, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_diagnosis_sel, "method 'viewOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewOnclick(p0);
        }
      });
  }

  /**
   * Nulls exactly the 27 fields that bind assigned, so the activity stops holding references to
   * the inflated views. The click listeners set in bind are left on their views, and nothing in
   * this method detaches them.
   */
  @Override public void unbind(T target) {
    target.root_view = null;
    target.labelsView = null;
    target.et_search = null;
    target.drug_recyclerView = null;
    target.refreshLayout = null;
    target.labelsView_use = null;
    target.labelsView_frequency = null;
    target.ll_drug_edit = null;
    target.tv_drug_unit = null;
    target.tv_drug_name = null;
    target.tv_drug_small_unit = null;
    target.tv_factory = null;
    target.tv_packing = null;
    target.edt_dosage = null;
    target.customcartview_num = null;
    target.recyclerView_prescription = null;
    target.edt_patient_name = null;
    target.edt_patient_code = null;
    target.edt_patient_age = null;
    target.edt_patient_describe = null;
    target.edt_patient_description = null;
    target.edt_phone = null;
    target.labelsView_sex = null;
    target.labelsView_allergy = null;
    target.ll_small = null;
    target.labelsView_recipe_type = null;
    target.labelsView_buy_tag = null;
  }
}
