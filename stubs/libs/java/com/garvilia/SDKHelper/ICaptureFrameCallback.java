package com.garvilia.SDKHelper;

/** Stand-in for the Futronic SDK's capture-frame callback (vendor library, not served by any registry). */
public interface ICaptureFrameCallback {
    void OnCaptureFrameDone(int result);
}
