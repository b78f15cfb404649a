// Stand-in for com.google.android.gms.vision.face.LargestFaceFocusingProcessor (Google Mobile Vision), which
// no registry serves: hands the largest face of a detector to one tracker; releasing it ends the tracker.
package com.google.android.gms.vision.face;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

public class LargestFaceFocusingProcessor implements Detector.Processor<Face> {
    private final Detector<Face> detector;
    private final Tracker<Face> tracker;

    public LargestFaceFocusingProcessor(Detector<Face> detector, Tracker<Face> tracker) {
        this.detector = detector;
        this.tracker = tracker;
    }

    @Override
    public void release() {
        tracker.onDone();
    }
}
