/*
 * Binds the two EditText fields of AddMemberAddressActivity to views by their layout ids and
 * returns an Unbinder that later sets those fields back to null. bind looks up each required view
 * by id and casts it into the field. The InnerUnbinder keeps the target until unbind clears both
 * fields and drops the reference.
 */
package cc.galdetix.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class AddMemberAddressActivity$$ViewBinder<T extends AddMemberAddressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.addaddress_people_name, "field 'receiverNameEditText'");
    target.receiverNameEditText = finder.castView(view, R.id.addaddress_people_name, "field 'receiverNameEditText'");
    view = finder.findRequiredView(source, R.id.addaddress_people_number, "field 'receiverPhoneEditText'");
    target.receiverPhoneEditText = finder.castView(view, R.id.addaddress_people_number, "field 'receiverPhoneEditText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddMemberAddressActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.receiverNameEditText = null;
      target.receiverPhoneEditText = null;
    }

    @Override public final void unbind() {
      // unbind works only once, because target is nulled at the end of the first call and a second
      // call then throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
