/*
 * Dialog whose constructor stores the title, change log, button names and listeners, and whose
 * onCreate applies them after inflating dialog_update_version. Outside touches do not close it.
 * The sure button runs only the caller's listener, and cancel dismisses unless it is replaced.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.galdetix.app.R;

/**
 * Tells about a new version: the title carries version and size, the content the change log,
 * which scrolls when long. The sure listener comes from the caller and does not dismiss.
 */
public class UpdateVersionDialog extends Dialog {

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

    public UpdateVersionDialog(Context context, int theme, String dialogTitle, String dialogContent,
                               String sureButtonName, String cancelButtonName,
                               View.OnClickListener sureButtonListener,
                               View.OnClickListener cancelButtonListener) {
        super(context, theme);
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.sureButtonName = sureButtonName;
        this.cancelButtonName = cancelButtonName;
        this.sureButtonListener = sureButtonListener;
        if (cancelButtonListener != null) {
            this.cancelButtonListener = cancelButtonListener;
        }
        // Outside touches are ignored; the back key still cancels, because a Dialog is cancelable
        // by default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below come from this layout, so they exist only from here on.
        setContentView(R.layout.dialog_update_version);

        TextView titleTextView = (TextView) findViewById(R.id.dialog_title_textview);
        TextView contentTextView = (TextView) findViewById(R.id.dialog_content_textview);
        Button sureButton = (Button) findViewById(R.id.dialog_sure_button);
        Button cancelButton = (Button) findViewById(R.id.dialog_cancel_button);

        // Set unconditionally: unlike the button names, a null title is neither hidden nor
        // defaulted and shows as empty text.
        titleTextView.setText(dialogTitle);
        contentTextView.setText(dialogContent);
        // A long change log scrolls inside the height-capped text view.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        // A null name keeps the button text from the layout.
        if (sureButtonName != null) {
            sureButton.setText(sureButtonName);
        }
        if (cancelButtonName != null) {
            cancelButton.setText(cancelButtonName);
        }
        // A null sure listener leaves the button inert; the dialog then closes only through cancel
        // or the back key.
        sureButton.setOnClickListener(sureButtonListener);
        cancelButton.setOnClickListener(cancelButtonListener);
    }
}
