/*
 * Android application class that stores its own running instance in a companion field and, at
 * startup, registers a lazily created WeChat API object under the configured app id, logging the
 * outcome.
 */
package com.ralrefen

import android.app.Application
import android.util.Log

import com.ralrefen.sweetgirl.data.AppSettings
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

class App : Application() {
    companion object {
        private var instance: App? = null
        val inst: App by lazy { instance!! }
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before api is read on the next line, because api's initializer goes
        // through inst, whose lazy instance!! would throw while instance is still null.
        instance = this
        if (api.registerApp(AppSettings.WX_APPID)) {
            Log.d(App::class.java.simpleName, "注册成功")
        } else {
            Log.d(App::class.java.simpleName, "注册失败")
        }
    }

    val api: IWXAPI by lazy{ WXAPIFactory.createWXAPI(inst, AppSettings.WX_APPID, false) }
}
