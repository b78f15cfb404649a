package com.garvilia.SDKHelper;

/** Stand-in for the Futronic SDK's operation state (vendor library, not served by any registry). */
public enum EnrollmentState {
    ready_to_process, ready_to_continue, process_in_progress, disposed
}
