// Stand-in for com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage (Firebase ML
// Natural Language), which no registry serves: the language codes the app uses.
package com.google.firebase.ml.naturallanguage.translate;

public class FirebaseTranslateLanguage {
    public static final int BN = 4;
    public static final int EN = 11;
}
