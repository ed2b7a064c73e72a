/*
 * showMondai opens the question screen, clearing any activities above an existing instance in the
 * task. showAnswer opens the answer screen with the chosen index and a shared-element transition
 * from the tapped view.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.View

fun Context.showMondai() {
    val intent = Intent()
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.setClass(this, QuestionActivity::class.java)
    startActivity(intent)
}

fun Activity.showAnswer(index: Int, v: View) {
    val intent = Intent()
    intent.setClass(this, AnswerActivity::class.java)
    intent.putExtra(AnswerActivity.CHOICE, index)
    v.setTransitionName("hero")
    val options = ActivityOptions.makeSceneTransitionAnimation(this, v, "hero")
    startActivity(intent, options.toBundle())
}
