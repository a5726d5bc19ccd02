/*
 * Wraps a single MediaPlayerWrapper that plays one Uri, muted, under a UniversalMediaController.
 * The constructor sets the data source, reads the video's width and height once into final fields,
 * binds a MultiAdapter around this wrapper to the controller, and sets every volume to zero.
 * release() reverses this: it stops playback, unbinds the controller and frees the player, leaving
 * player null so a second call only clears the controller again.
 */
package app.ui.handlers

import adapters.MultiAdapter
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Surface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.universalvideoview.UniversalMediaController
import coroutines.CoroutineLauncher
import enums.EnumOrdinals
import java.io.IOException
import media.MediaPlayerWrapper
import media.PlaybackSource
import strings.EncodedStrings

/**
 * 视频播放器包装类，封装MediaPlayerWrapper，并将其绑定到媒体控制器
 * 
 * 本类主要功能包括：
 * 1. 封装MediaPlayerWrapper的底层操作
 * 2. 管理媒体控制器的绑定
 * 3. 处理视频播放器的释放
 * 4. 提供视频尺寸信息
 * 
 * @param context Context上下文
 * @param mediaController UniversalMediaController，媒体控制器，用于UI控制
 * @param uri 视频文件的URI
 */
class VideoPlayerWrapper {
    
    /**
     * MediaPlayerWrapper实例，底层的媒体播放器包装类
     * 负责实际的媒体播放操作
     */
    var player: MediaPlayerWrapper? = null
    /** 视频显示表面 */
    var surface: Surface? = null
    var wasPlayingBeforePause = false


    var hasFirstFrame = false
    
    /**
     * 是否正在释放资源的标志
     * @Volatile确保多线程可见性
     */
    @Volatile
    var isReleasing = false
    
    /**
     * 是否已停止播放的标志
     */
    @Volatile
    var isStopped = false
    
    /**
     * 媒体控制器，用于UI控制
     */
    var mediaController: UniversalMediaController? = null
    
    /**
     * 协程作用域
     */
    val scope = CoroutineLauncher.createStateHolder()

    /** 视频宽度，按高度与像素宽高比（mpx-dar）计算 */
    val videoWidth: Int

    /** 视频高度 */
    val videoHeight: Int

    /**
     * An IOException from setDataSource is logged and recorded to Crashlytics, and construction
     * carries on. The size reads that follow can then find no format and yield 0.
     */
    constructor(context: Context, mediaController: UniversalMediaController?, uri: Uri?) {
        EncodedStrings.decode(-878351022561837L, EncodedStrings.table)
        this.mediaController = mediaController

        val newPlayer = MediaPlayerWrapper()
        player = newPlayer
        try {
            val source = PlaybackSource()
            source.context = context
            source.uri = uri
            newPlayer.setDataSource(source)
        } catch (e: IOException) {

            Log.e(
                EncodedStrings.decode(-878389677267501L, EncodedStrings.table),
                EncodedStrings.decode(-878445511842349L, EncodedStrings.table)
            )
            FirebaseCrashlytics.getInstance()
                .recordException(Exception(EncodedStrings.decode(-878544296090157L, EncodedStrings.table)))
        }

        // 播放器已进入释放后的状态时不能再读取格式
        val widthPlayer = player!!
        // When the state ordinal is 5 or more, the state is forced to 8 before
        // IllegalStateException escapes, so the constructor fails and no wrapper is returned.
        if (EnumOrdinals.ordinal(widthPlayer.state) >= 5) {
            widthPlayer.state = 8
            throw IllegalStateException()
        }
        val widthFormat = widthPlayer.format
        // The width is the height scaled by mpx-dar and truncated by toInt. For example, a height
        // of 720 with mpx-dar 1.5 gives 1080. With no format, width and height are both 0.
        videoWidth = if (widthFormat != null) {
            val height = widthFormat.getInteger("height").toFloat()
            (widthFormat.getFloat("mpx-dar") * height).toInt()
        } else {
            0
        }

        val heightPlayer = player!!
        if (EnumOrdinals.ordinal(heightPlayer.state) >= 5) {
            heightPlayer.state = 8
            throw IllegalStateException()
        }
        val heightFormat = heightPlayer.format
        videoHeight = if (heightFormat != null) heightFormat.getInteger("height") else 0

        player?.useTextureView = true
        // The adapter is stored before it is handed to the controller, so release() can clear
        // both.
        val adapter = MultiAdapter(this, 1)
        mediaPlayerAdapter = adapter
        mediaController?.setMediaPlayer(adapter)

        // 静音：播放器与音频输出的左右声道音量都设为0
        val mutedPlayer = player
        if (mutedPlayer != null) {
            mutedPlayer.leftVolume = 0.0F
            mutedPlayer.rightVolume = 0.0F
            val audioOutput = mutedPlayer.audioOutput
            if (audioOutput != null) {
                audioOutput.leftVolume = 0.0F
                audioOutput.rightVolume = 0.0F
                audioOutput.track?.setStereoVolume(0.0F, 0.0F)
            }
        }
    }

    /**
     * Exceptions from either stop() are printed and swallowed, so release() does not throw on
     * their account and the later cleanup still runs.
     */
    fun release(){
        EncodedStrings.decode(-879021037460013L, EncodedStrings.table)
        EncodedStrings.decode(-879072577067565L, EncodedStrings.table)
        // 停止正在进行的播放
        if (player?.isPlaying() == true) {
            try {
                player?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 解除与控制器的绑定
        mediaController?.setMediaPlayer(null)
        mediaController = null
        mediaPlayerAdapter = null
        // 释放播放器并清理监听器（状态6、7表示正在释放或已释放）
        val current = player
        if (current != null) {
            val state = current.state
            // States 6 and 7 skip the teardown, so releaseResources is not run again on a player
            // already marked as releasing or released. Setting 6 first marks the player as
            // releasing before stop and releaseResources run.
            if (state != 6 && state != 7) {
                current.state = 6
                try {
                    current.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                current.releaseResources()
                current.state = 7
                current.mediaPlayerEventListener = null
                current.onVideoFrameRendered = null
            }
        }
        player = null
    }
    
    
    /**
     * 媒体控制器使用的播放控制适配器，连接UniversalMediaController和本播放器
     */
    
    
    var mediaPlayerAdapter : MultiAdapter? = null



}
