package com.jph.takephoto.model;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here: the crop settings of a
 * pick. The stand-in TakePhotoImpl does not crop, so they are only carried.
 */
public class CropOptions {
    private int outputX;
    private int outputY;
    private boolean withOwnCrop;

    /** Collects the settings. */
    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
