package com.pelrizo.a.activity

import android.os.Bundle
import com.pelrizo.app.utils.PermissionRequester
import com.pelrizo.app.utils.RewardConfigLoader
import com.pelrizo.app.utils.UpdateChecker
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The game screen: the Cocos engine's host. Beside the game it loads the ads the game shows (the
 * reward config and every ad cache), checks for an update and asks for the permissions the app uses.
 */
class AppActivity : Cocos2dxActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RewardConfigLoader.INSTANCE.init(this)
        UpdateChecker.INSTANCE.checkUpdate(this)
        PermissionRequester.requestRequiredPermissions(this)
    }
}
