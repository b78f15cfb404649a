package com.garvilia;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Futronic SDK's USB host context (vendor library, not served by any registry).
 * One scanner is attached at index 0 and access to it is granted, so an open never stays pending
 * (the real one posts 0xFF / 0x100 to the handler when the user answers the permission request).
 */
public class UsbDeviceDataExchangeImpl {
    public final Context context;
    public final Handler handler;
    private boolean opened = false;

    public UsbDeviceDataExchangeImpl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public boolean OpenDevice(int deviceIndex, boolean specialMode) {
        opened = deviceIndex == 0;
        return opened;
    }

    public boolean IsPendingOpen() {
        return false;
    }

    public boolean ValidateContext() {
        return opened;
    }

    public void CloseDevice() {
        opened = false;
    }

    public void Destroy() {
        opened = false;
    }
}
