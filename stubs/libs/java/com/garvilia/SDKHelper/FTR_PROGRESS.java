package com.garvilia.SDKHelper;

/** Stand-in for the Futronic SDK's progress record (vendor library, not served by any registry). */
public class FTR_PROGRESS {
    /** Frames taken so far and frames wanted for this operation. */
    public int m_Count;
    public int m_Total;
    public boolean m_bIsRepeated;

    public FTR_PROGRESS(int count, int total) {
        m_Count = count;
        m_Total = total;
    }
}
