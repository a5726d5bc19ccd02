/*
 * Holds direct references to the views of the activity_camera layout, so callers need not look
 * them up again. inflate builds the view tree and hands it to bind. bind casts the root, finds
 * each child by id and builds a nested ShimmerLoadingBinding for the included loading block. It
 * then passes everything to the constructor in one fixed positional order. The constructor only
 * copies its arguments into public final fields, so a binding never changes after creation, and
 * getRoot and a both return the same root layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelnemex.super16.CustomSeekBar;
import com.pelnemex.super16.R;
import com.pelnemex.super16.CustomSlidr;
import com.pelnemex.super16.widget.BottomShadowNestedScrollView;
import com.pelnemex.super16.widget.CheckableChipView;
import com.pelnemex.super16.widget.FixedAspectSurfaceView;
import com.pelnemex.super16.widget.FullscreenGraphView;
import com.pelnemex.super16.widget.HidableCard;
import com.pelnemex.super16.widget.InsetAwareConstraintLayout;
import com.pelnemex.super16.widget.MorphableMotionLayout;
import com.pelnemex.super16.widget.NewDiscreteScrollView;
import com.pelnemex.super16.widget.RotateLayout;
import com.pelnemex.super16.widget.SliderGroupView;
import com.pelnemex.super16.widget.ThirdRuleView;
import com.pelnemex.super16.widget.ZoomSeekBar;
import com.pelnemex.super16.widget.knob.Knob;

import io.github.florent37.shapeofview.shapes.CircleView;

/**
 * A binding describes exactly one inflated tree. After inflating the layout again, create a new
 * binding, because the old fields still point at the views of the first tree.
 */
public final class PlayerLayoutBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root of the bound tree, the same object bind received and cast. getRoot returns it typed
     * as InsetAwareConstraintLayout and a returns it as View. layoutInset is a different field
     * found by its own id.
     */
    public final InsetAwareConstraintLayout rootLayout;

    /**
     * Twenty-eight CustomSlidr references share one declaration. This order is not the
     * constructor's. A new slider must go into the fields, the parameters, the assignments and the
     * bind call, with the last two kept in the same position.
     */
    public final CustomSlidr sliderBackground, sliderForeground, sliderProgress, sliderTint, sliderVolume, sliderChorus,
            sliderFlange, sliderPhaser, sliderCompress, sliderBrightness, sliderContrast, sliderSaturation, sliderBlur, sliderMid, sliderTreble, sliderBass,
            sliderReverb, sliderDelay, sliderLimit, sliderGate, sliderPreamp, sliderFocus, sliderZoom, sliderPan, sliderTilt, sliderRoll,
            sliderEq, sliderExtra;

    /**
     * The TextureView found under id videoTexture. surfaceView is a separate
     * FixedAspectSurfaceView with its own id.
     */
    public final TextureView videoTexture;
    public final FixedAspectSurfaceView surfaceView;
    /**
     * Fourteen ImageView references, each found by an id spelled like its field name.
     */
    public final ImageView imagePoster, imageOverlay, imageThumbnail, imagePlay, imagePause, imageRewind, imageForward, imageShare,
            imageAlbum, imageArtist, imageGenre, imageBadge, imageClose, imageStatus;

    /**
     * Four RotateLayout references, found by ids rotatePanel, rotateFooter, rotateBadge and
     * rotateExtra.
     */
    public final RotateLayout rotatePanel, rotateFooter, rotateBadge, rotateExtra;

    /**
     * Ten TextView references. textFirst through textFifth sit near the end of the constructor,
     * after the two divider views, not beside textTitle.
     */
    public final TextView textTitle, textSubtitle, textFirst, textSecond, textThird, textFourth, textFifth,
            textLabel, textElapsed, textDuration;

    /**
     * Three Knob widgets that come at separate positions in the constructor: knobGain first, then
     * knobTone, then knobPitch.
     */
    public final Knob knobPitch, knobTone, knobGain;
    /**
     * A plain MotionLayout. motionMorph below is a distinct MorphableMotionLayout found under its
     * own id.
     */
    public final MotionLayout motionContainer;
    public final MorphableMotionLayout motionMorph;
    /**
     * A nested binding, not a view. bind passes the included view with id shimmerLoading to
     * ShimmerLoadingBinding.bind, which checks that view's own children. A missing child throws
     * there, before this constructor runs, because arguments are evaluated first.
     */
    public final ShimmerLoadingBinding shimmerLoading;
    /**
     * The FragmentContainerView found under id containerSheet. This binding only references it and
     * adds no fragment to it.
     */
    public final FragmentContainerView containerSheet;
    public final CheckableChipView chipFilter;
    public final CircleView circleAvatar;
    public final BottomShadowNestedScrollView scrollContent;
    public final NewDiscreteScrollView scrollDiscrete;
    /**
     * Three HidableCard references, found by ids cardHeader, cardFooter and cardOverlay.
     */
    public final HidableCard cardHeader, cardOverlay, cardFooter;
    /**
     * Four SliderGroupView references, passed one after another right after sliderPreamp.
     */
    public final SliderGroupView groupFirst, groupSecond, groupThird, groupFourth;
    public final ThirdRuleView ruleView;
    /**
     * Typed only as View, so a caller needs a cast to use anything beyond the View API.
     */
    public final View viewDividerTop, viewDividerBottom;
    public final FullscreenGraphView graphView;
    public final CustomSeekBar seekBarMain;
    /**
     * seekBarZoom is the constructor's last parameter and the last argument of bind.
     */
    public final ZoomSeekBar seekBarZoom;
    public final ProgressBar progressLoading;
    public final ConstraintLayout layoutControls, layoutInfo;
    /**
     * Found by id layoutInset inside the root. It is a separate reference from rootLayout even
     * though the two share a type.
     */
    public final InsetAwareConstraintLayout layoutInset;
    public final LinearLayout layoutActions;

    /**
     * Parameters come in the order bind passes them, not in field order. Many neighbours share a
     * type, such as the CustomSlidr and ImageView runs, so swapping two still compiles and quietly
     * puts a view in the wrong field.
     */
    public PlayerLayoutBinding(
            InsetAwareConstraintLayout rootLayout,
            @NonNull CustomSlidr sliderBackground,
            @NonNull CustomSlidr sliderForeground,
            @NonNull TextureView videoTexture,
            @NonNull CustomSlidr sliderProgress,
            @NonNull ImageView imageThumbnail,
            @NonNull ImageView imagePoster,
            @NonNull CustomSlidr sliderVolume,
            @NonNull CustomSlidr sliderBrightness,
            @NonNull CustomSlidr sliderContrast,
            @NonNull CustomSlidr sliderSaturation,
            @NonNull CustomSlidr sliderTint,
            @NonNull CustomSlidr sliderBlur,
            @NonNull ImageView imageOverlay,
            @NonNull RotateLayout rotatePanel,
            @NonNull TextView textTitle,
            @NonNull TextView textSubtitle,
            @NonNull ImageView imageBadge,
            @NonNull ImageView imagePlay,
            @NonNull ImageView imagePause,
            @NonNull ImageView imageRewind,
            @NonNull ImageView imageForward,
            @NonNull ImageView imageShare,
            @NonNull ImageView imageClose,
            @NonNull ConstraintLayout layoutControls,
            @NonNull ConstraintLayout layoutInfo,
            @NonNull RotateLayout rotateFooter,
            @NonNull HidableCard cardHeader,
            @NonNull HidableCard cardFooter,
            @NonNull CircleView circleAvatar,
            @NonNull MotionLayout motionContainer,
            @NonNull TextView textDuration,
            @NonNull HidableCard cardOverlay,
            @NonNull TextView textElapsed,
            @NonNull Knob knobGain,
            @NonNull TextView textLabel,
            @NonNull FullscreenGraphView graphView,
            @NonNull CustomSlidr sliderFocus,
            @NonNull CustomSlidr sliderZoom,
            @NonNull CustomSlidr sliderPan,
            @NonNull CustomSlidr sliderTilt,
            @NonNull CustomSlidr sliderRoll,
            @NonNull Knob knobTone,
            @NonNull ShimmerLoadingBinding shimmerLoading,
            @NonNull FragmentContainerView containerSheet,
            @NonNull ImageView imageAlbum,
            @NonNull ImageView imageArtist,
            @NonNull ImageView imageGenre,
            @NonNull InsetAwareConstraintLayout layoutInset,
            @NonNull ProgressBar progressLoading,
            @NonNull ImageView imageStatus,
            @NonNull RotateLayout rotateBadge,
            @NonNull FixedAspectSurfaceView surfaceView,
            @NonNull MorphableMotionLayout motionMorph,
            @NonNull CustomSeekBar seekBarMain,
            @NonNull CheckableChipView chipFilter,
            @NonNull CustomSlidr sliderEq,
            @NonNull LinearLayout layoutActions,
            @NonNull BottomShadowNestedScrollView scrollContent,
            @NonNull NewDiscreteScrollView scrollDiscrete,
            @NonNull Knob knobPitch,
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
            @NonNull TextView textFirst,
            @NonNull TextView textSecond,
            @NonNull TextView textThird,
            @NonNull TextView textFourth,
            @NonNull TextView textFifth,
            @NonNull CustomSlidr sliderExtra,
            @NonNull RotateLayout rotateExtra,
            @NonNull ZoomSeekBar seekBarZoom) {
        // Assignments only. @NonNull is read by tools and is not enforced at runtime, so a null
        // argument is stored as is and fails only when that field is used.
        this.rootLayout = rootLayout;
        this.sliderBackground = sliderBackground;
        this.sliderForeground = sliderForeground;
        this.videoTexture = videoTexture;
        this.sliderProgress = sliderProgress;
        this.imageThumbnail = imageThumbnail;
        this.imagePoster = imagePoster;
        this.sliderVolume = sliderVolume;
        this.sliderBrightness = sliderBrightness;
        this.sliderContrast = sliderContrast;
        this.sliderSaturation = sliderSaturation;
        this.sliderTint = sliderTint;
        this.sliderBlur = sliderBlur;
        this.imageOverlay = imageOverlay;
        this.rotatePanel = rotatePanel;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.imageBadge = imageBadge;
        this.imagePlay = imagePlay;
        this.imagePause = imagePause;
        this.imageRewind = imageRewind;
        this.imageForward = imageForward;
        this.imageShare = imageShare;
        this.imageClose = imageClose;
        this.layoutControls = layoutControls;
        this.layoutInfo = layoutInfo;
        this.rotateFooter = rotateFooter;
        this.cardHeader = cardHeader;
        this.cardFooter = cardFooter;
        this.circleAvatar = circleAvatar;
        this.motionContainer = motionContainer;
        this.textDuration = textDuration;
        this.cardOverlay = cardOverlay;
        this.textElapsed = textElapsed;
        this.knobGain = knobGain;
        this.textLabel = textLabel;
        this.graphView = graphView;
        this.sliderFocus = sliderFocus;
        this.sliderZoom = sliderZoom;
        this.sliderPan = sliderPan;
        this.sliderTilt = sliderTilt;
        this.sliderRoll = sliderRoll;
        this.knobTone = knobTone;
        // Stores the nested binding object. Its views are reached through it, for example
        // shimmerLoading.layoutRoot.
        this.shimmerLoading = shimmerLoading;
        this.containerSheet = containerSheet;
        this.imageAlbum = imageAlbum;
        this.imageArtist = imageArtist;
        this.imageGenre = imageGenre;
        this.layoutInset = layoutInset;
        this.progressLoading = progressLoading;
        this.imageStatus = imageStatus;
        this.rotateBadge = rotateBadge;
        // Holds the view found under id surface_view. It is the one lookup in bind whose id is not
        // spelled like its field.
        this.surfaceView = surfaceView;
        this.motionMorph = motionMorph;
        this.seekBarMain = seekBarMain;
        this.chipFilter = chipFilter;
        this.sliderEq = sliderEq;
        this.layoutActions = layoutActions;
        this.scrollContent = scrollContent;
        this.scrollDiscrete = scrollDiscrete;
        this.knobPitch = knobPitch;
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
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.sliderExtra = sliderExtra;
        this.rotateExtra = rotateExtra;
        this.seekBarZoom = seekBarZoom;
    }

    /**
     * Returns the same root as getRoot, but declared as View and not as an override. Both read the
     * single rootLayout field, so they cannot differ.
     */
    @NonNull
    public final View a() {
        return rootLayout;
    }

    /**
     * Narrows the ViewBinding return type to InsetAwareConstraintLayout, which Java allows for an
     * override. Callers can then use the custom layout's methods without a cast.
     */
    @NonNull
    @Override
    public final InsetAwareConstraintLayout getRoot() {
        return rootLayout;
    }

    /** Inflates layout/activity_camera, whose view ids are the field names of this class. */
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree comes back detached. The caller must
        // add getRoot to a window or container. Without a parent, the root's own layout_
        // attributes from the XML are not applied.
        return bind(inflater.inflate(R.layout.activity_camera, null, false));
    }

    @NonNull
    public static PlayerLayoutBinding bind(@NonNull View view) {
        // A root that is not an InsetAwareConstraintLayout throws ClassCastException here, before
        // any child is looked up.
        InsetAwareConstraintLayout root = (InsetAwareConstraintLayout) view;
        // Each findViewById searches the root's subtree. Its generic result is cast to the
        // matching parameter type at this call, so a view of another class under a listed id
        // throws ClassCastException. Arguments are evaluated left to right and line up one for one
        // with the constructor parameters. Adding or moving a view means changing both lists at
        // the same index.
        return new PlayerLayoutBinding(
                root,
                root.findViewById(R.id.sliderBackground),
                root.findViewById(R.id.sliderForeground),
                root.findViewById(R.id.videoTexture),
                root.findViewById(R.id.sliderProgress),
                root.findViewById(R.id.imageThumbnail),
                root.findViewById(R.id.imagePoster),
                root.findViewById(R.id.sliderVolume),
                root.findViewById(R.id.sliderBrightness),
                root.findViewById(R.id.sliderContrast),
                root.findViewById(R.id.sliderSaturation),
                root.findViewById(R.id.sliderTint),
                root.findViewById(R.id.sliderBlur),
                root.findViewById(R.id.imageOverlay),
                root.findViewById(R.id.rotatePanel),
                root.findViewById(R.id.textTitle),
                root.findViewById(R.id.textSubtitle),
                root.findViewById(R.id.imageBadge),
                root.findViewById(R.id.imagePlay),
                root.findViewById(R.id.imagePause),
                root.findViewById(R.id.imageRewind),
                root.findViewById(R.id.imageForward),
                root.findViewById(R.id.imageShare),
                root.findViewById(R.id.imageClose),
                root.findViewById(R.id.layoutControls),
                root.findViewById(R.id.layoutInfo),
                root.findViewById(R.id.rotateFooter),
                root.findViewById(R.id.cardHeader),
                root.findViewById(R.id.cardFooter),
                root.findViewById(R.id.circleAvatar),
                root.findViewById(R.id.motionContainer),
                root.findViewById(R.id.textDuration),
                root.findViewById(R.id.cardOverlay),
                root.findViewById(R.id.textElapsed),
                root.findViewById(R.id.knobGain),
                root.findViewById(R.id.textLabel),
                root.findViewById(R.id.graphView),
                root.findViewById(R.id.sliderFocus),
                root.findViewById(R.id.sliderZoom),
                root.findViewById(R.id.sliderPan),
                root.findViewById(R.id.sliderTilt),
                root.findViewById(R.id.sliderRoll),
                root.findViewById(R.id.knobTone),
                ShimmerLoadingBinding.bind(root.findViewById(R.id.shimmerLoading)),
                root.findViewById(R.id.containerSheet),
                root.findViewById(R.id.imageAlbum),
                root.findViewById(R.id.imageArtist),
                root.findViewById(R.id.imageGenre),
                root.findViewById(R.id.layoutInset),
                root.findViewById(R.id.progressLoading),
                root.findViewById(R.id.imageStatus),
                root.findViewById(R.id.rotateBadge),
                root.findViewById(R.id.surface_view),
                root.findViewById(R.id.motionMorph),
                root.findViewById(R.id.seekBarMain),
                root.findViewById(R.id.chipFilter),
                root.findViewById(R.id.sliderEq),
                root.findViewById(R.id.layoutActions),
                root.findViewById(R.id.scrollContent),
                root.findViewById(R.id.scrollDiscrete),
                root.findViewById(R.id.knobPitch),
                root.findViewById(R.id.sliderBass),
                root.findViewById(R.id.sliderTreble),
                root.findViewById(R.id.sliderMid),
                root.findViewById(R.id.sliderReverb),
                root.findViewById(R.id.sliderDelay),
                root.findViewById(R.id.sliderChorus),
                root.findViewById(R.id.sliderFlange),
                root.findViewById(R.id.sliderPhaser),
                root.findViewById(R.id.sliderCompress),
                root.findViewById(R.id.sliderLimit),
                root.findViewById(R.id.sliderGate),
                root.findViewById(R.id.sliderPreamp),
                root.findViewById(R.id.groupFirst),
                root.findViewById(R.id.groupSecond),
                root.findViewById(R.id.groupThird),
                root.findViewById(R.id.groupFourth),
                root.findViewById(R.id.ruleView),
                root.findViewById(R.id.viewDividerTop),
                root.findViewById(R.id.viewDividerBottom),
                root.findViewById(R.id.textFirst),
                root.findViewById(R.id.textSecond),
                root.findViewById(R.id.textThird),
                root.findViewById(R.id.textFourth),
                root.findViewById(R.id.textFifth),
                root.findViewById(R.id.sliderExtra),
                root.findViewById(R.id.rotateExtra),
                root.findViewById(R.id.seekBarZoom));
    }
}
