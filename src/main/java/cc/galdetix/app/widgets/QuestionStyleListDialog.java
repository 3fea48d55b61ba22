package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.FeedbackQuestionStyleListAdapter;

import java.util.ArrayList;

/**
 * Lists the feedback question type names, in list order. A touch outside closes the dialog.
 */
public class QuestionStyleListDialog extends Dialog {

    private Context context;
    private ArrayList<String> questionStyleNames;

    private String dialogTitle;
    private OnItemClickListener listItemClickListener;

    public QuestionStyleListDialog(Context context, int theme, String dialogTitle,
                                   ArrayList<String> questionStyleNames,
                                   OnItemClickListener listItemClickListener) {
        super(context, theme);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.questionStyleNames = questionStyleNames;
        this.listItemClickListener = listItemClickListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.dialog_listview);
        listView.setAdapter(new FeedbackQuestionStyleListAdapter(context, questionStyleNames));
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
