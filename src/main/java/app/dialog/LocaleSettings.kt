package app.dialog

class LocaleSettings {
    internal companion object {

        /**
         * A process-wide language code shared through the companion object. It starts as "en".
         */
        var language: String = "en"
    }
}
