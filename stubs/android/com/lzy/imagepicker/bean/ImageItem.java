/*
 * Stand-in for ImagePicker (com.lzy.imagepicker), which no registry serves: one chosen picture.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
