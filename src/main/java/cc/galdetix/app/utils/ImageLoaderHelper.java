/*
 * Builds Universal Image Loader display options, using one placeholder resource per call.
 */
package cc.galdetix.app.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderHelper {

    /**
     * Memory- and disk-cached RGB_565 options that show placeholderRes while loading, for an
     * empty URL and on failure.
     */
    public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving bitmap memory
        // at the cost of transparency. considerExifParams rotates photos by their EXIF
        // orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
