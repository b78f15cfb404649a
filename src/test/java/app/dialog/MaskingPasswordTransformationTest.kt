package app.dialog

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaskingPasswordTransformationTest {

    @Test
    fun masksEveryCharacterAndFollowsLaterEdits() {
        val typed = SpannableStringBuilder("pa55")
        val shown = MaskingPasswordTransformation().getTransformation(typed, null)
        assertEquals("****", String(CharArray(shown.length) { shown[it] }))

        typed.append("word")
        assertEquals(8, shown.length)
        assertEquals('*', shown[7])
    }
}
