// Stands for TakePhoto (com.jph.takephoto), which is not served: the images of one pick.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final ArrayList<TImage> images;

    private TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    public static TResult of(TImage image) {
        List<TImage> images = new ArrayList<>();
        images.add(image);
        return new TResult(images);
    }

    public static TResult of(List<TImage> images) {
        return new TResult(images);
    }

    /** The first image, or null when there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public List<TImage> getImages() {
        return images;
    }
}
