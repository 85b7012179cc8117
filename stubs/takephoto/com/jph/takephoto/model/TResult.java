/*
 * STAND-IN for takephoto's TResult (com.jph.takephoto.model), not served here. Written from the
 * app's callers (takeSuccess(TResult) in UserInfoActivity, ShowWebActivity,
 * SingleShowWebActivity): they call getImage(). It holds the picked image.
 */
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
