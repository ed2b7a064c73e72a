// Stand-in for the WeChat SDK's Util (com.tencent.mm.sdk.platformtools), which no registry serves.
package com.tencent.mm.sdk.platformtools

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Util {
    /** The bitmap as PNG bytes; recycled afterwards when needRecycle. */
    @JvmStatic
    fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        if (needRecycle) bitmap.recycle()
        return out.toByteArray()
    }
}
