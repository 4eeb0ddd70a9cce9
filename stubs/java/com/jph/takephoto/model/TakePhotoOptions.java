package com.jph.takephoto.model;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here: general pick settings.
 * The stand-in TakePhotoImpl always uses the system gallery, so they are only carried.
 */
public class TakePhotoOptions {
    private boolean withOwnGallery;

    /** Collects the settings. */
    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
