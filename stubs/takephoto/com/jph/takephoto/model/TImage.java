/*
 * STAND-IN for takephoto's TImage (com.jph.takephoto.model), not served here. Written from the
 * app's callers: they read getCompressPath() of a picked image. It only holds paths.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private final String originalPath;
    private String compressPath;

    /** A picked image; until a compressed copy is set, the original path is also the compressed one. */
    public TImage(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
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
