/*
 * Shows a centred, cancelable loading dialog with an animated image and a caption fixed at
 * construction. The caption is applied when onCreate inflates the layout. show starts the image's
 * frame animation and dismiss stops it. The dialog dismisses itself whenever its window loses
 * focus.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;

public class BackgroundProgressDialog extends Dialog {

    private ImageView loadingImageView;
    private TextView loadingTextView;
    private AnimationDrawable animationDrawable;

    private String text;

    public BackgroundProgressDialog(Context context, int theme, String text) {
        super(context, theme);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        this.text = text;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a running animation is stopped and released; a stopped one keeps its reference
        // until show reads it again.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_background_loading_layout);

        loadingImageView = (ImageView) findViewById(R.id.dialog_loading_image_view);
        loadingTextView = (TextView) findViewById(R.id.dialog_loading_text_view);
        loadingTextView.setText(text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // On the first display super.show() runs onCreate, which sets loadingImageView, so
        // starting the animation must come after this call.
        super.show();
        if (loadingImageView != null) {
            // The layout's image drawable must be an AnimationDrawable, or this cast throws.
            animationDrawable = ((AnimationDrawable) loadingImageView.getDrawable());
            if (animationDrawable != null && !animationDrawable.isRunning())
                animationDrawable.start();
        }
    }
}
