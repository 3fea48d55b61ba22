/*
 * Builds a ListDialog whose rows come from a FeedbackQuestionStyleListAdapter over the given
 * names. The theme, title and item click listener are handed straight to ListDialog.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.widget.AdapterView.OnItemClickListener;

import cc.galdetix.app.adapters.FeedbackQuestionStyleListAdapter;

import java.util.ArrayList;

/**
 * Lists the feedback question type names, in list order. A touch outside closes the dialog.
 */
public class QuestionStyleListDialog extends ListDialog {

    public QuestionStyleListDialog(Context context, int theme, String dialogTitle,
                                   ArrayList<String> questionStyleNames,
                                   OnItemClickListener listItemClickListener) {
        super(context, theme, dialogTitle, new FeedbackQuestionStyleListAdapter(context, questionStyleNames), listItemClickListener);
    }
}
