/*
 * Two selection modes that the photo picker reads from its select_model extra.
 */
package cc.galdetix.app.photopicker;

/**
 * How PhotoPickerActivity selects: SINGLE returns the first tapped picture, MULTI lets the user
 * tick up to the maximum and confirm.
 */
public enum SelectModel {
    SINGLE,
    MULTI
}
