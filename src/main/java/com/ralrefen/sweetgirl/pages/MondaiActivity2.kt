/*
 * Question screen that hosts a MondaiFragment and styles its own title bar from the current
 * question. The title text, title border and, from Lollipop on, the status bar all take the
 * question's border color. init reapplies them on creation, on a new intent and on each stage
 * change. The activity registers with AppSettings as a stage listener only while it is resumed,
 * registering in onResume and unregistering in onPause.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.antonioleiva.weatherapp.extensions.showFragment
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.sweetgirl.data.currentMondai
import com.ralrefen.sweetgirl.fragment.MondaiFragment
import com.ralrefen.widget.titleBorder

class MondaiActivity2 : Activity(), AppSettings.OnStageChangeListener {

    /**
     * Drops the top fragment back-stack entry, then rebuilds the header for the new current
     * question.
     */
    override fun onStageChanged() {
        fragmentManager.popBackStack()
        init()
    }

    var isShowingChosen = false
    var currentChoice = 0

    companion object {
        var CHOICE = "choice"
        var TRANSITION_NAME = "hero"
        private var THUMB_SIZE: Int = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mondai_activity_plus)

        showFragment(this@MondaiActivity2, MondaiFragment::class, Bundle(), arrayListOf<Pair<View, String>>(), false)
        init()
    }

    private fun init() {
        val mondai = currentMondai()
        findViewById<TextView>(R.id.titleView).text = mondai.title
        findViewById<TextView>(R.id.titleView).background = titleBorder(mondai.borderColor())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and bar backgrounds enabled for statusBarColor to
            // take effect.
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

        Log.d(MondaiActivity2::class.simpleName, taskId.toString())
        AppSettings.registerStageChange(this)
    }

    override fun onPause() {
        super.onPause()
        AppSettings.unregisterStageChange(this)
    }
}
