package era.safetynet.payment.apps.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * Loads the image at a file or content URI as a bitmap, scaled down (by powers of two) so that its
 * longer side is at most MAX_SIDE pixels. With deleteSource, a file source is deleted once loaded.
 */
class BitmapLoader private constructor(private val context: Context) {

    fun load(uriString: String, deleteSource: Boolean): Bitmap? {
        val uri = Uri.parse(uriString)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (deleteSource && uri.scheme == "file") uri.path?.let { File(it).delete() }
        return bitmap
    }

    companion object {
        const val MAX_SIDE = 1280

        @JvmStatic
        fun getInstance(context: Context) = BitmapLoader(context.applicationContext)
    }
}
