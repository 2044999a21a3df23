/*
 * Stand-in for ImagePicker (com.lzy.imagepicker), which no registry serves: the process-wide
 * settings of the picker. ui.ImageGridActivity finishes with RESULT_CODE_ITEMS and the chosen
 * pictures under EXTRA_RESULT_ITEMS (an ArrayList of bean.ImageItem).
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static ImagePicker instance;
    private ImageLoader imageLoader;
    private int selectLimit = 9;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Taking a new picture needs the device's camera; the stand-in lists stored pictures only. */
    public void setShowCamera(boolean showCamera) {
    }

    /** The pictures are returned uncropped, as the callers ask (crop off). */
    public void setCrop(boolean crop) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }
}
