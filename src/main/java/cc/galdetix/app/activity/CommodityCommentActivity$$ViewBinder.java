/*
 * Connects the comment screen's header tabs and pager to fields of CommodityCommentActivity. bind
 * looks up each view by id in source and casts it into the matching target field. It gives the
 * four tab views a debouncing click listener that forwards to target.onClick, and records each of
 * those views in an InnerUnbinder. The returned unbinder undoes this once: it clears those
 * listeners and nulls every bound field, then forgets the target, so a second unbind throws.
 */
package cc.galdetix.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CommodityCommentActivity$$ViewBinder<T extends CommodityCommentActivity> implements ViewBinder<T> {
  /**
   * Views are required: a missing id makes findRequiredView fail, and the description string names
   * the field and method in that error. Each lookup reuses the local view variable before its
   * field is assigned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activiti_myorder_uncomment_tv, "field 'activitiMyorderUncommentTv' and method 'onClick'");
    target.activitiMyorderUncommentTv = finder.castView(view, R.id.activiti_myorder_uncomment_tv, "field 'activitiMyorderUncommentTv'");
    // Kept only so unbind can detach the listener later; the target field alone would also do this
    // but is nulled there.
    unbinder.uncommentTvView = view;
    // Clicks on all four tab views end in the same target.onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activiti_myorder_uncomment_iv, "field 'activitiMyorderUncommentIv' and method 'onClick'");
    target.activitiMyorderUncommentIv = finder.castView(view, R.id.activiti_myorder_uncomment_iv, "field 'activitiMyorderUncommentIv'");
    unbinder.uncommentIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activiti_myorder_havecomment_tv, "field 'activitiMyorderHavecommentTv' and method 'onClick'");
    target.activitiMyorderHavecommentTv = finder.castView(view, R.id.activiti_myorder_havecomment_tv, "field 'activitiMyorderHavecommentTv'");
    unbinder.haveCommentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activiti_myorder_havecomment_iv, "field 'activitiMyorderHavecommentIv' and method 'onClick'");
    target.activitiMyorderHavecommentIv = finder.castView(view, R.id.activiti_myorder_havecomment_iv, "field 'activitiMyorderHavecommentIv'");
    unbinder.haveCommentIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager has no click listener, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.activiti_myorder_viewpager, "field 'activitiMyorderViewpager'");
    target.activitiMyorderViewpager = finder.castView(view, R.id.activiti_myorder_viewpager, "field 'activitiMyorderViewpager'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommodityCommentActivity> implements Unbinder {
    private T target;

    View uncommentTvView;

    View uncommentIvView;

    View haveCommentTvView;

    View haveCommentIvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Expects all four view fields to have been filled by bind; each listener is removed before
     * its field is cleared.
     */
    protected void unbind(T target) {
      uncommentTvView.setOnClickListener(null);
      target.activitiMyorderUncommentTv = null;

      uncommentIvView.setOnClickListener(null);
      target.activitiMyorderUncommentIv = null;

      haveCommentTvView.setOnClickListener(null);
      target.activitiMyorderHavecommentTv = null;

      haveCommentIvView.setOnClickListener(null);
      target.activitiMyorderHavecommentIv = null;

      target.activitiMyorderViewpager = null;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so this guard makes repeat calls fail loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
  }
}
