// Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer (Firebase ML Vision), which
// no registry serves. There is no recognition model here: the text "read" from any image is the text that
// the system property ocr.text gives, or the content of the file it names (blocks are parted by blank
// lines); with no setting the image holds no text. The task completes at once (listeners run on the main
// thread).
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseVisionTextRecognizer {
    public static final String SETTING = "ocr.text";

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        String text = System.getProperty(SETTING, "");
        File file = new File(text);
        if (!text.isEmpty() && file.isFile()) {
            try {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new FirebaseVisionText(text));
    }

    public void close() {
    }
}
