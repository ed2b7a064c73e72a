/*
 * Shows one question at a time as four answer pictures, then a detail view of the chosen answer.
 * The two views are swapped inside sceneRoot as two Scenes by TransitionManager. updateStage loads
 * the current question from currentMondai(), sets the title and status bar colours, and rebuilds
 * the choices scene. The prev/next buttons and horizontal flings move through stages via
 * AppSettings, then redraw with a short crossfade. The state field gates answer taps and is shared
 * by both transition listeners and the crossfade; isShowingChosen decides what the Back key does.
 */
package com.ralrefen.sweetgirl.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrefen.App
import com.ralrefen.bean.Mondai
import com.ralrefen.sweetgirl.R
import com.ralrefen.sweetgirl.data.AppSettings
import com.ralrefen.sweetgirl.data.currentMondai
import com.ralrefen.widget.commentBorder
import com.ralrefen.widget.imageBorder
import com.ralrefen.widget.titleBorder
import com.tencent.mm.sdk.openapi.SendMessageToWX
import com.tencent.mm.sdk.openapi.WXImageObject
import com.tencent.mm.sdk.openapi.WXMediaMessage
import com.tencent.mm.sdk.platformtools.Util
import com.tencent.wecar.common.audioplayer.AudioPlayer
import com.tencent.wecar.common.audioplayer.PlayModel
import com.transitionseverywhere.ChangeBounds
import com.transitionseverywhere.ChangeTransform
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Scene
import com.transitionseverywhere.Transition
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.utils.ViewUtils
import kotlinx.android.synthetic.main.mondai_activity_plus.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class MondaiActivity : Activity() {

    companion object {
        val CHOICE = "choice"
        /**
         * Prefix only; showChoices and showAnwser append the answer index, so picture i in both
         * scenes carries the same name and transitionInner can morph one into the other.
         */
        val TRANSITION_NAME = "xxx"
        /**
         * Side length in pixels of the square thumbnail attached to the share message.
         */
        private val THUMB_SIZE = 100

        /**
         * Values for the state field; only these two are ever assigned.
         */
        val STATE_INVALID = 0
        val STATE_VALID = 1
    }
    /**
     * Fade-only transition, used when showChoices is called with isBack false, which is what every
     * stage load does.
     */
    val transitionOutter: TransitionSet = TransitionSet().apply {
        addTransition(Fade())
        addListener(object : Transition.TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                state = STATE_INVALID
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                state = STATE_VALID
            }

            override fun onTransitionCancel(transition: Transition) {
                super.onTransitionCancel(transition)
                state = STATE_VALID
            }
        })
    }
    /**
     * Used between the choices and chosen scenes; ChangeTransform and ChangeBounds move views
     * whose transition names match across the two scenes.
     */
    val transitionInner: TransitionSet = TransitionSet().apply {
        addTransition(ChangeTransform())
        addTransition(ChangeBounds())
        addTransition(Fade())
        addListener(object : Transition.TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                state = STATE_INVALID
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                state = STATE_VALID
            }

            override fun onTransitionCancel(transition: Transition) {
                super.onTransitionCancel(transition)
                state = STATE_VALID
            }

        })
    }
    /**
     * Inflated once with attach false and reused for every stage, so showChoices must re-bind
     * every picture, border and listener each time. Needs setContentView to have run, since
     * sceneRoot comes from that layout.
     */
    val viewChoices by lazy {
        layoutInflater.inflate(R.layout.mondai_choices_view, sceneRoot, false)
    }
    val viewChose by lazy {
        layoutInflater.inflate(R.layout.mondai_chose_view, sceneRoot, false)
    }
    /**
     * Wraps the reused view; TransitionManager.go replaces sceneRoot's content with it.
     */
    val sceneChoices: Scene by lazy {
        Scene(sceneRoot, viewChoices)
    }
    val sceneChose: Scene by lazy {
        Scene(sceneRoot, viewChose)
    }

    var audioPlayer: AudioPlayer? = null
    /**
     * Filled at construction and replaced by updateStage on every stage change.
     */
    var mondai: Mondai = currentMondai()
    var currentChoice = 0
    /**
     * True after showAnwser and false after showChoices; goBack uses it to pick between leaving
     * the activity and returning to the choices.
     */
    var isShowingChosen = false
    /**
     * While STATE_INVALID, answer taps are ignored. Transitions and the stage crossfade set it to
     * STATE_INVALID and put it back to STATE_VALID when they finish.
     */
    var state = STATE_INVALID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mondai_activity_plus)
        init()
        updateStage()
        // Taps are enabled once the first stage is bound; the transition listeners still toggle
        // state while the fade runs.
        state = STATE_VALID
    }

    /**
     * Runs once; the buttons need no rebinding on stage change because AppSettings tracks the
     * current stage.
     */
    private fun init() {
        prev.onClick {
            showPrevMondai()
        }
        next.onClick {
            showNextMondai()
        }
    }

    /**
     * Every stage change and onNewIntent ends here, so it must re-read currentMondai() before
     * anything else uses mondai.
     */
    fun updateStage() {
        mondai = currentMondai()
        titleView.setText(mondai.title)
        titleView.setBackground(titleBorder(mondai.borderColor()))

        // statusBarColor exists only from API 21. The translucent flag is cleared and the
        // bar-background flag added so the colour is actually drawn.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)//取消设置Translucent状态
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = mondai.borderColor()
        }
        // Always returns to the choices scene with the plain fade, which also resets
        // isShowingChosen.
        showChoices(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent; updateStage then reloads the
        // question, because this instance is reused.
        setIntent(intent)
        updateStage()
    }

    override fun onResume() {
        super.onResume()
        // The bonus icon is left moved and scaled 4x after BonusActivity is launched; coming back
        // must put it back in place.
        resetBonus();
    }

    private fun onChooseAnswer(index: Int, v: View) {
        // Taps during a transition or crossfade are dropped, so a second tap cannot start another
        // scene change mid-animation.
        if(state != STATE_INVALID) showAnwser(index);
    }

    private fun unlockMondai() {
        // When unlock() returns true the next question is drawn; when it returns false only a
        // toast is shown.
        if(AppSettings.unlock()) {
            updateStage()
        }else {
            toast("没有啦<(￣3￣)> !")
        }
    }

    /**
     * Title and scene both fade to 0.3 alpha over 100 ms. updateStage runs while they are dim,
     * then both fade back over 100 ms. Taps stay blocked until the title's second step ends, about
     * 200 ms in all.
     */
    private fun updateStageWithEffects() {
        state = STATE_INVALID
        titleView.animate().alpha(0.3f).setDuration(100).withEndAction {
            updateStage()
            titleView.animate().alpha(1.0f).setDuration(100).withEndAction {
                state = STATE_VALID
            }.start()
        }.start()
        sceneRoot.animate().alpha(0.3f).setDuration(100).withEndAction {
            sceneRoot.animate().alpha(1.0f).setDuration(100).start()
        }.start()
    }

    internal fun showNextMondai() {
        // Three outcomes: the stage moved, the current stage is MAX_STAGE, or the next stage is
        // still locked; each of the last two gets its own toast.
        if(AppSettings.nextMondai()) {
            updateStageWithEffects();
        }else if (AppSettings.currentStage() == AppSettings.MAX_STAGE) {
            toast("已经最后一关o(>﹏<)o");
        }else {
            toast("后面的还没有解锁哦<(￣3￣)> !")
        }
    }
    internal fun showPrevMondai() {
        if(AppSettings.prevMondai()) {
            updateStageWithEffects();
        }else {
            toast("已经是第一关o(>﹏<)o");
        }
    }

    /**
     * isBack picks transitionInner when coming back from the chosen view, so the picture shrinks
     * back into its slot; stage loads pass false for a plain fade.
     */
    private fun showChoices(isBack:Boolean) {
        var root: View = viewChoices
        var list = arrayListOf<ImageView>(
                root.findViewById(R.id.image_a),
                root.findViewById(R.id.image_b),
                root.findViewById(R.id.image_c),
                root.findViewById(R.id.image_d)
        )
        var holders = arrayListOf<RelativeLayout>(
                root.findViewById(R.id.holder1),
                root.findViewById(R.id.holder2),
                root.findViewById(R.id.holder3),
                root.findViewById(R.id.holder4)
        )
        var ansTexts = arrayListOf<TextView>(
                root.findViewById(R.id.ansTextA),
                root.findViewById(R.id.ansTextB),
                root.findViewById(R.id.ansTextC),
                root.findViewById(R.id.ansTextD)
        )
        // Binds slots 0 to 3 in order; the pictures, holders and letters lists must stay the same
        // length.
        for(i in 0 .. list.size -1) {
            // Set again on every call, replacing the previous listener; i is captured per
            // iteration, so each picture reports its own index.
            list[i].onClick {
                onChooseAnswer(i, list[i])
            }
            list[i].setImageResource(mondai.images(i));
            ViewUtils.setTransitionName(list[i], TRANSITION_NAME + i);

            holders[i].setBackground(imageBorder(mondai.borderColor()))
            ansTexts[i].textColor = mondai.borderColor()
            // Same naming as the chosen view's ansText, so the answer letter also morphs between
            // scenes.
            ViewUtils.setTransitionName(ansTexts[i], "ansText" + i);
        }
        TransitionManager.go(sceneChoices, if (isBack) transitionInner else transitionOutter);
        isShowingChosen = false;
    }

    /**
     * Fills the shared chosen view for answer i, decides the action button from whether i is
     * correct, then moves to that scene.
     */
    private fun showAnwser(i: Int) {
        currentChoice = i;
        var root = viewChose;
        root.findViewById<ImageView>(R.id.image).setImageResource(mondai.images(i));
        // Gives the detail image the tapped picture's name, e.g. index 2 gets TRANSITION_NAME
        // followed by 2, which is what ties the two for transitionInner.
        ViewUtils.setTransitionName(root.findViewById<ImageView>(R.id.image), TRANSITION_NAME + i);
        ViewUtils.setTransitionName(root.findViewById<TextView>(R.id.ansText), "ansText" + i);
        root.findViewById<TextView>(R.id.ansText).setText(mondai.answChar(i).toString());
        root.findViewById<TextView>(R.id.ansText).textColor = mondai.borderColor()
        root.findViewById<TextView>(R.id.ansComment).setText(mondai.ans[i]);
        root.findViewById<RelativeLayout>(R.id.commentBg).setBackground(commentBorder(mondai.borderColor()))
        root.findViewById<RelativeLayout>(R.id.shareImage).setBackgroundResource(mondai.getBackgroud());
        // A correct answer on the last stage leads to FinalActivity; on any other stage the arrow
        // calls unlockMondai.
        if(i == mondai.correct) {
            if(AppSettings.currentStage() == AppSettings.MAX_STAGE) {
                root.findViewById<TextView>(R.id.ansComment).setText(mondai.comment);
                root.findViewById<ImageView>(R.id.actionImage).setImageResource(R.drawable.arrow);
                root.findViewById<ImageView>(R.id.actionImage).onClick {
                    startActivity<FinalActivity>();
                }
            }else {
                root.findViewById<TextView>(R.id.ansComment).setText(mondai.comment + "\n恭喜进入下一题");
                root.findViewById<ImageView>(R.id.actionImage).setImageResource(R.drawable.arrow);
                root.findViewById<ImageView>(R.id.actionImage).onClick {
                    unlockMondai();
                }
            }
            // The bonus icon shows on a correct answer when the next stage number is a multiple of
            // BONUS_INTERVAL. With an interval of 6, that is stages 5, 11, 17 and 23.
            if((AppSettings.currentStage() + 1)% BonusActivity.BONUS_INTERVAL == 0) {
                root.findViewById<ImageView>(R.id.bonus).setVisibility(View.VISIBLE)
                root.findViewById<ImageView>(R.id.bonus).onClick {
                    // A new player is created on each tap and kept in audioPlayer while it plays.
                    var player = AudioPlayer(this)
                    player.addModel(PlayModel.ofResource(this, R.raw.bonus))
                    player.addOnPlayerStatusChangeListener(object:AudioPlayer.OnPlayerStatusChangeListener {
                        override fun onPlayerStatusChanged(oldStatus: Int, newStatus: Int) {
                            // On STATUS_IDLE the player is reset and the field cleared, so the
                            // field only holds a player that is still running.
                            if(newStatus == AudioPlayer.STATUS_IDLE) {
                                player.reset()
                                audioPlayer = null
                            }
                        }

                    })
                    player.start()
                    audioPlayer = player
                    var location = IntArray(2)
                    root.findViewById<ImageView>(R.id.bonus).getLocationInWindow(location)

                    var mainLocation = IntArray(2)
                    mainView.getLocationInWindow(mainLocation)

                    // Offset from the icon's top-left to the centre of mainView. Example: mainView
                    // at x 0 with width 1080 and the icon at x 900 gives 540 + 0 - 900 = -360, a
                    // move left of 360 px.
                    var toX:Float = (mainView.getWidth().toFloat())/2 + mainLocation[0] - location[0]
                    var toY:Float = (mainView.getHeight().toFloat())/2 + mainLocation[1] - location[1]

                    Log.d(MondaiActivity::class.simpleName, "" + toX + ", " + toY);

                    var animation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, toX/it!!.width,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, toY/it.height)
                    animation.duration = 200
                    animation.fillAfter = true

                    animation.interpolator = AccelerateDecelerateInterpolator()
                    animation.setAnimationListener(object : Animation.AnimationListener{
                        override fun onAnimationRepeat(p0: Animation?) {
                        }

                        override fun onAnimationEnd(p0: Animation?) {
                        }

                        override fun onAnimationStart(p0: Animation?) {
                        }

                    })

                    // Pivot at the icon's centre, so the 4x scale below grows around its middle.
                    root.findViewById<ImageView>(R.id.bonus).pivotX = root.findViewById<ImageView>(R.id.bonus).getWidth().toFloat()/2
                    root.findViewById<ImageView>(R.id.bonus).pivotY = root.findViewById<ImageView>(R.id.bonus).getHeight().toFloat()/2
                    // animate() returns the view's single ViewPropertyAnimator, so the Y move and
                    // both scale calls below join this same 200 ms run. The listener set here
                    // fires once when it ends and opens BonusActivity.
                    root.findViewById<ImageView>(R.id.bonus).animate().translationXBy(toX).setDuration(200).setInterpolator(AccelerateDecelerateInterpolator()).setListener(object:AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            startActivity<BonusActivity>();
                            overridePendingTransition(R.anim.scale_out, R.anim.still);
                        }

                    })
                    root.findViewById<ImageView>(R.id.bonus).animate().translationYBy(toY).setDuration(200).setInterpolator(AccelerateDecelerateInterpolator())
                    root.findViewById<ImageView>(R.id.bonus).animate().scaleXBy(4f).setDuration(200).setInterpolator(AccelerateDecelerateInterpolator())
                    root.findViewById<ImageView>(R.id.bonus).animate().scaleYBy(4f).setDuration(200).setInterpolator(AccelerateDecelerateInterpolator())
                }
            }else {
                root.findViewById<ImageView>(R.id.bonus).setVisibility(View.GONE)
            }
        }else {
            // A wrong answer calls die() on the question and hides the bonus icon. The action
            // button becomes a back arrow into goBack.
            mondai.die();
            root.findViewById<ImageView>(R.id.bonus).setVisibility(View.GONE)
            root.findViewById<ImageView>(R.id.actionImage).setVisibility(View.VISIBLE)
            root.findViewById<ImageView>(R.id.actionImage).setImageResource(R.drawable.back);
            root.findViewById<ImageView>(R.id.actionImage).onClick {
                goBack();
            }
        }
        // isShowingChosen is set only after the scene change has been started.
        TransitionManager.go(sceneChose, transitionInner);
        isShowingChosen = true;
    }

    /**
     * Resets the translation and the 4x scale done by the bonus tap; scale 1 and translation 0 are
     * the icon's rest state.
     */
    private fun resetBonus() {
        viewChose.findViewById<ImageView>(R.id.bonus).setTranslationX(0f);
        viewChose.findViewById<ImageView>(R.id.bonus).setTranslationY(0f);
        viewChose.findViewById<ImageView>(R.id.bonus).setScaleX(1f);
        viewChose.findViewById<ImageView>(R.id.bonus).setScaleY(1f);
    }
    private fun goBack() {
        // Back from the chosen view returns to the choices while hasLives() is true. With no lives
        // left it reuses the chosen view for a share prompt. Back from the choices closes the
        // activity.
        if(isShowingChosen) {
            if(mondai.hasLives()) {
                showChoices(true)
            }else {
                // The scene root is sceneRoot, which holds viewChose at this point, so these
                // lookups reach the chosen view's children.
                var root: ViewGroup = sceneChose.getSceneRoot();
                root.findViewById<TextView>(R.id.ansComment).setText("你已经没有机会了TOT\n分享朋友圈获得更多答题机会吧~");
                root.findViewById<ImageView>(R.id.actionImage).setImageResource(R.drawable.we);
                root.findViewById<ImageView>(R.id.actionImage).onClick {
                    // The choices are shown first; mainView is then captured from the drawing
                    // cache as the share image.
                    showChoices(true)
                    //分享

                    mainView.setDrawingCacheEnabled(true);
                    // The drawing cache is built just for this capture and torn down right after.
                    mainView.buildDrawingCache();
                    var bmp = mainView.getDrawingCache();
                    // Halves each side before sharing, e.g. 1080x1920 becomes 540x960.
                    bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true)
                    mainView.destroyDrawingCache();
                    mainView.setDrawingCacheEnabled(false);

                    val imgObj = WXImageObject(bmp)

                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj;
                    //设置缩略图
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                    bmp.recycle()
                    // The thumbnail is sent as bytes; the true flag passes recycling of thumbBmp
                    // to the helper.
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

                    //构造一个Req
                    val req = SendMessageToWX.Req()
                    // The tag is img followed by the current millisecond count.
                    req.transaction = buildTransaction("img")
                    req.message = msg
                    // Sends the image to the timeline scene rather than to a single chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline

                    //利用sdk的api接口向微信发送消息
                    App.inst.api.sendReq(req)

                }
            }
        }else {
            finish();
        }
    }

    private fun buildTransaction(type: String?): String {
        // A null type gives just the millisecond count; otherwise the type is followed directly by
        // it.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed and routed to goBack, so it never skips the in-activity steps.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            true;
        } else
            super.onKeyDown(keyCode, event)
    }

    /**
     * Horizontal flings faster than 1500 px/s change stage: to the right goes to the previous
     * stage, to the left to the next. Slower flings fall through to the default listener.
     */
    val gestureDetector: GestureDetector by lazy {
        GestureDetector(this, object:GestureDetector.SimpleOnGestureListener() {

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                if(velocityX>1500){
                    showPrevMondai()
                    return true;
                }else if (velocityX < -1500){
                    showNextMondai()
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        })
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch reaches the detector first; when it returns true, the event is not passed to
        // the child views.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }
}
