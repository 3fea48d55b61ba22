/*
 * Dialog that stores its texts, button names and listeners in the constructor and applies them in
 * onCreate, after the dialog_text layout is inflated. The sure button runs only the caller's
 * listener. Cancel dismisses unless the caller supplies a listener of its own.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.galdetix.app.R;

/**
 * Confirmation dialog with a title, a message and two buttons. The sure listener comes from the
 * caller and does not dismiss; the caller calls dismiss() itself.
 */
public class TextDialog extends Dialog {

    private String dialogTitle;
    private String dialogContent;
    private String sureButtonName;
    private String cancelButtonName;

    private View.OnClickListener sureButtonListener;
    /**
     * The default cancel action only dismisses. It is replaced only by a non-null listener.
     */
    private View.OnClickListener cancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public TextDialog(Context context, int theme, String dialogTitle, String dialogContent,
                      String sureButtonName, String cancelButtonName,
                      View.OnClickListener sureButtonListener, View.OnClickListener cancelButtonListener) {
        super(context, theme);
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.sureButtonName = sureButtonName;
        this.cancelButtonName = cancelButtonName;
        this.sureButtonListener = sureButtonListener;
        if (cancelButtonListener != null) {
            this.cancelButtonListener = cancelButtonListener;
        }
        // Outside touches are ignored, so the dialog closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this call, which is why the fields are applied here rather
        // than in the constructor.
        setContentView(R.layout.dialog_text);

        TextView titleTextView = (TextView) findViewById(R.id.dialog_title_textview);
        TextView contentTextView = (TextView) findViewById(R.id.dialog_content_textview);
        Button sureButton = (Button) findViewById(R.id.dialog_sure_button);
        Button cancelButton = (Button) findViewById(R.id.dialog_cancel_button);

        // A null title hides the title row, so the message becomes the dialog's top.
        if (dialogTitle != null) {
            titleTextView.setText(dialogTitle);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        contentTextView.setText(dialogContent);
        // A null name leaves the button text that the layout defines.
        if (sureButtonName != null) {
            sureButton.setText(sureButtonName);
        }
        if (cancelButtonName != null) {
            cancelButton.setText(cancelButtonName);
        }
        // Attached as given; a null sure listener leaves the button doing nothing, and the dialog
        // stays open until the caller dismisses it.
        sureButton.setOnClickListener(sureButtonListener);
        cancelButton.setOnClickListener(cancelButtonListener);
    }
}
