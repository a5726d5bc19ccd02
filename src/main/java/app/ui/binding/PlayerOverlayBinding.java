package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelnemex.super16.CustomSeekBar;
import com.pelnemex.super16.CustomSlidr;
import com.pelnemex.super16.widget.BlendableTextView;
import com.pelnemex.super16.widget.BottomShadowNestedScrollView;
import com.pelnemex.super16.widget.FixedAspectSurfaceView;
import com.pelnemex.super16.widget.FullscreenGraphView;
import com.pelnemex.super16.widget.HidableCard;
import com.pelnemex.super16.widget.InsetAwareConstraintLayout;
import com.pelnemex.super16.widget.MorphableMotionLayout;
import com.pelnemex.super16.widget.SliderGroupView;
import com.pelnemex.super16.widget.ThirdRuleView;
import com.universalvideoview.UniversalMediaController;

import io.github.florent37.shapeofview.shapes.CircleView;

/**
 * This mirrors the player binding with a smaller view set: no knobs or TextureView, but it adds a
 * media controller and a blendable text view. Field names match the player binding, yet the two
 * are unrelated types, so code written for one cannot take the other.
 */
public final class PlayerOverlayBinding implements V0.a_2 {

    public final InsetAwareConstraintLayout rootLayout;

    /**
     * 28 sliders of one type. A constructor call that swaps any two of them still compiles, so the
     * parameter names are the only guard.
     */
    public final CustomSlidr sliderBackground, sliderForeground, sliderProgress, sliderTint, sliderVolume, sliderChorus,
            sliderFlange, sliderPhaser, sliderCompress, sliderBrightness, sliderContrast, sliderSaturation, sliderBlur, sliderMid, sliderTreble, sliderBass,
            sliderReverb, sliderDelay, sliderLimit, sliderGate, sliderPreamp, sliderFocus, sliderZoom, sliderPan, sliderTilt, sliderRoll,
            sliderEq, sliderExtra;

    public final FixedAspectSurfaceView surfaceView;
    public final ImageView imagePoster, imageOverlay, imageThumbnail,
            imageAlbum, imageArtist, imageBadge;

    public final TextView textTitle, textSubtitle, textFirst, textLabel, textElapsed, textDuration;
    public final MotionLayout motionContainer;
    public final MorphableMotionLayout motionMorph;
    /**
     * This nested binding has the same type as shimmerLoading in the player binding but a
     * different name. Its views are reached through its own fields.
     */
    public final ShimmerLoadingBinding bindingOverlay;

    public final FragmentContainerView containerSheet;
    public final CircleView circleAvatar;
    public final BottomShadowNestedScrollView scrollContent;
    public final HidableCard cardHeader, cardOverlay, cardFooter;
    public final SliderGroupView groupFirst, groupSecond, groupThird, groupFourth;
    public final ThirdRuleView ruleView;
    public final View viewDividerTop, viewDividerBottom;
    public final FullscreenGraphView graphView;
    public final CustomSeekBar seekBarMain;

    /**
     * This is a separate reference from rootLayout even though the types match. Use a() when the
     * root view is needed.
     */
    public final InsetAwareConstraintLayout layoutInset;
    public final LinearLayout layoutActions;
    /**
     * This is the only field of this type across these bindings. Callers that drive playback
     * controls through it depend on it being supplied non-null.
     */
    public final UniversalMediaController playerControls;
    public final BlendableTextView textBlendable;

    /**
     * The 64 parameters are taken by position in an order unlike the field declarations. Sliders,
     * text views and images appear interleaved, so a misplaced argument of the same type is not a
     * compile error.
     */
    public PlayerOverlayBinding(@NonNull InsetAwareConstraintLayout rootLayout,
                                 @NonNull CustomSlidr sliderBackground,
                                 @NonNull CustomSlidr sliderForeground,
                                 @NonNull CustomSlidr sliderProgress,
                                 @NonNull CustomSlidr sliderVolume,
                                 @NonNull CustomSlidr sliderBrightness,
                                 @NonNull CustomSlidr sliderContrast,
                                 @NonNull CustomSlidr sliderSaturation,
                                 @NonNull CustomSlidr sliderTint,
                                 @NonNull CustomSlidr sliderBlur,
                                 @NonNull TextView textTitle,
                                 @NonNull ImageView imageThumbnail,
                                 @NonNull TextView textSubtitle,
                                 @NonNull TextView textDuration,
                                 @NonNull ImageView imagePoster,
                                 @NonNull ImageView imageBadge,
                                 @NonNull ImageView imageOverlay,
                                 @NonNull HidableCard cardHeader,
                                 @NonNull HidableCard cardFooter,
                                 @NonNull CircleView circleAvatar,
                                 @NonNull MotionLayout motionContainer,
                                 @NonNull TextView textElapsed,
                                 @NonNull HidableCard cardOverlay,
                                 @NonNull TextView textLabel,
                                 @NonNull FullscreenGraphView graphView,
                                 @NonNull CustomSlidr sliderFocus,
                                 @NonNull CustomSlidr sliderZoom,
                                 @NonNull CustomSlidr sliderPan,
                                 @NonNull CustomSlidr sliderTilt,
                                 @NonNull CustomSlidr sliderRoll,
                                 @NonNull ShimmerLoadingBinding bindingOverlay,
                                 @NonNull FragmentContainerView containerSheet,
                                 @NonNull ImageView imageAlbum,
                                 @NonNull UniversalMediaController playerControls,
                                 @NonNull ImageView imageArtist,
                                 @NonNull InsetAwareConstraintLayout layoutInset,
                                 @NonNull FixedAspectSurfaceView surfaceView,
                                 @NonNull MorphableMotionLayout motionMorph,
                                 @NonNull CustomSeekBar seekBarMain,
                                 @NonNull CustomSlidr sliderEq,
                                 @NonNull LinearLayout layoutActions,
                                 @NonNull BottomShadowNestedScrollView scrollContent,
                                 @NonNull CustomSlidr sliderBass,
                                 @NonNull CustomSlidr sliderTreble,
                                 @NonNull CustomSlidr sliderMid,
                                 @NonNull CustomSlidr sliderReverb,
                                 @NonNull CustomSlidr sliderDelay,
                                 @NonNull CustomSlidr sliderChorus,
                                 @NonNull CustomSlidr sliderFlange,
                                 @NonNull CustomSlidr sliderPhaser,
                                 @NonNull CustomSlidr sliderCompress,
                                 @NonNull CustomSlidr sliderLimit,
                                 @NonNull CustomSlidr sliderGate,
                                 @NonNull CustomSlidr sliderPreamp,
                                 @NonNull SliderGroupView groupFirst,
                                 @NonNull SliderGroupView groupSecond,
                                 @NonNull SliderGroupView groupThird,
                                 @NonNull SliderGroupView groupFourth,
                                 @NonNull ThirdRuleView ruleView,
                                 @NonNull View viewDividerTop,
                                 @NonNull View viewDividerBottom,
                                 @NonNull BlendableTextView textBlendable,
                                 @NonNull TextView textFirst,
                                 @NonNull CustomSlidr sliderExtra) {
        // Every final field must be definitely assigned here. Adding a field without an assignment
        // fails to compile, while assigning the wrong same-typed parameter does not.
        this.rootLayout = rootLayout;
        this.sliderBackground = sliderBackground;
        this.sliderForeground = sliderForeground;
        this.sliderProgress = sliderProgress;
        this.sliderVolume = sliderVolume;
        this.sliderBrightness = sliderBrightness;
        this.sliderContrast = sliderContrast;
        this.sliderSaturation = sliderSaturation;
        this.sliderTint = sliderTint;
        this.sliderBlur = sliderBlur;
        this.textTitle = textTitle;
        this.imageThumbnail = imageThumbnail;
        this.textSubtitle = textSubtitle;
        this.textDuration = textDuration;
        this.imagePoster = imagePoster;
        this.imageBadge = imageBadge;
        this.imageOverlay = imageOverlay;
        this.cardHeader = cardHeader;
        this.cardFooter = cardFooter;
        this.circleAvatar = circleAvatar;
        this.motionContainer = motionContainer;
        this.textElapsed = textElapsed;
        this.cardOverlay = cardOverlay;
        this.textLabel = textLabel;
        this.graphView = graphView;
        this.sliderFocus = sliderFocus;
        this.sliderZoom = sliderZoom;
        this.sliderPan = sliderPan;
        this.sliderTilt = sliderTilt;
        this.sliderRoll = sliderRoll;
        this.bindingOverlay = bindingOverlay;
        this.containerSheet = containerSheet;
        this.imageAlbum = imageAlbum;
        this.playerControls = playerControls;
        this.imageArtist = imageArtist;
        this.layoutInset = layoutInset;
        this.surfaceView = surfaceView;
        this.motionMorph = motionMorph;
        this.seekBarMain = seekBarMain;
        this.sliderEq = sliderEq;
        this.layoutActions = layoutActions;
        this.scrollContent = scrollContent;
        this.sliderBass = sliderBass;
        this.sliderTreble = sliderTreble;
        this.sliderMid = sliderMid;
        this.sliderReverb = sliderReverb;
        this.sliderDelay = sliderDelay;
        this.sliderChorus = sliderChorus;
        this.sliderFlange = sliderFlange;
        this.sliderPhaser = sliderPhaser;
        this.sliderCompress = sliderCompress;
        this.sliderLimit = sliderLimit;
        this.sliderGate = sliderGate;
        this.sliderPreamp = sliderPreamp;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.groupThird = groupThird;
        this.groupFourth = groupFourth;
        this.ruleView = ruleView;
        this.viewDividerTop = viewDividerTop;
        this.viewDividerBottom = viewDividerBottom;
        this.textBlendable = textBlendable;
        this.textFirst = textFirst;
        this.sliderExtra = sliderExtra;
    }

    /**
     * Returns the root layout that was passed as the first constructor argument.
     */
    @NonNull
    @Override
    public final View a() {
        return rootLayout;
    }
}
