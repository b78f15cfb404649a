/*
 * Runs one fingerprint frame capture on a background thread and reports its result code to a
 * callback. Capture checks the state and callback, marks the object busy and starts a thread on
 * run. Under the shared SDK lock, run clears the previous frame and size and then calls the native
 * capture. Run always restores the ready state before invoking the callback, so the frame can be
 * read from there.
 */
package com.garvilia.SDKHelper;

public class CaptureFrame extends FutronicSdkBase implements Runnable {
    public byte[] m_Frame = null;
    public int m_imageWidth = 0;
    public int m_imageHeight = 0;

    public CaptureFrame() throws FutronicException {
    }

    public CaptureFrame(Object context) throws FutronicException {
        SetIoCtx(context);
    }

    public void Capture(ICaptureFrameCallback callBack) {
        CheckDispose();
        // A capture may start from ready_to_continue, but getCapturedFrame accepts only
        // ready_to_process.
        if (m_State == EnrollmentState.ready_to_process || m_State == EnrollmentState.ready_to_continue) {
            if (callBack != null) {
                this.m_CallBack = callBack;
                this.m_bCancel = false;
                this.m_State = EnrollmentState.process_in_progress;
                Thread thread = new Thread(this, "Capture frame operation");
                m_WorkedThread = thread;
                thread.start();
                return;
            }
            throw new NullPointerException("A null reference parameter callBack is passed to the function.");
        }
        throw new IllegalStateException("The object is not in an appropriate state for the requested operation.The identification operation or the enrollment operation for the identification purpose is already started.");
    }

    public int GetCapturedFrameHeight() {
        return this.m_imageHeight;
    }

    public int GetCapturedFrameWidth() {
        return this.m_imageWidth;
    }

    public byte[] getCapturedFrame() {
        CheckDispose();
        if (this.m_State != EnrollmentState.ready_to_process) {
            throw new IllegalStateException("The object is not in an appropriate state for the requested operation.The identification operation or the enrollment operation for the identification purpose is already started.");
        }
        byte[] frame = this.m_Frame;
        if (frame == null) {
            return null;
        }
        // Returns a copy so callers cannot alter the stored buffer.
        return (byte[]) frame.clone();
    }

    @Override
    public void run() {
        int dwResult;
        // Preset so the callback still receives code 6 if the native call throws before assigning
        // a result.
        dwResult = 6;
        try {
            synchronized (FutronicSdkBase.m_SyncRoot) {
                this.m_Frame = null;
                this.m_imageHeight = 0;
                this.m_imageWidth = 0;
                dwResult = FutronicCaptureFrame(GetIoCtx());
            }
        } finally {
            // The state is reset before the callback so the callback may read the frame or start
            // another capture.
            this.m_State = EnrollmentState.ready_to_process;
            ((ICaptureFrameCallback) this.m_CallBack).OnCaptureFrameDone(dwResult);
            this.m_bCancel = false;
        }
    }

}// end class
