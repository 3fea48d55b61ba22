/*
 * Shows a centred, cancelable loading dialog whose only content is an animated image. show starts
 * the frame animation once onCreate has found the image view, and dismiss stops a running one.
 * Losing window focus dismisses the dialog.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import cc.galdetix.app.R;

public class EmptyProgressDialog extends Dialog {

    private ImageView loadingImageView;
    private AnimationDrawable animationDrawable;

    public EmptyProgressDialog(Context context, int theme) {
        super(context, theme);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference means the next show reads the drawable from the view again.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_empty_loading_layout);
        loadingImageView = (ImageView) findViewById(R.id.dialog_empty_loading_imageview);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first show the view is found inside super.show(), so this check passes. start is
        // called on every show, even if the animation is already running.
        if (loadingImageView != null) {
            animationDrawable = ((AnimationDrawable) loadingImageView.getDrawable());
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }
}
