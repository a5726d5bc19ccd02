package app.video.frames

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

// Draws a single frame whenever a new progress timestamp is published
suspend fun CoroutineScope.collectState(source: VideoFrameSource, stateFlow: MutableStateFlow<Long>) =
    stateFlow.collectLatest { source.mediaPlayer?.release() }
