package com.garvilia.ScanAPIHelper;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Futronic scan API's USB host context (vendor library, not served by any
 * registry); the same device as com.garvilia.UsbDeviceDataExchangeImpl.
 */
public class UsbDeviceDataExchangeImpl extends com.garvilia.UsbDeviceDataExchangeImpl {
    public UsbDeviceDataExchangeImpl(Context context, Handler handler) {
        super(context, handler);
    }
}
