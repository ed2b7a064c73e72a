/*
 * Four-choice question screen that reads the question at AppSettings.currentStage(). It fills the
 * title, four images, their frames and their answer labels in that question's border color, and
 * tints the status bar on Lollipop and later. Tapping an image passes its index and view to
 * showAnswer, which opens the answer screen with a shared-element transition from that image. A
 * new intent reruns init, so the screen shows the stage that is current at that moment.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.widget.imageBorder
import com.ralrefen.widget.titleBorder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class QuestionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mondai_activity)

        init()
    }

    private fun init() {
        val mondai = AppSettings.mondais[AppSettings.currentStage()]

        findViewById<TextView>(R.id.titleView).text = mondai.title
        findViewById<TextView>(R.id.titleView).background = titleBorder(mondai.borderColor())

        // The three lists are matched by position, so slot i of each refers to the same choice.
        // The loop runs over images.indices, so holders and ansTexts must be at least as long as
        // images.
        val images = arrayListOf(findViewById<ImageView>(R.id.image_a), findViewById<ImageView>(R.id.image_b),
                findViewById<ImageView>(R.id.image_c), findViewById<ImageView>(R.id.image_d))
        val holders = arrayListOf(findViewById<RelativeLayout>(R.id.holder1), findViewById<RelativeLayout>(R.id.holder2),
                findViewById<RelativeLayout>(R.id.holder3), findViewById<RelativeLayout>(R.id.holder4))
        val ansTexts = arrayListOf(findViewById<TextView>(R.id.ansTextA), findViewById<TextView>(R.id.ansTextB),
                findViewById<TextView>(R.id.ansTextC), findViewById<TextView>(R.id.ansTextD))
        for (i in images.indices) {
            // i is captured per iteration, so tapping image_c passes index 2.
            images[i].onClick {
                onChooseAnswer(i, images[i])
            }
            images[i].setImageResource(mondai.images(i))
            holders[i].background = imageBorder(mondai.borderColor())
            ansTexts[i].textColor = mondai.borderColor()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = mondai.borderColor()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        init()
    }

    override fun onResume() {
        super.onResume()
        Log.d(QuestionActivity::class.simpleName, taskId.toString())
    }

    fun onChooseAnswer(index: Int, v: View) {
        showAnswer(index, v)
    }
}
