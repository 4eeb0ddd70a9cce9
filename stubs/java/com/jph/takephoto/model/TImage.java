package com.jph.takephoto.model;

/**
 * Stand-in for the jph TakePhoto library, which no registry serves here: one taken image, given
 * by the path of its file. Compression passes the file through, so the compressed path is that
 * file.
 */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
