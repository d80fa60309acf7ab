/*
 * Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), not the library: one picked file with
 * its compressed / cropped paths and size (Serializable so it travels in the result intent).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;

    public LocalMedia() {
    }

    public LocalMedia(String path, int mimeType, String pictureType, int width, int height,
                      String compressPath, String cutPath) {
        this.path = path;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    /**
     * Derived here from whether a path is set, while PictureSelector's LocalMedia keeps a separate
     * flag with its own setter.
     */
    public boolean isCompressed() {
        return compressPath != null;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
