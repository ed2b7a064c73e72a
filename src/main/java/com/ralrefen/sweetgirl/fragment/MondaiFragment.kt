/*
 * Shows the four choices of the current question as images with coloured borders and letters.
 * Tapping a choice opens AnswerFragment with its index, and the image and letter are passed as
 * shared elements for the transition. The view is filled in onResume, not onCreateView, so it
 * picks up whatever stage is current when the fragment returns to the screen.
 */
package com.ralrefen.sweetgirl.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.antonioleiva.weatherapp.extensions.initTransition
import com.antonioleiva.weatherapp.extensions.showFragment
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.currentMondai
import com.ralrefen.sweetgirl.pages.MondaiActivity2
import com.ralrefen.widget.imageBorder
import kotlinx.android.synthetic.main.mondai_choices.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class MondaiFragment : Fragment(){
    init{
        initTransition(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.mondai_choices, container, false)
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after coming back from an answer, possibly on a new stage, the
        // choices match currentMondai again.
        initView()
    }

    private fun initView(){
        val mondai = currentMondai()
        // These three lists share one order, so index i (0 to 3) names the same choice in each.
        // That i is also the CHOICE value AnswerFragment receives.
        val views = arrayListOf<ImageView>(image_a, image_b, image_c, image_d)
        val holder = arrayListOf<RelativeLayout>(holder1, holder2, holder3, holder4)
        val answTexts = arrayListOf<TextView>(ansTextA, ansTextB, ansTextC, ansTextD)

        views.forEachIndexed { i, it ->
            it.onClick {
                showFragment(this, AnswerFragment::class, bundleOf(
                        AnswerFragment.CHOICE to i
                ), arrayListOf(views[i] to MondaiActivity2.TRANSITION_NAME, answTexts[i] to "ansText"))
            }
            it.setImageResource(mondai.images(i))
            // Each choice gets its own name, e.g. choice 2 gets TRANSITION_NAME + "2", because
            // names on one screen must not repeat. The pairs passed to showFragment map the tapped
            // views to the unsuffixed names that AnswerFragment uses.
            it.setTransitionName(MondaiActivity2.TRANSITION_NAME + i)
            holder[i].background = imageBorder(mondai.borderColor())
            answTexts[i].textColor = mondai.borderColor()
            answTexts[i].setTransitionName("ansText" + i.toString())
        }
    }
}
