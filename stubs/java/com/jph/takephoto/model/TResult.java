package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here: the images a pick
 * produced (none when it failed).
 */
public class TResult {
    private final List<TImage> images;

    public TResult(List<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        List<TImage> images = new ArrayList<TImage>();
        images.add(image);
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
