/*
 * Relays setting changes between parts of the UI through one ViewModel. A sender calls emit with a
 * Message. Each observer registered through observe receives that message and dispatches it, by
 * subtype, to the matching callback it supplied. The SharedFlow is the only shared state, and it
 * keeps no replay. A message sent while nobody is collecting is lost, and an observer only sees
 * messages emitted after it starts collecting.
 */
package com.dorrerix.footprint.ui.setting

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.collectWithLifeCycle
import com.dorrerix.footprint.entity.OverlayMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SettingChannel : ViewModel() {
    /**
     * Built with default settings, meaning replay 0 and no extra buffer, so each emit suspends
     * until every current subscriber has received the value.
     */
    private val message = MutableSharedFlow<Message>()

    /**
     * Every callback is optional, so a caller passes only the ones it handles; a message whose
     * callback is null is consumed and ignored by this observer.
     */
    fun observe(
        lifecycleOwner: LifecycleOwner,
        changeOverlayMode: ((OverlayMode) -> Unit)? = null,
        changeMapMode: ((MapStyleResource) -> Unit)? = null,
        changePointSize: ((Int, Float) -> Unit)? = null,
        changePointColor: ((Int, Float) -> Unit)? = null,
        changeLineWidth: ((Float) -> Unit)? = null,
        changeLineStyle: ((LineStyleResource, Int) -> Unit)? = null,
        changeMapBackground: ((Int) -> Unit)? = null,
        showPoi: ((Boolean) -> Unit)? = null,
        showPicture: ((Boolean) -> Unit)? = null,
        showPictureLocation: ((Boolean) -> Unit)? = null,
        showStayNumber: ((Boolean) -> Unit)? = null,
        changeCamera: ((Boolean) -> Unit)? = null,
        changeAvatarSign: ((Boolean) -> Unit)? = null,
        showStartAndEnd: ((Boolean) -> Unit)? = null,
        changeFogColorOrAlpha: ((Int, Float) -> Unit)? = null,
        resetSetting: ((Int) -> Unit)? = null,
    ) {
        message.collectWithLifeCycle(lifecycleOwner) {
            when (it) {
                is Message.ChangeOverlayStyle -> changeOverlayMode?.invoke(it.mode)
                is Message.ChangeMapMapMode -> changeMapMode?.invoke(it.mode)
                is Message.Point.ChangeSize -> changePointSize?.invoke(it.color, it.size)
                is Message.Point.ChangeColor -> changePointColor?.invoke(it.color, it.size)
                is Message.Line.ChangeStyle -> changeLineStyle?.invoke(it.style, it.solidColor)
                is Message.Line.ChangeWidth -> changeLineWidth?.invoke(it.width)
                is Message.ChangeBackgroundColor -> changeMapBackground?.invoke(it.color)
                is Message.Setting.ShowPoi -> showPoi?.invoke(it.isShow)
                is Message.Setting.ShowPicture -> showPicture?.invoke(it.isShow)
                is Message.Setting.ShowPictureLocation -> showPictureLocation?.invoke(it.isShow)
                is Message.Setting.ShowStayNumber -> showStayNumber?.invoke(it.isShow)
                is Message.Setting.changeCamera -> changeCamera?.invoke(it.is3D)
                is Message.Setting.ChangeAvatarSign -> changeAvatarSign?.invoke(it.isAvatar)
                is Message.Setting.ShowStartAndEnd -> showStartAndEnd?.invoke(it.isShow)
                is Message.Fog.ChangeFogColorOrAlpha -> changeFogColorOrAlpha?.invoke(
                    it.color,
                    it.alpha
                )
                is Message.ResetSetting -> resetSetting?.invoke(it.mode)
            }
        }
    }

    /**
     * Launching in viewModelScope keeps the caller non-suspending, while the emit inside may
     * suspend until collectors receive it; the launch is cancelled once the ViewModel is cleared.
     */
    fun emit(msg: Message) {
        viewModelScope.launch {
            message.emit(msg)
        }
    }
}
