/*
 * Butter Knife binder for EditMemberAddressActivity: bind finds the activity's five views by id,
 * casts each one to its field's type, and assigns it to the activity's package-visible field. It
 * returns an InnerUnbinder that holds the activity and sets those same five fields back to null
 * when unbind is called.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class EditMemberAddressActivity$$ViewBinder<T extends EditMemberAddressActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and keeps a reference to the target, so it can clear the
    // fields later.
    EditMemberAddressActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is found and then cast in two steps; the quoted field description is used only in
    // error messages for that id.
    view = finder.findRequiredView(source, R.id.editaddress_people_name, "field 'editaddressPeopleName'");
    target.editaddressPeopleName = finder.castView(view, R.id.editaddress_people_name, "field 'editaddressPeopleName'");
    view = finder.findRequiredView(source, R.id.editaddress_people_number, "field 'editaddressPeopleNumber'");
    target.editaddressPeopleNumber = finder.castView(view, R.id.editaddress_people_number, "field 'editaddressPeopleNumber'");
    view = finder.findRequiredView(source, R.id.set_defult_tv, "field 'setDefultTv'");
    target.setDefultTv = finder.castView(view, R.id.set_defult_tv, "field 'setDefultTv'");
    view = finder.findRequiredView(source, R.id.delate_people_tv, "field 'delatePeopleTv'");
    target.delatePeopleTv = finder.castView(view, R.id.delate_people_tv, "field 'delatePeopleTv'");
    view = finder.findRequiredView(source, R.id.is_defult, "field 'isDefultTv'");
    target.isDefultTv = finder.castView(view, R.id.is_defult, "field 'isDefultTv'");
    return unbinder;
  }

  /**
   * A protected factory method, so a subclass binder can return an unbinder that also clears its
   * own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EditMemberAddressActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the reference frees the activity for garbage collection and marks the bindings as
      // cleared for the check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.editaddressPeopleName = null;
      target.editaddressPeopleNumber = null;
      target.setDefultTv = null;
      target.delatePeopleTv = null;
      target.isDefultTv = null;
    }
  }
}
