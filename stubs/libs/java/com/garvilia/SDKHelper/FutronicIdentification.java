package com.garvilia.SDKHelper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garvilia.ScannerFinger;

/**
 * Stand-in for the Futronic SDK's identification operation (vendor library, not served by any
 * registry). GetBaseTemplate takes the template of the finger put on the scanner (see
 * {@link ScannerFinger}) on a thread of its own and reports through the callback: OnPutOn, the
 * frame, OnTakeOff, OnGetBaseTemplateComplete. With no finger it ends after
 * ScannerFinger.timeoutMs() with FTR_RETCODE_TIMEOUT. It matches nothing itself.
 */
public class FutronicIdentification extends FutronicSdkBase implements Runnable {
    private byte[] m_BaseTemplate = null;

    public FutronicIdentification(Object ioCtx) throws FutronicException {
        SetIoCtx(ioCtx);
    }

    public void GetBaseTemplate(IIdentificationCallBack callBack) {
        CheckDispose();
        if (m_State != EnrollmentState.ready_to_process && m_State != EnrollmentState.ready_to_continue) {
            throw new IllegalStateException("The object is not in an appropriate state for the requested operation.");
        }
        if (callBack == null) {
            throw new NullPointerException("A null reference parameter callBack is passed to the function.");
        }
        m_CallBack = callBack;
        m_bCancel = false;
        m_BaseTemplate = null;
        m_State = EnrollmentState.process_in_progress;
        Thread thread = new Thread(this, "Identification operation");
        m_WorkedThread = thread;
        thread.start();
    }

    public byte[] getBaseTemplate() {
        CheckDispose();
        if (m_State != EnrollmentState.ready_to_process) {
            throw new IllegalStateException("The object is not in an appropriate state for the requested operation.");
        }
        return m_BaseTemplate == null ? null : m_BaseTemplate.clone();
    }

    @Override
    public void run() {
        IIdentificationCallBack callBack = (IIdentificationCallBack) m_CallBack;
        int retCode = FTR_RETCODE_INTERNAL_ERROR;
        try {
            synchronized (m_SyncRoot) {
                if (!IsDeviceOpen(GetIoCtx())) {
                    retCode = FTR_RETCODE_NO_DEVICE;
                } else {
                    FTR_PROGRESS progress = new FTR_PROGRESS(0, 1);
                    callBack.OnPutOn(progress);
                    byte[] template = ScannerFinger.waitForFinger(() -> m_bCancel);
                    if (template == null) {
                        retCode = m_bCancel ? FTR_RETCODE_CANCELED_BY_USER : FTR_RETCODE_TIMEOUT;
                    } else {
                        byte[] frame = ScannerFinger.frame();
                        callBack.UpdateScreenImage(ScannerFinger.FRAME_WIDTH, ScannerFinger.FRAME_HEIGHT, frame);
                        callBack.UpdateScreenImage(toBitmap(frame));
                        progress.m_Count = 1;
                        callBack.OnTakeOff(progress);
                        m_BaseTemplate = template;
                        retCode = FTR_RETCODE_OK;
                    }
                }
            }
        } finally {
            if (m_State != EnrollmentState.disposed) m_State = EnrollmentState.ready_to_process;
            m_bCancel = false;
            callBack.OnGetBaseTemplateComplete(retCode == FTR_RETCODE_OK, retCode);
        }
    }

    private static Bitmap toBitmap(byte[] frame) {
        int[] pixels = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            int v = frame[i] & 0xff;
            pixels[i] = Color.rgb(v, v, v);
        }
        return Bitmap.createBitmap(pixels, ScannerFinger.FRAME_WIDTH, ScannerFinger.FRAME_HEIGHT, Bitmap.Config.RGB_565);
    }
}
