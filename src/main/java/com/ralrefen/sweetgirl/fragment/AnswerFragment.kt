package com.ralrefen.sweetgirl.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.antonioleiva.weatherapp.extensions.initTransition
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.sweetgirl.data.currentMondai
import com.ralrefen.sweetgirl.pages.MondaiActivity2
import com.ralrefen.widget.commentBorder
import kotlinx.android.synthetic.main.mondai_chose.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class AnswerFragment : Fragment() {
    companion object {
        val CHOICE = "choice"
    }

    init {
        initTransition(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.mondai_chose, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read each time the view is made, so the view is rebuilt from the stored choice; not on
        // resume, where die() would cost another life.
        val choice = this.arguments.getInt(CHOICE)
        init(choice)
    }

    fun init(i: Int){
        val mondai = currentMondai()
        image.setImageResource(mondai.images(i))
        // Reuses the name given to the shared element in MondaiFragment's transition, so the
        // tapped image animates into this one.
        image.setTransitionName(MondaiActivity2.TRANSITION_NAME)
        image.setScaleType(ImageView.ScaleType.FIT_XY)
        ansText.setText(mondai.answChar(i).toString())
        ansText.textColor = mondai.borderColor()
        ansComment.setText(mondai.ans[i])
        ansComment.setBackground(commentBorder(mondai.borderColor()))
        shareImage.setBackgroundResource(mondai.getBackgroud())

        // A correct choice appends the mondai comment and offers a forward arrow; any other choice
        // calls die() and offers only going back.
        if(i == mondai.correct){
            ansComment.append("\n" + mondai.comment)
            actionImage.setImageResource(R.drawable.arrow)
            actionImage.onClick {
                showNextMondai()
            }
        }else{
            mondai.die()
            actionImage.setImageResource(R.drawable.back)
            actionImage.onClick {
                activity.onBackPressed()
            }
        }
    }

    fun showNextMondai(){
        // unlock moves on, opening the next stage from the furthest one, and returns false only at
        // the last stage, which triggers the toast.
        if(!AppSettings.unlock()){
            activity.toast("已经是最后一关")
        }
    }
}
