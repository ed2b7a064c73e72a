/*
 * Shows the reward earned for reaching a stage milestone, taking the title, image and share
 * background from three parallel arrays. The array index comes from AppSettings.currentStage() and
 * BONUS_INTERVAL. The share button captures shareView at half size, attaches a 100x100 thumbnail
 * and posts it to the WeChat timeline. Unlike the answer screen, sharing leaves this screen open;
 * only the back button finishes it. The shimmer animation is started and stopped together with
 * onResume/onPause.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.ralrefen.App
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.utils.dip2px
import com.ralrefen.widget.Border
import com.tencent.mm.sdk.openapi.SendMessageToWX
import com.tencent.mm.sdk.openapi.WXImageObject
import com.tencent.mm.sdk.openapi.WXMediaMessage
import com.tencent.mm.sdk.platformtools.Util
import kotlinx.android.synthetic.main.bonus_activity.*
import org.jetbrains.anko.onClick

class BonusActivity : Activity() {

    companion object {
        /**
         * BONUS_TITLE, BONUS_IMAGE and BONUS_BG are indexed together, so they must stay the same
         * length and in the same order.
         */
        val BONUS_TITLE = arrayOf("搭配小平民", "搭配小贵族", "搭配小公举", "搭配女王")
        val BONUS_IMAGE = arrayOf(R.drawable.jiangli_1a, R.drawable.jiangli_2a, R.drawable.jiangli_3a, R.drawable.jiangli_4a)
        val BONUS_BG = arrayOf(R.drawable.jiangli_1, R.drawable.jiangli_2, R.drawable.jiangli_3, R.drawable.jiangli_4)
        val BONUS_INTERVAL = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_activity)
        init()
    }

    private fun init() {
        // Both sizes pass through dip2px, so the border scales with screen density.
        commentBg.background = Border(dip2px(20f), dip2px(4f), 0xFFB9C269.toInt(), 0xFFFEB6CD.toInt()).drawable
        // Stage 5 gives (6/6)-1 = 0, stage 11 gives 1, and stage 23 gives 3. The index lands in
        // 0..3 only when currentStage() is between 5 and 28.
        val bonusStage = (AppSettings.currentStage() + 1) / BONUS_INTERVAL - 1
        image.setImageResource(BONUS_IMAGE[bonusStage])
        comment.text = BONUS_TITLE[bonusStage]
        shareImage.setBackgroundResource(BONUS_BG[bonusStage])
        shareButton.onClick { shareWeixin() }
        backButton.onClick { finish() }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0xFFF7BED0.toInt()
        }
    }

    private fun shareWeixin() {
        // The cache is copied at half size before it is destroyed. scaled is then recycled right
        // after the thumbnail is cut from it, so that order must be kept.
        shareView.isDrawingCacheEnabled = true
        shareView.buildDrawingCache()
        val bmp = shareView.drawingCache
        val scaled = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
        shareView.destroyDrawingCache()
        shareView.isDrawingCacheEnabled = false
        val imgObj = WXImageObject(scaled)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val thumbBmp = Bitmap.createScaledBitmap(scaled, 100, 100, true)
        scaled.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        // The result is "img" plus the current millisecond count.
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        App.inst.api.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here and restarting in onResume keeps the animation running only while the
        // screen is in the foreground.
        shimmer.stopShimmerAnimation()
    }

    override fun onResume() {
        super.onResume()
        shimmer.startShimmerAnimation()
    }
}
