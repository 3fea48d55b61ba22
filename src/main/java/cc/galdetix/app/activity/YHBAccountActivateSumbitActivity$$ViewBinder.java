/*
 * Connects the activity's views to its fields once its layout is in place: bind looks up each id
 * in the source, casts the view to the field's type and stores it on the target. For the two
 * buttons and the online-service text it also attaches a debounced listener that forwards to the
 * target's onClick. The views that got listeners are recorded on the InnerUnbinder that bind
 * returns. Calling unbind on it later nulls the fields and detaches those listeners, and it may be
 * called only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBAccountActivateSumbitActivity$$ViewBinder<T extends YHBAccountActivateSumbitActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each listener-bearing view can be recorded on it as soon as
    // it is looked up.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.step1LabelTextview = finder.castView(finder.findRequiredView(source, R.id.step1_label_textview, "field 'step1LabelTextview'"), R.id.step1_label_textview, "field 'step1LabelTextview'");
    target.step1NameTextview = finder.castView(finder.findRequiredView(source, R.id.step1_name_textview, "field 'step1NameTextview'"), R.id.step1_name_textview, "field 'step1NameTextview'");
    target.step2LabelTextview = finder.castView(finder.findRequiredView(source, R.id.step2_label_textview, "field 'step2LabelTextview'"), R.id.step2_label_textview, "field 'step2LabelTextview'");
    target.step2NameTextview = finder.castView(finder.findRequiredView(source, R.id.step2_name_textview, "field 'step2NameTextview'"), R.id.step2_name_textview, "field 'step2NameTextview'");
    target.step3LabelTextview = finder.castView(finder.findRequiredView(source, R.id.step3_label_textview, "field 'step3LabelTextview'"), R.id.step3_label_textview, "field 'step3LabelTextview'");
    target.step3NameTextview = finder.castView(finder.findRequiredView(source, R.id.step3_name_textview, "field 'step3NameTextview'"), R.id.step3_name_textview, "field 'step3NameTextview'");
    View view;
    // One lookup serves both the field and the listener, and the view is kept on the unbinder so
    // clearBindings can remove that listener later.
    view = finder.findRequiredView(source, R.id.top_button, "field 'topButton' and method 'onClick'");
    target.topButton = finder.castView(view, R.id.top_button, "field 'topButton'");
    unbinder.topButtonView = view;
    // A debounced listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
    target.bottomButton = finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
    unbinder.bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.onlineServiceLayout = finder.castView(finder.findRequiredView(source, R.id.online_service_layout, "field 'onlineServiceLayout'"), R.id.online_service_layout, "field 'onlineServiceLayout'");
    target.messageHintTextView = finder.castView(finder.findRequiredView(source, R.id.message_hint_text_view, "field 'messageHintTextView'"), R.id.message_hint_text_view, "field 'messageHintTextView'");
    target.messageHintImageView = finder.castView(finder.findRequiredView(source, R.id.message_hint_image_view, "field 'messageHintImageView'"), R.id.message_hint_image_view, "field 'messageHintImageView'");
    // The online-service text has no field on the activity, so the unbinder holds the only
    // reference needed to detach its listener.
    view = finder.findRequiredView(source, R.id.online_service_tv, "method 'onClick'");
    unbinder.onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass of this binder can return its own InnerUnbinder, for example
   * one whose clearBindings also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YHBAccountActivateSumbitActivity> implements Unbinder {
    private T target;

    View topButtonView;

    View bottomButtonView;

    View onlineServiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Reverses bind by nulling every field it set and removing the three listeners; it relies on
     * bind having filled the three view fields.
     */
    protected void clearBindings(T target) {
      target.step1LabelTextview = null;
      target.step1NameTextview = null;
      target.step2LabelTextview = null;
      target.step2NameTextview = null;
      target.step3LabelTextview = null;
      target.step3NameTextview = null;
      topButtonView.setOnClickListener(null);
      target.topButton = null;
      bottomButtonView.setOnClickListener(null);
      target.bottomButton = null;
      target.onlineServiceLayout = null;
      target.messageHintTextView = null;
      target.messageHintImageView = null;
      onlineServiceView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      // Dropping the target releases the activity and marks this unbinder as used.
      target = null;
    }
  }
}
