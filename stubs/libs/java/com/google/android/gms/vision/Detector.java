// Stand-in for com.google.android.gms.vision.Detector (Google Mobile Vision), which no registry serves:
// a detector that a camera source feeds and that hands its results to a processor.
package com.google.android.gms.vision;

public abstract class Detector<T> {
    private Processor<T> processor;

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        if (this.processor != null) {
            this.processor.release();
        }
        this.processor = processor;
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    public interface Processor<T> {
        void release();
    }
}
