package com.ralrefen.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.ralrefen.App
import com.ralrefen.utils.dip2px

/**
 * A rounded box; every size is in pixels.
 */
class Border(radius: Int, strokeWidth: Int, strokeColor: Int, fillColor: Int) {
    val drawable = GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        setStroke(strokeWidth, strokeColor)
        setColor(fillColor)
    }
}

/** The stage title: filled with the stage's colour. */
fun titleBorder(color: Int) = Border(App.inst.dip2px(8f), App.inst.dip2px(2f), color, color).drawable

/** An answer picture's frame: the stage's colour round a white ground. */
fun imageBorder(color: Int) = Border(App.inst.dip2px(8f), App.inst.dip2px(3f), color, Color.WHITE).drawable

/** The answer text's box: the stage's colour round a white ground. */
fun commentBorder(color: Int) = Border(App.inst.dip2px(12f), App.inst.dip2px(2f), color, Color.WHITE).drawable
