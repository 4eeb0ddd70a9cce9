package com.jph.takephoto.compress;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here: compression limits
 * (bytes, longest edge in pixels, whether the raw file is kept). The stand-in TakePhotoImpl hands
 * the file on uncompressed, so they are only carried.
 */
public class CompressConfig {
    private int maxSize;
    private int maxPixel;
    private boolean reserveRaw;

    /** Collects the settings. */
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
