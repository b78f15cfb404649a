package com.garvilia.SDKHelper;

/** Stand-in for the Futronic SDK's template version choice (vendor library, not served by any registry). */
public enum VersionCompatible {
    ftr_version_previous, ftr_version_current, ftr_version_compatible
}
