/*
 * Supplies ListDialog with a DialogLicenceTypeListAdapter over the given licence types bean.
 * Title, click handling and outside-touch behaviour all come from ListDialog, and the listener's
 * position refers to that adapter's rows.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.widget.AdapterView.OnItemClickListener;

import cc.galdetix.app.adapters.DialogLicenceTypeListAdapter;
import cc.galdetix.app.beans.MemberBusinessLicenceTypesBean;

/**
 * Lists the business licence type names of the given bean, in row order. A touch outside closes
 * the dialog.
 */
public class LicenceTypeListDialog extends ListDialog {

    public LicenceTypeListDialog(Context context, int theme, String dialogTitle,
                                 MemberBusinessLicenceTypesBean licenceTypesBean,
                                 OnItemClickListener listItemClickListener) {
        super(context, theme, dialogTitle, new DialogLicenceTypeListAdapter(context, licenceTypesBean), listItemClickListener);
    }
}
