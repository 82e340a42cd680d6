/*
 * Encodes a bitmap losslessly as PNG, either into a new file in the cache directory, given back as
 * a file URI string, or into a single Base64 string.
 */
package encoding

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/** Writes a snapshot as PNG; each call gives null when the PNG can't be made. */
object SnapshotEncoder {
  /** Writes the PNG to a new file in the context's cache dir and gives its file URI. */
  fun encodeToFile(context: Context, bitmap: Bitmap): String? =
    try {
      // createTempFile adds a unique part to the name, so snapshots running at the same time get
      // separate files.
      val file = File.createTempFile("snapshot", ".png", context.cacheDir)
      // use closes the stream even if compress throws; an IOException from creating or opening the
      // file is caught below and gives null.
      val written = file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      if (written) Uri.fromFile(file).toString() else null
    } catch (e: IOException) {
      null
    }

  fun encodeToBase64(bitmap: Bitmap): String? {
    val out = ByteArrayOutputStream()
    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
      return null
    }
    // NO_WRAP keeps the Base64 on one line, with no line breaks inserted.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
  }
}
