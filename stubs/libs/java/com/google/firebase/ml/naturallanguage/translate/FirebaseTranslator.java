// Stand-in for com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator (Firebase ML Natural
// Language), which no registry serves. There is no translation model here: the translator hands back its
// input unchanged. The task completes at once (listeners run on the main thread).
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseTranslator {
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        return Tasks.forResult(text);
    }

    public Task<Void> downloadModelIfNeeded() {
        return Tasks.forResult(null);
    }

    public void close() {
    }
}
