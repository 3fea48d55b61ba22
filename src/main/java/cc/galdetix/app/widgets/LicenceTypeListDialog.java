package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.DialogLicenceTypeListAdapter;
import cc.galdetix.app.beans.MemberBusinessLicenceTypesBean;

/**
 * Lists the business licence type names of the given bean, in row order. A touch outside closes
 * the dialog.
 */
public class LicenceTypeListDialog extends Dialog {

    private Context context;
    private MemberBusinessLicenceTypesBean licenceTypesBean;

    private String dialogTitle;
    private OnItemClickListener listItemClickListener;

    public LicenceTypeListDialog(Context context, int theme, String dialogTitle,
                                 MemberBusinessLicenceTypesBean licenceTypesBean,
                                 OnItemClickListener listItemClickListener) {
        super(context, theme);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.licenceTypesBean = licenceTypesBean;
        this.listItemClickListener = listItemClickListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.dialog_listview);
        listView.setAdapter(new DialogLicenceTypeListAdapter(context, licenceTypesBean));
        // The dialog never closes itself on a selection; the caller's listener calls dismiss().
        if (listItemClickListener != null) {
            listView.setOnItemClickListener(listItemClickListener);
        }
        // A null title keeps whatever text the layout gives the title view.
        if (dialogTitle != null) {
            title.setText(dialogTitle);
        }
    }
}
