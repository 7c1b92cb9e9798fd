// Stands for TakePhoto (com.jph.takephoto), which is not served: how picked photos are shrunk.
package com.jph.takephoto.compress;

/**
 * maxPixel: the longer side is scaled down to at most this many pixels; maxSize: the JPEG quality
 * is lowered until the file is at most this many bytes (or the lowest quality is reached).
 */
public class CompressConfig {

    private final int maxPixel;
    private final int maxSize;

    private CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private int maxPixel = 1200;
        private int maxSize = 100 * 1024;

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxPixel, maxSize);
        }
    }
}
