/*
 * A confirmation or notice dialog built from a caller-supplied message, button labels and
 * listeners. The constructor only stores them; onCreate inflates dialog_hint and applies them, so
 * it relies on that layout having the message, both button and divider ids. Touching outside does
 * not close it, and the back key is not blocked here.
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
 * Message dialog with one button (singleButton) or two. It always uses the CustomDialog style.
 * The sure listener comes from the caller and does not dismiss; the caller calls dismiss() itself.
 */
public class HintDialog extends Dialog {

    private String message;
    private boolean singleButton;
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

    public HintDialog(Context context, String message, boolean singleButton, String sureButtonName,
                      String cancelButtonName, View.OnClickListener sureButtonListener,
                      View.OnClickListener cancelButtonListener) {
        super(context, R.style.CustomDialog);
        this.message = message;
        this.singleButton = singleButton;
        this.sureButtonName = sureButtonName;
        this.cancelButtonName = cancelButtonName;
        this.sureButtonListener = sureButtonListener;
        if (cancelButtonListener != null) {
            this.cancelButtonListener = cancelButtonListener;
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);

        TextView messageTextView = (TextView) findViewById(R.id.dialog_content_textview);
        Button sureButton = (Button) findViewById(R.id.dialog_sure_button);
        Button cancelButton = (Button) findViewById(R.id.dialog_cancel_button);

        messageTextView.setText(message);
        // A null name keeps the label set in the layout, and the same holds for cancelButtonName
        // below.
        if (sureButtonName != null) {
            sureButton.setText(sureButtonName);
        }
        // With a single button the cancel button and its divider are gone, so the sure button
        // fills the row.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
        } else if (cancelButtonName != null) {
            cancelButton.setText(cancelButtonName);
        }
        // With a null sure listener, pressing the sure button does nothing and the dialog stays
        // open.
        sureButton.setOnClickListener(sureButtonListener);
        // Set even when the button is hidden. A caller-supplied cancel listener must dismiss the
        // dialog itself, unlike the default one.
        cancelButton.setOnClickListener(cancelButtonListener);
    }
}
