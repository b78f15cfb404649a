package com.garvilia.SDKHelper;

import android.graphics.Bitmap;

/**
 * Stand-in for the Futronic SDK's identification callback (vendor library, not served by any
 * registry). Called on the operation's own thread, in the order a scan gives them: OnPutOn, the
 * frame (UpdateScreenImage), OnTakeOff, then OnGetBaseTemplateComplete.
 */
public interface IIdentificationCallBack {
    void OnPutOn(FTR_PROGRESS progress);

    void OnTakeOff(FTR_PROGRESS progress);

    void UpdateScreenImage(int width, int height, byte[] frame);

    /** The same frame as a bitmap, for callers written against the bitmap form. */
    default void UpdateScreenImage(Bitmap frame) {
    }

    /** Return true to go on although the source looks fake. */
    boolean OnFakeSource(FTR_PROGRESS progress);

    void OnGetBaseTemplateComplete(boolean success, int retCode);
}
