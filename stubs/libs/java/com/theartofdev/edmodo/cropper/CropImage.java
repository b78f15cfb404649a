// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android Image Cropper 2.x by ArthurHub), which no
// registry serves: only the members the app calls, the request code of a crop and the reading of its result.
// The app starts no crop of this library; a reply under that request code is read as the cropped image's Uri
// (extra CROP_IMAGE_EXTRA_RESULT, else the reply's data Uri).
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** The crop result held by a reply, or null when there is no reply. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(uri != null ? uri : data.getData());
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The Uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }

        public boolean isSuccessful() {
            return uri != null;
        }
    }
}
