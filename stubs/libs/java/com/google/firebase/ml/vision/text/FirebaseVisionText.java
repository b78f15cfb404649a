// Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionText (Firebase ML Vision), which no
// registry serves: recognized text and its blocks (one block per paragraph, parted by blank lines).
package com.google.firebase.ml.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseVisionText {
    private final String text;
    private final List<TextBlock> textBlocks = new ArrayList<>();

    public FirebaseVisionText(String text) {
        this.text = text == null ? "" : text.trim();
        for (String block : this.text.split("\\r?\\n\\s*\\r?\\n")) {
            if (!block.trim().isEmpty()) {
                textBlocks.add(new TextBlock(block.trim()));
            }
        }
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    public static class TextBlock {
        private final String text;

        TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
