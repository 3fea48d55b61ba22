/*
 * Builds the intent for the photo picker. Each setter stores one extra that PhotoPickerActivity
 * reads in onCreate. Any extra left unset falls back there to SINGLE mode, no camera tile and a
 * maximum of one.
 */
package cc.galdetix.app.photopicker.intent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import cc.galdetix.app.photopicker.PhotoPickerActivity;
import cc.galdetix.app.photopicker.SelectModel;

/**
 * Starts PhotoPickerActivity for a result. The chosen files' absolute paths come back in the
 * string-list extra "select_result".
 */
@SuppressLint("ParcelCreator")
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel selectModel) {
        // SelectModel is an enum, so it travels as a Serializable extra.
        putExtra("select_model", selectModel);
    }

    /**
     * true puts a camera tile first in the grid; a taken photo is returned at once.
     */
    public void setShowCamera(boolean showCamera) {
        putExtra("show_camera", showCamera);
    }

    /**
     * The most pictures that can be ticked in MULTI mode.
     */
    public void setMaxTotal(int maxTotal) {
        putExtra("max_total", maxTotal);
    }
}
