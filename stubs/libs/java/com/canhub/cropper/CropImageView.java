// Stand-in for com.canhub.cropper.CropImageView (CanHub Android Image Cropper 3.x), which no registry serves:
// only the nested types the app uses (the crop guidelines and the crop result).
package com.canhub.cropper;

import android.net.Uri;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uriContent;

        public CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        public boolean isSuccessful() {
            return uriContent != null;
        }
    }
}
