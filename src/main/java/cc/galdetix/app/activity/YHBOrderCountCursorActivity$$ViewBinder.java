/*
 * Connects the order-count query screen's views to the activity's fields and sends clicks on six
 * of them to the activity's single onClick method. bind looks up each view by id and casts it into
 * the matching field. For each clickable view it stores the view in an InnerUnbinder and attaches
 * a debouncing click listener. The two date text views are bound but get no listener. The returned
 * unbinder later removes those listeners and nulls the fields, and it can be used only once.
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

public class YHBOrderCountCursorActivity$$ViewBinder<T extends YHBOrderCountCursorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can supply its own InnerUnbinder. The
    // unbinder is filled in view by view as bind proceeds.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the handler method so that a missing id produces
    // a readable error from findRequiredView.
    view = finder.findRequiredView(source, R.id.ordercount_cursor_less_week, "field 'ordercountCursorLessWeek' and method 'onClick'");
    target.ordercountCursorLessWeek = finder.castView(view, R.id.ordercount_cursor_less_week, "field 'ordercountCursorLessWeek'");
    // Keeping the raw view lets unbindViews clear its listener without relying on the target's
    // field, which it nulls in the same pass.
    unbinder.lessWeekView = view;
    // ButterKnife's debouncing listener ignores a second click until the first has been posted
    // through, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ordercount_cursor_less_onemounth, "field 'ordercountCursorLessOnemounth' and method 'onClick'");
    target.ordercountCursorLessOnemounth = finder.castView(view, R.id.ordercount_cursor_less_onemounth, "field 'ordercountCursorLessOnemounth'");
    unbinder.lessOneMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ordercount_cursor_less_threemounth, "field 'ordercountCursorLessThreemounth' and method 'onClick'");
    target.ordercountCursorLessThreemounth = finder.castView(view, R.id.ordercount_cursor_less_threemounth, "field 'ordercountCursorLessThreemounth'");
    unbinder.lessThreeMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The start date text view only displays the chosen day, so it is bound without a listener and
    // without an unbinder slot.
    target.ordercountCursorStartdateTv = finder.castView((View) finder.findRequiredView(source, R.id.ordercount_cursor_startdate_tv, "field 'ordercountCursorStartdateTv'"), R.id.ordercount_cursor_startdate_tv, "field 'ordercountCursorStartdateTv'");
    view = finder.findRequiredView(source, R.id.ordercount_cursor_startdate_layout, "field 'ordercountCursorStartdateLayout' and method 'onClick'");
    target.ordercountCursorStartdateLayout = finder.castView(view, R.id.ordercount_cursor_startdate_layout, "field 'ordercountCursorStartdateLayout'");
    unbinder.startDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ordercountCursorEnddateTv = finder.castView((View) finder.findRequiredView(source, R.id.ordercount_cursor_enddate_tv, "field 'ordercountCursorEnddateTv'"), R.id.ordercount_cursor_enddate_tv, "field 'ordercountCursorEnddateTv'");
    view = finder.findRequiredView(source, R.id.ordercount_cursor_enddate_layout, "field 'ordercountCursorEnddateLayout' and method 'onClick'");
    target.ordercountCursorEnddateLayout = finder.castView(view, R.id.ordercount_cursor_enddate_layout, "field 'ordercountCursorEnddateLayout'");
    unbinder.endDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ordercount_cursor_cursortv, "field 'ordercountCursorCursortv' and method 'onClick'");
    target.ordercountCursorCursortv = finder.castView(view, R.id.ordercount_cursor_cursortv, "field 'ordercountCursorCursortv'");
    unbinder.cursorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target plus every view that got a listener, which is what unbind needs to undo bind.
   */
  protected static class InnerUnbinder<T extends YHBOrderCountCursorActivity> implements Unbinder {
    private T target;

    View lessWeekView;

    View lessOneMonthView;

    View lessThreeMonthView;

    View startDateLayoutView;

    View endDateLayoutView;

    View cursorView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Every field that bind assigns is nulled here, and every listener that bind attached is
     * removed, in the same order as in bind.
     */
    protected void unbindViews(T target) {
      lessWeekView.setOnClickListener(null);
      target.ordercountCursorLessWeek = null;
      lessOneMonthView.setOnClickListener(null);
      target.ordercountCursorLessOnemounth = null;
      lessThreeMonthView.setOnClickListener(null);
      target.ordercountCursorLessThreemounth = null;
      target.ordercountCursorStartdateTv = null;
      startDateLayoutView.setOnClickListener(null);
      target.ordercountCursorStartdateLayout = null;
      target.ordercountCursorEnddateTv = null;
      endDateLayoutView.setOnClickListener(null);
      target.ordercountCursorEnddateLayout = null;
      cursorView.setOnClickListener(null);
      target.ordercountCursorCursortv = null;
    }

    @Override public final void unbind() {
      // target also serves as the bound flag: it is set to null after the first unbind, so a
      // second call throws instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
