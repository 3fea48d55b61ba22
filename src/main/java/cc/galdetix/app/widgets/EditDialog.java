/*
 * A text-entry dialog, single- or multi-line, with an optional title, hint line and custom button
 * labels, built on ContainsEmojiEditText. The constructor only stores settings, and onCreate, run
 * on the first show, applies them to the views. show asks for the soft keyboard and dismiss hides
 * it. The caller supplies the confirm listener and can read the text through getEditContent.
 * Cancel closes the dialog unless a non-null listener replaces that default.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.galdetix.app.R;

public class EditDialog extends Dialog {

    private Context context;
    private ContainsEmojiEditText editText;

    private boolean showTitle;
    private boolean showHintContent;
    private String dialogTitle;
    private String dialogHint;
    private String sureButtonName;
    private String cancelButtonName;
    private String editTextHint;
    private String editTextContent;

    /**
     * -1 means no limit. Any larger value, 0 included, installs a LengthFilter.
     */
    private int maxLength = -1;
    private boolean isPhone = false;
    /**
     * Above 1 gives a top-aligned box of that many lines; 0 or 1 gives one vertically centred
     * line.
     */
    private int editLine;

    private View.OnClickListener sureButtonListener;
    private View.OnClickListener cancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public EditDialog(Context context, int theme, int maxLength, boolean isPhone, int editLine, boolean showTitle,
                      boolean showHintContent, String dialogTitle, String dialogHint, String sureButtonName,
                      String cancelButtonName, String editTextHint, String editTextContent,
                      View.OnClickListener sureButtonListener, View.OnClickListener cancelButtonListener) {
        super(context, theme);
        this.context = context;
        this.maxLength = maxLength;
        this.isPhone = isPhone;
        this.editLine = editLine;

        this.showTitle = showTitle;
        this.showHintContent = showHintContent;
        this.dialogTitle = dialogTitle;
        this.dialogHint = dialogHint;
        this.sureButtonName = sureButtonName;
        this.cancelButtonName = cancelButtonName;
        this.editTextHint = editTextHint;
        this.editTextContent = editTextContent;
        this.sureButtonListener = sureButtonListener;
        if (cancelButtonListener != null) {
            this.cancelButtonListener = cancelButtonListener;
        }
        // Outside taps do not close this dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // editText is assigned in onCreate, so dismiss and getEditContent need the dialog to have
        // been shown at least once.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);

        TextView titleNameTextView = (TextView) findViewById(R.id.title_name_text_view);
        TextView hintTextView = (TextView) findViewById(R.id.hint_text_view);
        LinearLayout editTextLayout = (LinearLayout) findViewById(R.id.editText_layout);

        editText = (ContainsEmojiEditText) findViewById(R.id.editText);

        // Switches to a numeric keyboard; the digits are not otherwise checked here.
        if (isPhone) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (maxLength > -1) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (editLine > 1) {
            editText.setSingleLine(false);
            editText.setLines(editLine);
            editText.setGravity(Gravity.TOP);
        } else {
            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER_VERTICAL);
        }

        Button sureButton = (Button) findViewById(R.id.dialog_sure_button);
        Button cancelButton = (Button) findViewById(R.id.dialog_cancel_button);
        // With showTitle set but a null title, the title view keeps its layout text and
        // visibility. The grey background is applied either way. Without a title, the input area
        // takes the rounded-top background instead.
        if (showTitle) {
            if (dialogTitle != null) {
                titleNameTextView.setText(dialogTitle);
                titleNameTextView.setVisibility(View.VISIBLE);
            }
            editTextLayout.setBackgroundResource(R.color.grayF6F6F6);
        } else {
            editTextLayout.setBackgroundResource(R.drawable.round_corner_dialog_top_bg);
            titleNameTextView.setVisibility(View.GONE);
        }
        // Same rule for the hint line: it is shown only when enabled and non-null, and hidden when
        // disabled.
        if (showHintContent) {
            if (dialogHint != null) {
                hintTextView.setText(dialogHint);
                hintTextView.setVisibility(View.VISIBLE);
            }
        } else {
            hintTextView.setVisibility(View.GONE);
        }
        if (sureButtonName != null) {
            sureButton.setText(sureButtonName);
        }
        if (cancelButtonName != null) {
            cancelButton.setText(cancelButtonName);
        }

        // Pre-filled text gets the cursor at its end; null or empty content leaves the field
        // blank.
        if (!TextUtils.isEmpty(editTextContent)) {
            editText.setText(editTextContent);
            editText.setSelection(editText.getText().length());
        }
        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }

        // A null sureButtonListener leaves the confirm button with no click handler.
        sureButton.setOnClickListener(sureButtonListener);
        cancelButton.setOnClickListener(cancelButtonListener);
    }

    @Override
    public void show() {
        super.show();
        // 打开界面时打开键盘
        Window dialogWindow = this.getWindow();
        // Set on every show, so the keyboard is requested each time the dialog appears.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
