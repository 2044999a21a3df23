/*
 * Connects JCVideoRecordPlayerCusActivity's jc_video field to the R.id.jc_video view. bind finds
 * the view in the given source and casts it, and fails when it is missing; unbind sets the field
 * back to null.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JCVideoRecordPlayerCusActivity$$ViewBinder<T extends card.com.hukei.drugstore.activity.JCVideoRecordPlayerCusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jc_video, "field 'jc_video'");
    target.jc_video = finder.castView(view, R.id.jc_video, "field 'jc_video'");
  }

  @Override
  public void unbind(T target) {
    target.jc_video = null;
  }
}
