// Stand-in for com.google.android.gms.vision.face.Face (Google Mobile Vision), which no registry serves:
// one detected face.
package com.google.android.gms.vision.face;

public class Face {
    private final int id;

    public Face(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
