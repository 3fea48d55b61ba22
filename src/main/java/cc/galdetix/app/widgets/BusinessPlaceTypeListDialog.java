/*
 * Shows a list dialog whose rows come from a BusinessPlaceTypeListAdapter built over the supplied
 * bean. The title and the caller's row-click listener are only stored by the constructor. onCreate
 * applies them to the inflated views, and Dialog runs it on the first show, so none of them takes
 * effect before then.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.BusinessPlaceTypeListAdapter;
import cc.galdetix.app.beans.BusinessPlaceBean;

public class BusinessPlaceTypeListDialog extends Dialog {

    private Context context;
    private ListViewForScrollView listView;
    private BusinessPlaceBean businessPlaceBean;

    private String dialogTitle;
    private OnItemClickListener listItemClickListener;

    public BusinessPlaceTypeListDialog(Context context, int theme, String dialogTitle,
                                       BusinessPlaceBean businessPlaceBean,
                                       OnItemClickListener listItemClickListener) {
        super(context, theme);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.businessPlaceBean = businessPlaceBean;
        this.listItemClickListener = listItemClickListener;
        // A tap outside the window dismisses the dialog.
        setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        listView = (ListViewForScrollView) findViewById(R.id.dialog_listview);
        BusinessPlaceTypeListAdapter adapter = new BusinessPlaceTypeListAdapter(context, businessPlaceBean);
        listView.setAdapter(adapter);
        // A null listener is skipped, so the rows then get no item-click handler from this dialog.
        if (listItemClickListener != null) {
            listView.setOnItemClickListener(listItemClickListener);
        }

        // A null title leaves the layout's own title text in place.
        if (dialogTitle != null) {
            title.setText(dialogTitle);
        }

    }

    public void show() {
        super.show();
    }
}
