/*
 * Intent that opens PicturePreviewActivity, carrying the picture list and the starting position as
 * extras under the keys shown.
 */
package cc.galdetix.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import cc.galdetix.app.activity.PicturePreviewActivity;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class PicturePreviewIntent extends Intent {

	public PicturePreviewIntent(Context packageContext) {
		super(packageContext, PicturePreviewActivity.class);
	}

	/**
	 * The list goes under key "1", so the receiving activity must read that same key.
	 */
	public void setPictures(ArrayList<String> pictures) {
		putStringArrayListExtra("1", pictures);
	}

	public void setCurrentItem(int position) {
		putExtra("extra_current_item", position);
	}

}
