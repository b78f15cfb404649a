// Stand-in for com.google.android.gms.vision.Tracker (Google Mobile Vision), which no registry serves:
// follows one detected item; the default does nothing.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onMissing() {
    }

    public void onDone() {
    }
}
