/*
 * A titled list dialog whose content comes from any ListAdapter. The public constructor wraps a
 * position list bean in DialogListAdapter, while subclasses pass their own adapter to the
 * protected constructor. Everything is stored at construction and applied in onCreate after
 * inflating dialog_list. That layout must contain a dialog_title TextView and a
 * ListViewForScrollView with id dialog_listview.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.DialogListAdapter;
import cc.galdetix.app.beans.UserPositionListBean;

/**
 * Lists the position names (getMemPositionName) of the given bean, in row order. A touch outside
 * closes the dialog. The other list dialogs are this one over their own adapter.
 */
public class ListDialog extends Dialog {

    private ListAdapter adapter;

    private String dialogTitle;
    private OnItemClickListener listItemClickListener;

    /**
     * The bean is handed to DialogListAdapter untouched, and how rows are built from it is up to
     * that adapter.
     */
    public ListDialog(Context context, int theme, String dialogTitle,
                      UserPositionListBean positionListBean,
                      OnItemClickListener listItemClickListener) {
        this(context, theme, dialogTitle, new DialogListAdapter(context, positionListBean), listItemClickListener);
    }

    /**
     * theme goes straight to Dialog, so each caller chooses the style.
     */
    protected ListDialog(Context context, int theme, String dialogTitle, ListAdapter adapter,
                         OnItemClickListener listItemClickListener) {
        super(context, theme);
        this.adapter = adapter;
        this.dialogTitle = dialogTitle;
        this.listItemClickListener = listItemClickListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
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
