/*
 * Shows the result of the answer the player picked for the current question, with the title,
 * image, letter, comment and status bar all styled in that question's border colour. A correct
 * pick shows an arrow that calls AppSettings.unlock() and, when that returns true, showMondai(); a
 * wrong pick calls die() on the question and shows a back button. Both the back button and the
 * hardware back key go through goBack(). While hasLives() is true, goBack() closes the screen;
 * otherwise it turns the button into an action that posts a capture of shareImage to the WeChat
 * timeline and finishes.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.ralrefen.App
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.widget.commentBorder
import com.ralrefen.widget.titleBorder
import com.tencent.mm.sdk.openapi.SendMessageToWX
import com.tencent.mm.sdk.openapi.WXImageObject
import com.tencent.mm.sdk.openapi.WXMediaMessage
import com.tencent.mm.sdk.platformtools.Util
import kotlinx.android.synthetic.main.answer_activity.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class AnswerActivity : Activity() {

    companion object {
        val CHOICE = "choice"
        /**
         * Side length in pixels of the square thumbnail attached to the shared image.
         */
        private val THUMB_SIZE = 100
    }

    /**
     * Read once when the activity is constructed, so this screen keeps showing the same question
     * even after unlock() moves the stage on.
     */
    val mondai = AppSettings.mondais[AppSettings.currentStage()]
    /**
     * Lazy because the intent is not available while the activity is being constructed. A missing
     * extra gives 0, which selects the first answer.
     */
    val choice by lazy { intent.getIntExtra(CHOICE, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.answer_activity)
        titleView.text = mondai.title
        titleView.background = titleBorder(mondai.borderColor())
        image.setImageResource(mondai.images(choice))
        ansText.text = mondai.answChar(choice).toString()
        ansText.textColor = mondai.borderColor()
        ansComment.text = mondai.ans[choice]
        ansComment.background = commentBorder(mondai.borderColor())
        // Only an exact index match counts as correct, so choice must use the same numbering as
        // mondai.correct and mondai.ans.
        if (choice == mondai.correct) {
            actionImage.setImageResource(R.drawable.arrow)
            actionImage.onClick {
                if (AppSettings.unlock())
                    showMondai()
                else {
                    toast("已经是最后一关")
                }
            }
        } else {
            // Called once per wrong answer, as soon as the screen is created, before the player
            // presses anything.
            mondai.die()
            actionImage.setImageResource(R.drawable.back)
            actionImage.onClick { goBack() }
        }

        // statusBarColor exists only from API 21. The translucent flag is cleared so that the
        // colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = mondai.borderColor()
        }
    }

    fun goBack() {
        if (mondai.hasLives())
            // Only this branch leaves the screen straight away; the other branch waits for the
            // share tap.
            finishAfterTransition()
        else {
            ansComment.text = "你已经没有机会了TOT\n分享朋友圈获得更多答题机会吧~"
            actionImage.setImageResource(R.drawable.we)
            actionImage.onClick {
                // The view is rendered into its drawing cache, and a half-size copy (720x1280
                // becomes 360x640) is made before the cache is destroyed, so the copy does not
                // depend on the cache.
                shareImage.isDrawingCacheEnabled = true
                shareImage.buildDrawingCache()
                val bmp = shareImage.drawingCache
                val scaled = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
                shareImage.destroyDrawingCache()
                shareImage.isDrawingCacheEnabled = false
                val imgObj = WXImageObject(scaled)
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj

                // The thumbnail is cut from scaled before scaled.recycle(), because a recycled
                // bitmap can no longer be read.
                val thumbBmp = Bitmap.createScaledBitmap(scaled, THUMB_SIZE, THUMB_SIZE, true)
                scaled.recycle()
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

                val req = SendMessageToWX.Req()
                // This gives "img" followed by the current millisecond count, so shares made at
                // different moments get different transaction ids.
                req.transaction = buildTransaction("img")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                App.inst.api.sendReq(req)
                finish()
            }
        }
    }

    /**
     * A null type yields the bare millisecond count.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and routed through goBack(), so the lives check also applies to the
        // hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }
}
