/*
 * Holds the views of the editor screen, bound once from activity_editor. inflate builds the tree
 * and passes it to bind. bind finds each child by id in the constructor's parameter order and
 * binds the included loading block through ShimmerLoadingBinding. It then fills three mutable
 * fields: the export bar group, a second reference to that same group, and the preview frame. The
 * role-named getters at the end add no state; each returns a bound field, or the nested binding's
 * root, so one view can be reached under two names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pelnemex.super16.CustomSeekBar;
import com.pelnemex.super16.R;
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
 * The public final fields are fixed by the constructor. exportBar, titleInfo and previewContainer
 * are plain public fields that bind fills afterwards, and any caller can reassign them.
 */
public final class PlayerOverlayBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root of the bound tree. getRoot returns it typed only as View, while
     * PlayerLayoutBinding's getRoot returns the custom layout type.
     */
    public final InsetAwareConstraintLayout rootLayout;

    /**
     * The same twenty-eight CustomSlidr names as PlayerLayoutBinding, each found by an id spelled
     * like its field.
     */
    public final CustomSlidr sliderBackground, sliderForeground, sliderProgress, sliderTint, sliderVolume, sliderChorus,
            sliderFlange, sliderPhaser, sliderCompress, sliderBrightness, sliderContrast, sliderSaturation, sliderBlur, sliderMid, sliderTreble, sliderBass,
            sliderReverb, sliderDelay, sliderLimit, sliderGate, sliderPreamp, sliderFocus, sliderZoom, sliderPan, sliderTilt, sliderRoll,
            sliderEq, sliderExtra;

    /**
     * getFramesPreview returns this same view.
     */
    public final FixedAspectSurfaceView surfaceView;
    /**
     * Six ImageView references. Every one except imageOverlay is also returned by a role getter
     * near the end of the class.
     */
    public final ImageView imagePoster, imageOverlay, imageThumbnail,
            imageAlbum, imageArtist, imageBadge;

    /**
     * Six TextView references. textDuration holds the view with id text_duration, which differs
     * from its field name.
     */
    public final TextView textTitle, textSubtitle, textFirst, textLabel, textElapsed, textDuration;
    /**
     * getSidePanel returns this same MotionLayout.
     */
    public final MotionLayout motionContainer;
    /**
     * getPlayerMotion returns this same MorphableMotionLayout.
     */
    public final MorphableMotionLayout motionMorph;
    /**
     * A nested binding, not a view, built by ShimmerLoadingBinding.bind from the included view
     * with id bindingOverlay. That call checks its children and throws before this class's
     * constructor runs if one is missing. getStatusOverlay returns its root.
     */
    public final ShimmerLoadingBinding bindingOverlay;

    /**
     * Declared as FragmentContainerView, while getImageShare hands the same object out typed only
     * as View.
     */
    public final FragmentContainerView containerSheet;
    public final CircleView circleAvatar;
    public final BottomShadowNestedScrollView scrollContent;
    /**
     * Three HidableCard references. getOptionsCard returns cardHeader, getFilterCard returns
     * cardOverlay and getExportCard returns cardFooter.
     */
    public final HidableCard cardHeader, cardOverlay, cardFooter;
    /**
     * Four SliderGroupView references. Only groupThird and groupFourth have role getters.
     */
    public final SliderGroupView groupFirst, groupSecond, groupThird, groupFourth;
    public final ThirdRuleView ruleView;
    /**
     * Plain View references that getExportIcon and getExportLabel hand out under export-card
     * names.
     */
    public final View viewDividerTop, viewDividerBottom;
    public final FullscreenGraphView graphView;
    /**
     * getExportProgress returns this same seek bar.
     */
    public final CustomSeekBar seekBarMain;

    /**
     * This is a separate reference from rootLayout even though the types match. Use getRoot() when the
     * root view is needed.
     */
    public final InsetAwareConstraintLayout layoutInset;
    /**
     * getPanelContainer returns this same LinearLayout.
     */
    public final LinearLayout layoutActions;
    /**
     * getTimelineView returns this same controller.
     */
    public final UniversalMediaController playerControls;
    /**
     * getExportTitle returns this same view.
     */
    public final BlendableTextView textBlendable;

    /**
     * This parameter order belongs to this class alone and differs from PlayerLayoutBinding's.
     * bind must match it position by position. Neighbours of the same type, like the CustomSlidr
     * run, can be swapped without a compile error.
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
        // Only the arguments are stored here. exportBar, titleInfo and previewContainer stay null
        // until bind assigns them, so a binding made by calling this constructor directly has none
        // of them.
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
        // Stores the nested binding that bind built while evaluating the arguments.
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

    @NonNull
    @Override
    public final View getRoot() {
        // Returns rootLayout typed as View. The bind documentation lists this root's editor id.
        return rootLayout;
    }

    /** The lock bar of the editor (its price/lock card): set by bind(). */
    public ExportBar exportBar;

    /** The same lock bar, whose title shows the price text (EditorTitleUpdater2). */
    public ExportBar titleInfo;

    /** The frame around the preview surfaces, laid out again when the player motion ends (LayoutRefresher 1). */
    public View previewContainer;

    /** The views of the lock bar, named as the editor calls them. */
    public static final class ExportBar {
        /**
         * Plain View fields, so callers cast them when they need more than the View API.
         */
        public final View actionButton, startIcon, endIcon, confirmButton, cancelButton;
        /**
         * The generic findViewById result is cast to TextView on assignment, so a view of another
         * type under these ids throws ClassCastException in the constructor.
         */
        public final TextView titleText, subtitleText, saleInfoText;
        /**
         * Must be a ProgressBar under id progressBar, or the constructor throws
         * ClassCastException.
         */
        public final ProgressBar progressBar;

        /**
         * Package-private, so only code in app.ui.binding, here bind, creates one. If the layout
         * has no exportBar view, root is null, the first lookup throws NullPointerException, and
         * bind fails as a whole.
         */
        ExportBar(View root) {
            // Each lookup searches only the given bar's subtree, so these ids are found inside the
            // export bar. A child missing from that subtree leaves its field null.
            actionButton = root.findViewById(R.id.actionButton);
            titleText = root.findViewById(R.id.titleText);
            subtitleText = root.findViewById(R.id.subtitleText);
            saleInfoText = root.findViewById(R.id.saleInfoText);
            progressBar = root.findViewById(R.id.progressBar);
            startIcon = root.findViewById(R.id.startIcon);
            endIcon = root.findViewById(R.id.endIcon);
            confirmButton = root.findViewById(R.id.confirmButton);
            cancelButton = root.findViewById(R.id.cancelButton);
        }
    }

    /** Inflates layout/activity_editor, whose view ids are the field names of this class. */
    @NonNull
    public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree comes back detached because the parent is null and attachToRoot is false. The
        // caller must attach getRoot, and the root's own layout_ attributes are not applied
        // without a parent.
        return bind(inflater.inflate(R.layout.activity_editor, null, false));
    }

    /**
     * Binds an inflated activity_editor. Where the editor also looks a view up by its own id, that
     * id is the view's: touch_area (root), preview_layer (motionContainer), main_video_surface
     * (motionMorph), preview_surface (surfaceView), universal_media_controller (playerControls),
     * textDuration (containerSheet, the filter-import fragment's container).
     */
    @NonNull
    public static PlayerOverlayBinding bind(@NonNull View view) {
        // A root that is not an InsetAwareConstraintLayout throws ClassCastException here, before
        // any lookup.
        InsetAwareConstraintLayout root = (InsetAwareConstraintLayout) view;
        // Arguments are evaluated left to right and line up one for one with the constructor
        // parameters. ShimmerLoadingBinding.bind therefore runs partway through, and its exception
        // stops the whole bind. The slot for the textDuration parameter receives the view with id
        // text_duration.
        PlayerOverlayBinding binding = new PlayerOverlayBinding(
                root,
                root.findViewById(R.id.sliderBackground),
                root.findViewById(R.id.sliderForeground),
                root.findViewById(R.id.sliderProgress),
                root.findViewById(R.id.sliderVolume),
                root.findViewById(R.id.sliderBrightness),
                root.findViewById(R.id.sliderContrast),
                root.findViewById(R.id.sliderSaturation),
                root.findViewById(R.id.sliderTint),
                root.findViewById(R.id.sliderBlur),
                root.findViewById(R.id.textTitle),
                root.findViewById(R.id.imageThumbnail),
                root.findViewById(R.id.textSubtitle),
                root.findViewById(R.id.text_duration),
                root.findViewById(R.id.imagePoster),
                root.findViewById(R.id.imageBadge),
                root.findViewById(R.id.imageOverlay),
                root.findViewById(R.id.cardHeader),
                root.findViewById(R.id.cardFooter),
                root.findViewById(R.id.circleAvatar),
                root.findViewById(R.id.preview_layer),
                root.findViewById(R.id.textElapsed),
                root.findViewById(R.id.cardOverlay),
                root.findViewById(R.id.textLabel),
                root.findViewById(R.id.graphView),
                root.findViewById(R.id.sliderFocus),
                root.findViewById(R.id.sliderZoom),
                root.findViewById(R.id.sliderPan),
                root.findViewById(R.id.sliderTilt),
                root.findViewById(R.id.sliderRoll),
                ShimmerLoadingBinding.bind(root.findViewById(R.id.bindingOverlay)),
                root.findViewById(R.id.textDuration),
                root.findViewById(R.id.imageAlbum),
                root.findViewById(R.id.universal_media_controller),
                root.findViewById(R.id.imageArtist),
                root.findViewById(R.id.layoutInset),
                root.findViewById(R.id.preview_surface),
                root.findViewById(R.id.main_video_surface),
                root.findViewById(R.id.seekBarMain),
                root.findViewById(R.id.sliderEq),
                root.findViewById(R.id.layoutActions),
                root.findViewById(R.id.scrollContent),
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
                root.findViewById(R.id.textBlendable),
                root.findViewById(R.id.textFirst),
                root.findViewById(R.id.sliderExtra));
        // This runs after the constructor because exportBar is not a constructor parameter. Its
        // children are found only within the exportBar view.
        binding.exportBar = new ExportBar(root.findViewById(R.id.exportBar));
        // Assigns the same object; there is no second lookup. titleInfo.titleText and
        // exportBar.titleText are therefore one TextView. Reassigning either field later does not
        // update the other.
        binding.titleInfo = binding.exportBar;
        // Typed as plain View. It is null if the layout has no preview_container, because
        // findViewById returns null for an absent id.
        binding.previewContainer = root.findViewById(R.id.preview_container);
        // The binding is complete only here, once the three post-constructor fields are set.
        return binding;
    }

    // The editor activity's names for the same views, by the role each plays on the screen.

    /** Options card (the save/record card); hidden while locked or exporting. */
    public HidableCard getOptionsCard() { return cardHeader; }

    /** Filter card, which hides the options card when it opens. */
    public HidableCard getFilterCard() { return cardOverlay; }

    /** Export progress card and its views (ExportStateCoroutine and EditorClickListener use the same). */
    public HidableCard getExportCard() { return cardFooter; }

    /**
     * Returns seekBarMain, so the export card's progress and seekBarMain are one CustomSeekBar.
     */
    public CustomSeekBar getExportProgress() { return seekBarMain; }

    /**
     * Returns textBlendable, typed as BlendableTextView.
     */
    public BlendableTextView getExportTitle() { return textBlendable; }

    /**
     * Returns viewDividerTop as a plain View.
     */
    public View getExportIcon() { return viewDividerTop; }

    /**
     * Returns viewDividerBottom as a plain View.
     */
    public View getExportLabel() { return viewDividerBottom; }

    /** Cancels the export (EditorClickListener gives textSubtitle the same role). */
    public TextView getExportCardButton() { return textSubtitle; }

    /** The side panel (preview_layer): the sliders and the filter wheel. */
    public MotionLayout getSidePanel() { return motionContainer; }

    /** The player area (main_video_surface). */
    public MorphableMotionLayout getPlayerMotion() { return motionMorph; }

    /**
     * Returns layoutActions.
     */
    public LinearLayout getPanelContainer() { return layoutActions; }

    /**
     * Returns groupThird.
     */
    public SliderGroupView getPrimarySliders() { return groupThird; }

    /**
     * Returns groupFourth.
     */
    public SliderGroupView getSecondarySliders() { return groupFourth; }

    /**
     * Returns ruleView.
     */
    public ThirdRuleView getFrameModeView() { return ruleView; }

    /** The player surface (a thumbnail load waits while it is busy). */
    public FixedAspectSurfaceView getFramesPreview() { return surfaceView; }

    /**
     * Returns playerControls, the UniversalMediaController.
     */
    public UniversalMediaController getTimelineView() { return playerControls; }

    /**
     * Returns textDuration, the view with id text_duration. It is not containerSheet, the view
     * whose id is textDuration.
     */
    public TextView getExportButton() { return textDuration; }

    /**
     * Returns textLabel.
     */
    public TextView getDebugText() { return textLabel; }

    /**
     * Returns textElapsed.
     */
    public TextView getPortraitHint() { return textElapsed; }

    /**
     * Returns the nested binding's layoutRoot, the included view with id bindingOverlay, typed as
     * View. It is not this binding's root.
     */
    public View getStatusOverlay() { return bindingOverlay.getRoot(); }

    /**
     * Returns imageThumbnail.
     */
    public ImageView getRecordButton() { return imageThumbnail; }

    /** Waveform toggle (EditorClickListener kind 2 swaps this image). */
    public ImageView getWaveformButton() { return imagePoster; }

    /**
     * Returns imageAlbum.
     */
    public ImageView getMenuButton() { return imageAlbum; }

    /**
     * Returns imageArtist.
     */
    public ImageView getSettingsButton() { return imageArtist; }

    /**
     * Returns imageBadge.
     */
    public ImageView getBackButton() { return imageBadge; }

    /** Shown while the filter wheel rests on the add-filter item: the import form's container. */
    public View getImageShare() { return containerSheet; }
}
