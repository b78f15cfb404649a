package app.dialog

class LocaleSettings {
    internal companion object {

        /**
         * The value of GlobalVariable.language (and of the "LAN" preference) that selects Bangla.
         */
        const val BAN: String = "BAN"

        /**
         * A process-wide language code shared through the companion object. It starts as "en".
         */
        @JvmField
        var language: String = "en"

        /** Sets the locale code ("bn" or "en") that BaseLocalizedActivity applies. */
        fun setLanguage(language: String) {
            this.language = language
        }
    }
}
