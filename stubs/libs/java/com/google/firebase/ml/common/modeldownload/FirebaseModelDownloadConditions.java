// Stand-in for com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions (Firebase ML),
// which no registry serves: the conditions a model download waits for.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {
    private final boolean wifiRequired;

    FirebaseModelDownloadConditions(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public boolean isWifiRequired() {
        return wifiRequired;
    }

    public static class Builder {
        private boolean wifiRequired;

        public Builder requireWifi() {
            wifiRequired = true;
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions(wifiRequired);
        }
    }
}
