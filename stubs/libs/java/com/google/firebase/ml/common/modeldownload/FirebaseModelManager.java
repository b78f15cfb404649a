// Stand-in for com.google.firebase.ml.common.modeldownload.FirebaseModelManager (Firebase ML), which no
// registry serves. Nothing is downloaded: the stand-in translator needs no model, so a download
// completes at once (listeners run on the main thread).
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

public class FirebaseModelManager {
    private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();

    public static FirebaseModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Void> download(FirebaseTranslateRemoteModel model, FirebaseModelDownloadConditions conditions) {
        return Tasks.forResult(null);
    }
}
