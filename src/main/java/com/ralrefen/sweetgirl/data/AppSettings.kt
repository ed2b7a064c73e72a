/*
 * Keeps the quiz progress and background music for the whole app in one object. The current and
 * furthest-unlocked stages are stored through Preference delegates, so they persist between
 * launches. Every change to the current stage calls notifyStageChange, so registered listeners can
 * refresh. The extension at the end picks the question for the current stage from mondais.
 */
package com.ralrefen.sweetgirl.data

import com.antonioleiva.weatherapp.extensions.Preference
import com.ralrefen.App
import com.ralrefen.bean.Mondai
import com.ralrefen.sweetgirl.R
import com.tencent.wecar.common.audioplayer.AudioPlayer
import com.tencent.wecar.common.audioplayer.PlayModel

object AppSettings {
    val WX_APPID = "YOUR_WX_APPID"

    interface OnStageChangeListener{
        fun onStageChanged(): Unit
    }
    private val listeners = ArrayList<OnStageChangeListener>()
    fun registerStageChange(listener: OnStageChangeListener) {
        listeners.add(listener)
    }
    fun unregisterStageChange(listener: OnStageChangeListener) {
        listeners.remove(listener)
    }
    /**
     * Iterates over a copy so that a listener can unregister itself inside onStageChanged without
     * changing the list being looped over.
     */
    fun notifyStageChange() = (listeners.clone() as ArrayList<OnStageChangeListener>).forEach{it.onStageChanged()}

    val CURRENT_STATE = "current_state"
    val MAX_STATE = "max_state"
    val MAX_STAGE = 23

    private var maxStage: Int by Preference(App.inst, MAX_STATE, 0)
    private var currentStage: Int by Preference(App.inst, CURRENT_STATE, 0)
    fun currentStage() = currentStage
    fun maxStage() = maxStage

    /**
     * From the furthest stage this opens one more stage and moves to it, e.g. current 5, max 5
     * becomes 6 and 6. Behind it, it only steps forward, e.g. current 3, max 5 becomes 4. It
     * returns false only when both already equal MAX_STAGE.
     */
    fun unlock(): Boolean { return if(currentStage == maxStage){
        if(maxStage == MAX_STAGE){
            return false
        }else{
            maxStage = maxStage + 1
            currentStage = maxStage
            notifyStageChange()
        }
        true
    }else{
        currentStage++
        notifyStageChange()
        true
    }}

    val MUSIC_STATE = "music_state"
    val player = AudioPlayer(App.inst)
    private var musicOn: Boolean by Preference(App.inst, MUSIC_STATE, true)

    fun isMusicOn() = musicOn
    fun enableMusic(enabled: Boolean){
        musicOn = enabled
        when(enabled){
            true -> playMusic()
            else -> player.reset()
        }
    }
    fun playMusic(){
        if(musicOn) {
            player.addModel(PlayModel.ofResource(App.inst, R.raw.bg).loop(-1))
            player.start()
        }
    }

    fun stopMusic(){
        player.reset()
    }
    /**
     * Unlike unlock, this stops at maxStage and never raises it, so it only moves within stages
     * already opened.
     */
    fun nextMondai() = if ( currentStage == maxStage ) false else {
        ++ currentStage
        notifyStageChange()
        true
    }

    fun prevMondai() = if ( currentStage == 0 ) false else {
        -- currentStage
        notifyStageChange()
        true
    }


    var mondais = arrayListOf<Mondai>()
}

/**
 * Works on any receiver and reads only AppSettings, so mondais must hold at least currentStage()+1
 * entries. spare() is called only when replaying a stage below the furthest one.
 */
fun <T> T.currentMondai(): Mondai{
    val mondai = AppSettings.mondais[AppSettings.currentStage()]
    if(AppSettings.currentStage() < AppSettings.maxStage()){
        mondai.spare()
    }

    return mondai
}
