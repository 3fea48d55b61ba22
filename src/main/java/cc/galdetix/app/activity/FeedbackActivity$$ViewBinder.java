/*
 * Binds the view fields of a FeedbackActivity to views found through the Finder, and sends clicks
 * on the question-type layout to the activity's onClick through a DebouncingOnClickListener. bind
 * returns an InnerUnbinder that remembers the clicked view and the target. Calling unbind later
 * removes the listener and nulls every bound field. bind must run before the activity reads these
 * fields, and unbind works only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This one lookup supplies both the field and the view that receives the click listener. It is
    // stored in the unbinder so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.myidea_selectoe_question_layout, "field 'myideaSelectoeQuestionLayout' and method 'onClick'");
    target.myideaSelectoeQuestionLayout = finder.castView(view, R.id.myidea_selectoe_question_layout, "field 'myideaSelectoeQuestionLayout'");
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myideaEtuserIdea = finder.castView(finder.findRequiredView(source, R.id.myidea_etuser_idea, "field 'myideaEtuserIdea'"), R.id.myidea_etuser_idea, "field 'myideaEtuserIdea'");
    target.myideaEtuserNumber = finder.castView(finder.findRequiredView(source, R.id.myidea_etuser_number, "field 'myideaEtuserNumber'"), R.id.myidea_etuser_number, "field 'myideaEtuserNumber'");
    target.myideaQuetionStyle = finder.castView(finder.findRequiredView(source, R.id.myidea_quetion_style, "field 'myideaQuetionStyle'"), R.id.myidea_quetion_style, "field 'myideaQuetionStyle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FeedbackActivity> implements Unbinder {
    private T target;

    View clickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * clickView is set by bind, so this assumes bind has already run for this unbinder.
     */
    protected void clearFields(T target) {
      clickView.setOnClickListener(null);
      target.myideaSelectoeQuestionLayout = null;
      target.myideaEtuserIdea = null;
      target.myideaEtuserNumber = null;
      target.myideaQuetionStyle = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call always lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
