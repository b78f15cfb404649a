package com.garvilia.SDKHelper;

/** Stand-in for the Futronic SDK's exception (vendor library, not served by any registry). */
public class FutronicException extends Exception {
    private final int m_ErrorCode;

    public FutronicException(int errorCode) {
        super(FutronicSdkBase.SdkRetCode2Message(errorCode));
        m_ErrorCode = errorCode;
    }

    public FutronicException(int errorCode, String message) {
        super(message);
        m_ErrorCode = errorCode;
    }

    public int getErrorCode() {
        return m_ErrorCode;
    }
}
