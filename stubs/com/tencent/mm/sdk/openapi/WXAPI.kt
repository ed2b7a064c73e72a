// Stand-in for the WeChat sharing SDK (com.tencent.mm.sdk.openapi), which no registry here serves
// and which needs the WeChat app: registration keeps the app id, and each share request is
// logged under the tag WXAPI instead of being handed to WeChat.
package com.tencent.mm.sdk.openapi

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.tencent.mm.sdk.platformtools.Util

interface IWXAPI {
    fun registerApp(appId: String): Boolean
    fun sendReq(req: SendMessageToWX.Req): Boolean
}

object WXAPIFactory {
    fun createWXAPI(context: Context, appId: String, checkSignature: Boolean): IWXAPI = object : IWXAPI {
        var registered: String? = null

        override fun registerApp(appId: String): Boolean {
            registered = appId
            return true
        }

        override fun sendReq(req: SendMessageToWX.Req): Boolean {
            if (registered == null) return false
            val msg = req.message
            Log.i("WXAPI", "sendReq transaction=${req.transaction} scene=${req.scene} " +
                    "image=${(msg?.mediaObject as? WXImageObject)?.imageData?.size} bytes thumb=${msg?.thumbData?.size} bytes")
            return true
        }
    }
}

class SendMessageToWX {
    class Req {
        companion object {
            const val WXSceneTimeline = 1
        }
        var transaction: String? = null
        var message: WXMediaMessage? = null
        var scene = 0
    }
}

class WXMediaMessage {
    var mediaObject: Any? = null
    var thumbData: ByteArray? = null
}

/** Keeps the picture's bytes, since the caller recycles the bitmap right after. */
class WXImageObject(bitmap: Bitmap) {
    val imageData: ByteArray = Util.bmpToByteArray(bitmap, false)
}
