package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.StringDialogListAdapter;
import cc.galdetix.app.beans.InvoiceContentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the invoice contents in list order, so a clicked position indexes the
 * caller's list. A touch outside closes the dialog.
 */
public class InvoiceContentListDialog extends Dialog {

    private Context context;
    private List<InvoiceContentListBean.DataBean> invoiceContents;

    private String dialogTitle;
    private OnItemClickListener listItemClickListener;

    public InvoiceContentListDialog(Context context, int theme, String dialogTitle,
                                    List<InvoiceContentListBean.DataBean> invoiceContents,
                                    OnItemClickListener listItemClickListener) {
        super(context, theme);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.invoiceContents = invoiceContents;
        this.listItemClickListener = listItemClickListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.dialog_listview);
        listView.setAdapter(new StringDialogListAdapter(context, contentNames()));
        // The dialog never closes itself on a selection; the caller's listener calls dismiss().
        if (listItemClickListener != null) {
            listView.setOnItemClickListener(listItemClickListener);
        }
        // A null title keeps whatever text the layout gives the title view.
        if (dialogTitle != null) {
            title.setText(dialogTitle);
        }
    }

    private List<String> contentNames() {
        List<String> names = new ArrayList<>();
        for (InvoiceContentListBean.DataBean content : invoiceContents) {
            names.add(content.getName());
        }
        return names;
    }
}
