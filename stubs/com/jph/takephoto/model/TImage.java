// Stands for TakePhoto (com.jph.takephoto), which is not served: one picked image.
package com.jph.takephoto.model;

/** A picked image: the file it was copied or shot to, and its shrunk copy (null when none). */
public class TImage {

    private String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
