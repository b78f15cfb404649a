package com.garvilia.SDKHelper;

import com.garvilia.ScannerFinger;
import com.garvilia.UsbDeviceDataExchangeImpl;

/**
 * Stand-in for the Futronic SDK's base operation class (vendor library, not served by any
 * registry). An operation works on one USB context, runs on its own thread, and can be canceled or
 * disposed. The scanner is the stand-in one of {@link ScannerFinger}. The return codes below are
 * the stand-in's own.
 */
public abstract class FutronicSdkBase {
    public static final int FTR_RETCODE_OK = 0;
    public static final int FTR_RETCODE_NO_DEVICE = 1;
    public static final int FTR_RETCODE_TIMEOUT = 2;
    public static final int FTR_RETCODE_CANCELED_BY_USER = 3;
    public static final int FTR_RETCODE_INTERNAL_ERROR = 6;

    /** One scanner: operations take turns on it. */
    protected static final Object m_SyncRoot = new Object();

    protected EnrollmentState m_State = EnrollmentState.ready_to_process;
    protected Object m_CallBack;
    protected volatile boolean m_bCancel = false;
    protected Thread m_WorkedThread;
    private Object m_IoCtx;

    protected boolean m_bFakeDetection = false;
    protected boolean m_bFFDControl = false;
    protected boolean m_bFastMode = false;
    protected int m_FARN = 0;
    protected int m_MinMinuitaeLevel = 0;
    protected int m_MinOverlappedLevel = 0;
    protected VersionCompatible m_Version = VersionCompatible.ftr_version_current;

    protected FutronicSdkBase() throws FutronicException {
    }

    protected void SetIoCtx(Object ioCtx) {
        m_IoCtx = ioCtx;
    }

    protected Object GetIoCtx() {
        return m_IoCtx;
    }

    protected void CheckDispose() {
        if (m_State == EnrollmentState.disposed) {
            throw new IllegalStateException("The object is disposed.");
        }
    }

    public void setFakeDetection(boolean value) {
        m_bFakeDetection = value;
    }

    public void setFFDControl(boolean value) {
        m_bFFDControl = value;
    }

    public void setFastMode(boolean value) {
        m_bFastMode = value;
    }

    public void setFARN(int value) {
        m_FARN = value;
    }

    public void setMinMinuitaeLevel(int value) {
        m_MinMinuitaeLevel = value;
    }

    public void setMinOverlappedLevel(int value) {
        m_MinOverlappedLevel = value;
    }

    public void setVersion(VersionCompatible value) {
        m_Version = value;
    }

    /** Asks a running operation to stop; it ends with FTR_RETCODE_CANCELED_BY_USER. */
    public void OnCancel() {
        m_bCancel = true;
    }

    /** Cancels what runs, waits for it, and makes the object unusable. */
    public void Dispose() {
        m_bCancel = true;
        Thread worker = m_WorkedThread;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(ScannerFinger.timeoutMs());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        m_State = EnrollmentState.disposed;
    }

    public static String SdkRetCode2Message(int retCode) {
        switch (retCode) {
            case FTR_RETCODE_OK:
                return "OK";
            case FTR_RETCODE_NO_DEVICE:
                return "The scanner device is not open";
            case FTR_RETCODE_TIMEOUT:
                return "No finger was put on the scanner in time";
            case FTR_RETCODE_CANCELED_BY_USER:
                return "Canceled by user";
            default:
                return "Internal error (" + retCode + ")";
        }
    }

    /** True when ioCtx is an open scanner context. */
    protected static boolean IsDeviceOpen(Object ioCtx) {
        return ioCtx instanceof UsbDeviceDataExchangeImpl && ((UsbDeviceDataExchangeImpl) ioCtx).ValidateContext();
    }

    /**
     * Takes one frame from the scanner: waits for a finger, then hands the frame to the capture
     * operation that asked. Called by CaptureFrame on its thread under m_SyncRoot.
     */
    protected int FutronicCaptureFrame(Object ioCtx) {
        if (!IsDeviceOpen(ioCtx)) return FTR_RETCODE_NO_DEVICE;
        byte[] template = ScannerFinger.waitForFinger(() -> m_bCancel);
        if (template == null) return m_bCancel ? FTR_RETCODE_CANCELED_BY_USER : FTR_RETCODE_TIMEOUT;
        if (this instanceof CaptureFrame) {
            CaptureFrame capture = (CaptureFrame) this;
            capture.m_Frame = ScannerFinger.frame();
            capture.m_imageWidth = ScannerFinger.FRAME_WIDTH;
            capture.m_imageHeight = ScannerFinger.FRAME_HEIGHT;
        }
        return FTR_RETCODE_OK;
    }
}
