/*
 * Wires the order-query activity's views and click handlers. bind finds each required view by id
 * in source, casts it into the matching activity field, and for clickable views attaches a
 * debouncing listener that forwards to the activity's onClick. The clickable views are also kept
 * on an InnerUnbinder, so unbind can later detach their listeners and null the activity fields.
 * unbind works once; a second call throws because the target reference has already been cleared.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBOrderCursorActivity$$ViewBinder<T extends YHBOrderCursorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found; createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method that needed it for that error.
    unbinder.lessWeekView = finder.findRequiredView(source, R.id.ordercursor_less_week, "field 'ordercursorLessWeek' and method 'onClick'");
    target.ordercursorLessWeek = finder.castView(unbinder.lessWeekView, R.id.ordercursor_less_week, "field 'ordercursorLessWeek'");
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap on a period button
    // reaches onClick once.
    unbinder.lessWeekView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    unbinder.lessOnemounthView = finder.findRequiredView(source, R.id.ordercursor_less_onemounth, "field 'ordercursorLessOnemounth' and method 'onClick'");
    target.ordercursorLessOnemounth = finder.castView(unbinder.lessOnemounthView, R.id.ordercursor_less_onemounth, "field 'ordercursorLessOnemounth'");
    unbinder.lessOnemounthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    unbinder.lessThreemounthView = finder.findRequiredView(source, R.id.ordercursor_less_threemounth, "field 'ordercursorLessThreemounth' and method 'onClick'");
    target.ordercursorLessThreemounth = finder.castView(unbinder.lessThreemounthView, R.id.ordercursor_less_threemounth, "field 'ordercursorLessThreemounth'");
    unbinder.lessThreemounthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The date text views take no clicks, so they are cast and assigned directly and never stored
    // on the unbinder, since it has no listener to remove from them.
    target.ordercursorStartdateTv = finder.castView((View) finder.findRequiredView(source, R.id.ordercursor_startdate_tv, "field 'ordercursorStartdateTv'"), R.id.ordercursor_startdate_tv, "field 'ordercursorStartdateTv'");
    unbinder.startdateLayoutView = finder.findRequiredView(source, R.id.ordercursor_startdate_layout, "field 'ordercursorStartdateLayout' and method 'onClick'");
    target.ordercursorStartdateLayout = finder.castView(unbinder.startdateLayoutView, R.id.ordercursor_startdate_layout, "field 'ordercursorStartdateLayout'");
    unbinder.startdateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ordercursorEnddateTv = finder.castView((View) finder.findRequiredView(source, R.id.ordercursor_enddate_tv, "field 'ordercursorEnddateTv'"), R.id.ordercursor_enddate_tv, "field 'ordercursorEnddateTv'");
    unbinder.enddateLayoutView = finder.findRequiredView(source, R.id.ordercursor_enddate_layout, "field 'ordercursorEnddateLayout' and method 'onClick'");
    target.ordercursorEnddateLayout = finder.castView(unbinder.enddateLayoutView, R.id.ordercursor_enddate_layout, "field 'ordercursorEnddateLayout'");
    unbinder.enddateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ordercursorOrderstateTv = finder.castView((View) finder.findRequiredView(source, R.id.ordercursor_orderstate_tv, "field 'ordercursorOrderstateTv'"), R.id.ordercursor_orderstate_tv, "field 'ordercursorOrderstateTv'");
    unbinder.orderstateLayoutView = finder.findRequiredView(source, R.id.ordercursor_orderstate_layout, "field 'ordercursorOrderstateLayout' and method 'onClick'");
    target.ordercursorOrderstateLayout = finder.castView(unbinder.orderstateLayoutView, R.id.ordercursor_orderstate_layout, "field 'ordercursorOrderstateLayout'");
    unbinder.orderstateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The search view is bound only for its click: no activity field receives it, so the unbinder
    // holds the only reference needed to remove its listener later.
    unbinder.cursorView = finder.findRequiredView(source, R.id.ordercursor_cursor_tv, "method 'onClick'");
    unbinder.cursorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that got a click listener, plus the target, whose null value marks bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends YHBOrderCursorActivity> implements Unbinder {
    View lessWeekView;
    View lessOnemounthView;
    View lessThreemounthView;
    View startdateLayoutView;
    View enddateLayoutView;
    View orderstateLayoutView;
    View cursorView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeat call fails fast instead of touching
      // the cleared views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target releases the activity and makes the next unbind call throw.
      target = null;
    }

    /**
     * Each stored view has its listener removed and its activity field nulled; text-only views are
     * just nulled, and the search view has no field, so only its listener is removed.
     */
    protected void unbindViews(T target) {
      lessWeekView.setOnClickListener(null);
      target.ordercursorLessWeek = null;

      lessOnemounthView.setOnClickListener(null);
      target.ordercursorLessOnemounth = null;

      lessThreemounthView.setOnClickListener(null);
      target.ordercursorLessThreemounth = null;

      target.ordercursorStartdateTv = null;

      startdateLayoutView.setOnClickListener(null);
      target.ordercursorStartdateLayout = null;

      target.ordercursorEnddateTv = null;

      enddateLayoutView.setOnClickListener(null);
      target.ordercursorEnddateLayout = null;

      target.ordercursorOrderstateTv = null;

      orderstateLayoutView.setOnClickListener(null);
      target.ordercursorOrderstateLayout = null;

      cursorView.setOnClickListener(null);
    }
  }
}
