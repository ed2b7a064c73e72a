package com.ralrefen.utils

import android.content.Context

/**
 * dp to whole pixels on this context's screen.
 */
fun Context.dip2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
