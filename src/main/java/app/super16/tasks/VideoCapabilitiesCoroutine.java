/*
 * Looks up the encoder for PresetManager's preferred video codec and returns its
 * VideoCapabilities. It returns null when no encoder is found or when that encoder reports no
 * capabilities for the type. The body never suspends, so invoke returns the capabilities object,
 * or null, directly.
 */
package app.super16.tasks;

import android.media.MediaCodecInfo;

import kotlin.coroutines.Continuation;

import app.core2.ResultUtils;
import app.preset.PresetManager;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.functions.BinaryFunction;

public final class VideoCapabilitiesCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public VideoCapabilitiesCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance is always built with arity 2, whatever arity this one was constructed
        // with.
        return new VideoCapabilitiesCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoCapabilitiesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        PresetManager.Companion codecHandler = PresetManager.Companion;
        codecHandler.getClass();
        // getPreferredVideoCodec is read here and again below, so both the encoder search and the
        // capability query use the value it returns at each call.
        MediaCodecInfo findEncoder = PresetManager.findEncoder(PresetManager.getPreferredVideoCodec());
        if (findEncoder == null) {
            return null;
        }
        // Android's getCapabilitiesForType throws IllegalArgumentException when the codec does not
        // support the requested type.
        MediaCodecInfo.CodecCapabilities capabilitiesForType = findEncoder.getCapabilitiesForType(PresetManager.getPreferredVideoCodec());
        if (capabilitiesForType != null) {
            return capabilitiesForType.getVideoCapabilities();
        }
        return null;
    }
}
