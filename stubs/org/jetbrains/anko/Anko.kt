// Stand-in for the parts of Anko (org.jetbrains.anko) that this app calls; Anko itself is not
// served by any registry here. Written from the app's calls: listeners, toasts, starting an
// activity, bundles, sizes and the small view builder that FinalActivity uses.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

fun View.onClick(l: (View?) -> Unit) = setOnClickListener(l)

fun CompoundButton.onCheckedChange(l: (CompoundButton?, Boolean) -> Unit) = setOnCheckedChangeListener(l)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(value) = setBackgroundResource(value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = throw UnsupportedOperationException("margin can only be set")
    set(value) = setMargins(value, value, value, value)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

fun bundleOf(vararg params: Pair<String, Int>) = Bundle().apply { params.forEach { putInt(it.first, it.second) } }

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/** A RelativeLayout whose children take their layout params through lparams. */
class RelativeLayoutBuilder(context: Context) : RelativeLayout(context) {
    fun <T : View> T.lparams(init: RelativeLayout.LayoutParams.() -> Unit): T {
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply(init)
        return this
    }
}

/** Builds a RelativeLayout and makes it the activity's content view. */
fun Activity.relativeLayout(init: RelativeLayoutBuilder.() -> Unit) =
        RelativeLayoutBuilder(this).apply(init).also { setContentView(it) }

fun ViewGroup.textView(init: TextView.() -> Unit) = TextView(context).apply(init).also { addView(it) }
