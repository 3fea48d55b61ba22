/*
 * Fills the four view fields of a LogisticsMessageActivity from its layout and returns an unbinder
 * that sets them back to null. bind looks up each view by id through the Finder, casts it to the
 * field's widget type and assigns it. createUnbinder supplies the InnerUnbinder, which holds the
 * target until unbind is called once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class LogisticsMessageActivity$$ViewBinder<T extends LogisticsMessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The quoted field description goes to the finder so it can name the field in its error if the
    // view is absent or has the wrong type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.logisticMessageNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.logistic_message_number, "field 'logisticMessageNumber'"), R.id.logistic_message_number, "field 'logisticMessageNumber'");
    target.logisticMessageAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.logistic_message_address, "field 'logisticMessageAddress'"), R.id.logistic_message_address, "field 'logisticMessageAddress'");
    target.logisticMessageListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.logistic_message_listview, "field 'logisticMessageListView'"), R.id.logistic_message_listview, "field 'logisticMessageListView'");
    target.logisticMessageContextkefu = (Button) finder.castView((View) finder.findRequiredView(source, R.id.logistic_message_contextkefu, "field 'logisticMessageContextkefu'"), R.id.logistic_message_contextkefu, "field 'logisticMessageContextkefu'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder whose clearFields clears further
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LogisticsMessageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears only the four fields that bind assigns.
     */
    protected void clearFields(T target) {
      target.logisticMessageNumber = null;
      target.logisticMessageAddress = null;
      target.logisticMessageListView = null;
      target.logisticMessageContextkefu = null;
    }
  }
}
