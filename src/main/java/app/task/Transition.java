/*
 * Holds one transition between two states of a MotionScene, with its timing, touch anchor,
 * interpolation settings and the click triggers in onClickList. One constructor takes a start id
 * and a fixed end id, one copies settings from another transition, which OnClickAction uses to
 * build a transition ending at the layout's current state, and one parses styled XML attributes.
 * The XML constructor also registers layout constraint sets with the owning scene, and a
 * transition left without an end is flagged defaultTransition.
 */
package app.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import java.util.ArrayList;

import app.constraint.ConstraintStyleables;
import app.constraint.LayoutConstraints;

public final class Transition {

    /**
     * -1 marks an unset id; OnClickAction treats an end of -1 as a transition without a fixed end.
     */
    public int id = -1;
    public boolean defaultTransition = false;
    public int start = -1, end = -1;
    public int variable = 0;
    public ArrayList keyFrameList = new ArrayList();
    public int touchAnchorSide = 0;
    public int autoCompleteMode = 0;
    public int duration = 400;
    public final ArrayList onClickList = new ArrayList();
    public int pathMotionArc = 0;
    public boolean autoComplete = false;
    public int touchAnchorId = -1;
    public String tag = null;

    public float stagger = 0.0F;
    public final MotionScene motionScene;
    public int interpolator = -1;
    public OnSwipe onSwipe = null;

    public Transition(MotionScene motionScene, int startId) {
        this.motionScene = motionScene;
        // Every transition built this way gets the same end id; only the start comes from the
        // caller.
        this.end = 2131362854;
        this.start = startId;
        this.duration = motionScene.defaultDuration;
        this.touchAnchorSide = motionScene.defaultTouchSide;
    }

    /**
     * start, end and id are not copied and stay -1 for the caller to set; keyFrameList becomes the
     * same list object as current's, so changes through either show in both.
     */
    public Transition(MotionScene motionScene, Transition current) {
        this.motionScene = motionScene;
        this.duration = this.motionScene.defaultDuration;
        if (current != null) {
            this.touchAnchorId = current.touchAnchorId;
            this.variable = current.variable;
            this.tag = current.tag;
            this.interpolator = current.interpolator;
            this.duration = current.duration;
            this.keyFrameList = current.keyFrameList;
            this.stagger = current.stagger;
            this.touchAnchorSide = current.touchAnchorSide;
        }

    }

    public Transition(MotionScene motionScene, Context context, XmlResourceParser parser) {

        this.stagger = 0.0F;
        this.keyFrameList = new ArrayList();
        this.pathMotionArc = 0;
        this.autoComplete = false;
        this.touchAnchorId = -1;
        this.touchAnchorSide = 0;
        this.autoCompleteMode = 0;
        this.duration = motionScene.defaultDuration;
        this.touchAnchorSide = motionScene.defaultTouchSide;
        this.motionScene = motionScene;
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), ConstraintStyleables.transitionAttrs);
        int n = a.getIndexCount();

        for (int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            LayoutConstraints constraintSet;
            // For start and end, a layout resource is loaded into a new LayoutConstraints stored
            // in the scene's constraintSets under that id, an xml resource id is replaced by what
            // resolveLayoutId returns, and any other type keeps the raw id.
            if (attr == 2) {
                this.start = a.getResourceId(attr, -1);
                String type = context.getResources().getResourceTypeName(this.start);
                if ("layout".equals(type)) {
                    constraintSet = new LayoutConstraints();
                    constraintSet.load(context, this.start);
                    motionScene.constraintSets.append(this.start, constraintSet);
                } else if ("xml".equals(type)) {
                    this.start = motionScene.resolveLayoutId(context, this.start);
                }
            } else if (attr == 3) {
                this.end = a.getResourceId(attr, this.end);
                String typ = context.getResources().getResourceTypeName(this.end);
                if ("layout".equals(typ)) {
                    constraintSet = new LayoutConstraints();
                    constraintSet.load(context, this.end);
                    motionScene.constraintSets.append(this.end, constraintSet);
                } else if ("xml".equals(typ)) {
                    this.end = motionScene.resolveLayoutId(context, this.end);
                }
            } else if (attr == 6) {
                // the value is either a resource reference, a string or a plain integer
                int valueType = a.peekValue(attr).type;
                // Type 1 is TypedValue.TYPE_REFERENCE: a found resource becomes interpolator with
                // variable set to -2.
                if (valueType == 1) {
                    this.interpolator = a.getResourceId(attr, -1);
                    if (this.interpolator == -1) {
                        continue;
                    }

                    this.variable = -2;
                    continue;
                }

                // Anything other than a reference or TypedValue.TYPE_STRING (3) is read as an
                // integer into variable.
                if (valueType != 3) {
                    this.variable = a.getInteger(attr, this.variable);
                    continue;
                }

                this.tag = a.getString(attr);
                String tag = this.tag;
                if (tag == null) {
                    continue;
                }

                // A string with '/' after its first character, such as "a/b", is read as a
                // resource reference with variable -2; any other string sets variable to -1 and
                // keeps the text in tag.
                if (tag.indexOf("/") > 0) {
                    this.interpolator = a.getResourceId(attr, -1);
                    this.variable = -2;
                    continue;
                }

                this.variable = -1;
            } else if (attr == 4) {
                this.duration = a.getInt(attr, this.duration);
                // Durations below 8 are raised to 8, so a value of 0 becomes 8.
                if (this.duration < 8) {
                    this.duration = 8;
                }
            } else if (attr == 8) {
                this.stagger = a.getFloat(attr, this.stagger);
            } else if (attr == 1) {
                this.pathMotionArc = a.getInteger(attr, this.pathMotionArc);
            } else if (attr == 0) {
                this.id = a.getResourceId(attr, this.id);
            } else if (attr == 9) {
                this.autoComplete = a.getBoolean(attr, this.autoComplete);
            } else if (attr == 7) {
                this.touchAnchorId = a.getInteger(attr, -1);
            } else if (attr == 5) {
                this.touchAnchorSide = a.getInteger(attr, 0);
            } else if (attr == 10) {
                this.autoCompleteMode = a.getInteger(attr, 0);
            }
        }

        // An end still -1 after parsing marks this as the default transition.
        if (this.end == -1) {
            this.defaultTransition = true;
        }

        a.recycle();
    }

}
