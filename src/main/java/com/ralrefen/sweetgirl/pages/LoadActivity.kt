/*
 * Splash screen that starts background music, wires the start button and music toggle, then parses
 * the question list with a single RxJava emission and stores it in AppSettings.mondais. A
 * successful parse makes the start button clickable and hides the progress bar. A failed parse
 * shows a toast and closes the screen. The music started here is stopped in onDestroy.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ToggleButton
import com.ralrefen.bean.Mondai
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rx.Observable
import rx.Subscriber

class LoadActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.load_activity)

        AppSettings.playMusic()

        findViewById<Button>(R.id.start).onClick {
            startActivity<MondaiActivity>()
        }

        findViewById<ToggleButton>(R.id.musicOn).setChecked(AppSettings.isMusicOn())
        findViewById<ToggleButton>(R.id.musicOn).onCheckedChange { compoundButton, isChecked -> AppSettings.enableMusic(isChecked) }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // No scheduler is set, so parsing runs synchronously on the main thread inside this
        // subscribe call, before onCreate returns.
        Observable.create(Observable.OnSubscribe<ArrayList<Mondai>> { t ->
            t.onStart()
            try {
                t.onNext(Mondai.parse("mondais"))
            } catch (e: Exception) {
                t.onError(e)
            } finally {
                t.onCompleted()
            }
        }).subscribe(object : Subscriber<ArrayList<Mondai>>() {
            override fun onCompleted() {
            }

            override fun onNext(t: ArrayList<Mondai>?) {
                // The list is appended to rather than replaced, so the shared list grows if this
                // screen is created again.
                AppSettings.mondais.addAll(t!!)
                findViewById<Button>(R.id.start).setClickable(true)
                findViewById<ProgressBar>(R.id.loading).setVisibility(View.GONE)
            }

            override fun onError(e: Throwable?) {
                toast("数据加载失败, 程序即将退出...")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        AppSettings.stopMusic()
    }
}
