// Stand-in for com.google.android.gms.vision.face.FaceDetector (Google Mobile Vision), which no registry
// serves: keeps the settings the app makes; with no camera frames it never detects a face.
package com.google.android.gms.vision.face;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class FaceDetector extends Detector<Face> {
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int FAST_MODE = 0;
    public static final int ACCURATE_MODE = 1;

    private boolean prominentFaceOnly;
    private boolean trackingEnabled = true;
    private int classificationType = NO_CLASSIFICATIONS;
    private int mode = FAST_MODE;

    FaceDetector() {
    }

    public static class Builder {
        private final FaceDetector detector = new FaceDetector();

        public Builder(Context context) {
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            detector.prominentFaceOnly = prominentFaceOnly;
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            detector.trackingEnabled = trackingEnabled;
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            detector.classificationType = classificationType;
            return this;
        }

        public Builder setMode(int mode) {
            detector.mode = mode;
            return this;
        }

        public FaceDetector build() {
            return detector;
        }
    }
}
