/*
 * Turns invoice content beans into their names and shows them through the shared ListDialog with a
 * plain string adapter.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.widget.AdapterView.OnItemClickListener;

import cc.galdetix.app.adapters.StringDialogListAdapter;
import cc.galdetix.app.beans.InvoiceContentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the invoice contents in list order, so a clicked position indexes the
 * caller's list. A touch outside closes the dialog.
 */
public class InvoiceContentListDialog extends ListDialog {

    public InvoiceContentListDialog(Context context, int theme, String dialogTitle,
                                    List<InvoiceContentListBean.DataBean> invoiceContents,
                                    OnItemClickListener listItemClickListener) {
        super(context, theme, dialogTitle, new StringDialogListAdapter(context, contentNames(invoiceContents)), listItemClickListener);
    }

    /**
     * Static so it can run inside the super call, before the object exists. A null list throws, an
     * empty one gives an empty dialog, and a null name is passed on unchanged.
     */
    private static List<String> contentNames(List<InvoiceContentListBean.DataBean> invoiceContents) {
        List<String> names = new ArrayList<>();
        for (InvoiceContentListBean.DataBean content : invoiceContents) {
            names.add(content.getName());
        }
        return names;
    }
}
