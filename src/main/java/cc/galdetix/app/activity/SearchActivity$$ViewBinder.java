/*
 * Binds the ten view fields of a SearchActivity to views found under a source by resource id, and
 * returns an Unbinder that nulls those same fields. bind looks up each id with findRequiredView
 * and casts the result to the field's declared type with castView. Both calls get a field
 * description to use in their error messages. The returned InnerUnbinder keeps the target until
 * unbind runs once, and a second unbind throws.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.ContainsEmojiEditText;
import cc.galdetix.app.widgets.FlowLayout;
import cc.galdetix.app.widgets.ListViewForScrollView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first but returned only after every field is set, so a lookup that
    // fails partway leaves the caller with no unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local holds each found View between its lookup and its cast to the field type.
    View view;
    // The third argument names the target field, and Finder puts it in its message when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.hot_search_text_view, "field 'hotSearchTextView'");
    target.hotSearchTextView = (TextView) finder.castView(view, R.id.hot_search_text_view, "field 'hotSearchTextView'");
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayout = (FlowLayout) finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.left_button, "field 'backButton'");
    target.backButton = (ImageView) finder.castView(view, R.id.left_button, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.search_label, "field 'searchLabel'");
    target.searchLabel = (ImageView) finder.castView(view, R.id.search_label, "field 'searchLabel'");
    view = finder.findRequiredView(source, R.id.search_edittext, "field 'searchEditText'");
    target.searchEditText = (ContainsEmojiEditText) finder.castView(view, R.id.search_edittext, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = (Button) finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.history_input_empty_textview, "field 'historyInputEmptyTextView'");
    target.historyInputEmptyTextView = (TextView) finder.castView(view, R.id.history_input_empty_textview, "field 'historyInputEmptyTextView'");
    view = finder.findRequiredView(source, R.id.history_search_listview, "field 'historySearchListView'");
    target.historySearchListView = (ListViewForScrollView) finder.castView(view, R.id.history_search_listview, "field 'historySearchListView'");
    view = finder.findRequiredView(source, R.id.clear_history_textview, "field 'clearHistoryTextView'");
    target.clearHistoryTextView = (TextView) finder.castView(view, R.id.clear_history_textview, "field 'clearHistoryTextView'");
    view = finder.findRequiredView(source, R.id.clear_history_input_layout, "field 'clearHistoryInputLayout'");
    target.clearHistoryInputLayout = (RelativeLayout) finder.castView(view, R.id.clear_history_input_layout, "field 'clearHistoryInputLayout'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return its own InnerUnbinder that does more work in
   * releaseFields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and clears its view fields on unbind; a null target doubles as the
   * already-unbound flag.
   */
  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the fields that bind assigns, so the activity no longer refers to those views
     * after unbinding.
     */
    protected void releaseFields(T target) {
      target.hotSearchTextView = null;
      target.flowLayout = null;
      target.backButton = null;
      target.searchLabel = null;
      target.searchEditText = null;
      target.searchButton = null;
      target.historyInputEmptyTextView = null;
      target.historySearchListView = null;
      target.clearHistoryTextView = null;
      target.clearHistoryInputLayout = null;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails here instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      // Dropping the reference both marks the bindings as cleared and lets go of the activity.
      target = null;
    }
  }
}
