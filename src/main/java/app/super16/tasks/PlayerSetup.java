/*
 * Waits for the remote config to become ready, then loads one media item into the popup's
 * ExoPlayer. The player is set to loop it and start on its own. invoke builds a fresh instance for
 * the same popup and runs it. The switch only handles waiting for the config. All player setup
 * runs after the switch, either on the first pass if the wait did not suspend, or on resumption in
 * state 1.
 */
package app.super16.tasks;

import android.net.Uri;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import app.config.RemoteConfigFetcher;
import app.core2.ResultUtils;
import app.strings.StringTable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CompletableDeferred;
import kotlin.jvm.functions.Function2;

public final class PlayerSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorPopup fragment;
    /**
     * 0 before awaiting the config deferred, 1 after. Used to resume past the await.
     */
    public int state;

    public PlayerSetup(EditorPopup editorPopup, Continuation continuation) {
        super(2, continuation);
        this.fragment = editorPopup;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayerSetup(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerSetup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The string table is fetched once and used both for the error message and for the media
        // URI.
        String[] strArr = StringTable.table;
        switch (this.state) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                CompletableDeferred awaitableConfig = RemoteConfigFetcher.INSTANCE.getConfigReady();
                this.state = 1;
                // CompletableDeferred.await returns at once if the deferred is already complete
                // and suspends otherwise. If the deferred completed exceptionally, the await
                // throws and player setup is skipped.
                if (awaitableConfig.await(this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // The config value is not used. Only a failure is rethrown before player setup
                // continues.
                ResultUtils.throwOnFailure(obj);
                break;
            default:
                // Any state other than 0 or 1 throws IllegalStateException with a string-table
                // message.
                String b = StringTable.decode(-4767559457325L, strArr);
                throw new IllegalStateException(b);
        }
        // fragment.player is read again before each step. A null player at any point skips that
        // step alone, and the remaining steps still run if it has since become non-null.
        ExoPlayer exoPlayer = this.fragment.player;
        if (exoPlayer != null) {
            // The media URI comes from the string table and is parsed with Uri.parse.
            String b2 = StringTable.decode(-4423962073645L, strArr);
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(b2));
            MediaItem mediaItemA2 = builder.build();
            ((BasePlayer) exoPlayer).setMediaItem(mediaItemA2);
        }
        Player player = this.fragment.player;
        if (player != null) {
            // REPEAT_MODE_ALL loops the current media, here a single item, over and over.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        Player player2 = this.fragment.player;
        if (player2 != null) {
            // Setting playWhenReady before prepare means playback starts by itself as soon as the
            // player is ready.
            player2.setPlayWhenReady(true);
        }
        Player player3 = this.fragment.player;
        if (player3 != null) {
            // prepare comes last so the media item and both flags are already in place when
            // loading begins.
            player3.prepare();
        }
        return Unit.INSTANCE;
    }
}
