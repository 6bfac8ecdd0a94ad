/*
 * Read-only holder for one image's file path, its description and whether it is the main image.
 */
package com.rr.androidbase.dao;

/**
 * An image to upload (see RemoteImageUpload).
 */
public class ImageModel {

    private String filePath;
    private String description;
    private boolean main;

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMain() {
        return main;
    }
}
