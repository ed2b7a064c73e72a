/*
 * Shows a fixed closing screen: a background image with one centred block of text, built in code
 * with Anko rather than from a layout file. It has no state and offers no navigation of its own.
 */
package com.ralrefen.sweetgirl.pages

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import com.ralrefen.sweetgirl.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class FinalActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        relativeLayout {
            backgroundResource = R.drawable.over
            textView {
                textColor = 0xFFB99A7D.toInt()
                // sp(7) is already converted to pixels, so the size is applied as COMPLEX_UNIT_PX.
                // Scaling it again as sp would enlarge the text twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(7).toFloat())
                text = "从此\n你和王子过上了\n幸福快乐的生活\n软妹子养成记到这里就结束了\n谢谢大家的支持\n希望每个好姑娘都能找到\n属于自己的幸福"
            }.lparams {
                // The 20 dp margin is applied on all four sides of the text.
                margin = dip(20)
            }
        }
    }
}
