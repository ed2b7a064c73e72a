package com.antonioleiva.weatherapp.extensions

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.view.View
import com.ralrefen.sweetgirl.R
import kotlin.reflect.KClass

/**
 * Fades the fragment in and out, and morphs the views it shares with the fragment before it.
 */
fun initTransition(fragment: Fragment) {
    fragment.enterTransition = Fade()
    fragment.exitTransition = Fade()
    val shared = TransitionSet().addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
    fragment.sharedElementEnterTransition = shared
    fragment.sharedElementReturnTransition = shared
}

/**
 * Shows a new fragmentClass with args in the sceneRoot of owner, an Activity or a Fragment of it.
 * Each shared element pairs a view shown now with the transition name it has in the new fragment.
 */
fun showFragment(owner: Any, fragmentClass: KClass<out Fragment>, args: Bundle,
                 sharedElements: List<Pair<View, String>>, addToBackStack: Boolean = true) {
    val activity = if (owner is Fragment) owner.activity else owner as Activity
    val fragment = fragmentClass.java.newInstance()
    fragment.arguments = args
    val transaction = activity.fragmentManager.beginTransaction().replace(R.id.sceneRoot, fragment)
    sharedElements.forEach { transaction.addSharedElement(it.first, it.second) }
    if (addToBackStack) transaction.addToBackStack(null)
    transaction.commit()
}
