/*
 * STAND-IN for takephoto's CropOptions (com.jph.takephoto.model), not served here. The app only
 * builds the default options (new CropOptions.Builder().create()) and passes them along; the
 * stand-in carries no settings.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    CropOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
