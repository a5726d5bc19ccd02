/*
 * Reads a click trigger from XML and runs a MotionLayout transition when its target view is
 * clicked. The constructor fills id and mode from styled attributes; attach sets this object as
 * the target's click listener only in states the mode bits react to, detach removes it, and
 * onClick picks a direction from the mode bits and the layout's state before driving the owning
 * Transition. mode is a bit set: bits 1 and 256 act forward, 16 and 4096 backward.
 */
package app.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.constraint.ConstraintStyleables;

public final class OnClickAction implements View.OnClickListener {

    public int id;
    public int mode;
    public final Transition transition;

    public OnClickAction(Context context, Transition transition, XmlResourceParser parser) {
        id = -1;
        // Default 17 is bits 1 and 16 together, so without a mode attribute a click runs forward
        // or backward depending on position.
        mode = 17;
        this.transition = transition;
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), ConstraintStyleables.onClickAttrs);
        int n = a.getIndexCount();

        for (int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            if (attr == 1) {
                this.id = a.getResourceId(attr, this.id);
            } else if (attr == 0) {
                this.mode = a.getInt(attr, this.mode);
            }
        }

        a.recycle();
    }

    public final void attach(MotionLayout layout, int current, Transition t) {
        // With no id the layout itself is the target view.
        View v = layout;
        if (this.id != -1) {
            v = layout.findViewById(this.id);
        }

        if (v == null) {
            Log.e("MotionScene", "OnClick could not find id " + this.id);
        } else {
            int trigger = t.end;
            int other = t.start;
            if (trigger == -1) {
                v.setOnClickListener(this);
            } else {
                // listen only while the layout rests in a state that this mode reacts to
                boolean listen = ((this.mode & 1) != 0 && current == trigger)
                        || ((this.mode & 256) != 0 && current == trigger)
                        || ((this.mode & 16) != 0 && current == other)
                        || ((this.mode & 4096) != 0 && current == other);

                // For example, mode 17 with current equal to the transition's start matches bit 16
                // and installs the listener; with current equal to neither start nor end nothing
                // is installed.
                if (listen) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    public final void detach(MotionLayout layout) {
        // Only a view found by id is cleared here.
        if (this.id != -1) {
            View v = layout.findViewById(this.id);
            if (v == null) {
                Log.e("MotionScene", " (*)  could not find id " + this.id);
            } else {
                v.setOnClickListener(null);
            }
        }

    }

    @Override
    public final void onClick(View view) {
        MotionScene controller = this.transition.motionScene;
        MotionLayout motionLayout = controller.motionLayout;
        if (!motionLayout.S) {
            return;
        }

        // A transition without an end is not run itself: from a known state, a copy ending at that
        // state and starting at this transition's start is installed and run instead.
        if (this.transition.end == -1) {
            int currentState = motionLayout.getCurrentState();
            if (currentState == -1) {
                motionLayout.H(this.transition.start);
                return;
            }
            Transition t = new Transition(this.transition.motionScene, this.transition);
            t.end = currentState;
            t.start = this.transition.start;
            motionLayout.setTransition(t);
            motionLayout.F();
            return;
        }

        Transition current = controller.currentTransition;
        int mode = this.mode;
        boolean forward = false;
        boolean backward = true;
        boolean forwardMode = (mode & 1) != 0 || (mode & 256) != 0;
        if ((mode & 16) == 0 && (mode & 4096) == 0) {
            backward = false;
        }

        // a mode that allows both directions picks one from the current position
        if (forwardMode && backward) {
            if (current != this.transition) {
                motionLayout.setTransition(this.transition);
            }
            // Forward wins only while the layout is not at its end state and progress is at most
            // 0.5; with mode 17, progress 0.3 runs forward through bit 1, while 0.7 keeps backward
            // and runs bit 16.
            if (motionLayout.getCurrentState() != motionLayout.getEndState() && !(motionLayout.getProgress() > 0.5F)) {
                backward = false;
                forward = forwardMode;
            }
        } else {
            forward = forwardMode;
        }

        // current was read before any setTransition above, so a click on a transition that was not
        // active is dropped unless the layout's O value equals its start or end.
        if (this.transition != current) {
            int start = this.transition.start;
            int end = this.transition.end;
            if (end == -1) {
                if (motionLayout.O == start) {
                    return;
                }
            } else {
                int state = motionLayout.O;
                if (state != end && state != start) {
                    return;
                }
            }
        }

        // Bits are tried in the order 1, 16, 256, 4096, so with mode 257 a forward click takes the
        // bit-1 branch instead of setting progress to 1.
        if (forward && (mode & 1) != 0) {
            motionLayout.setTransition(this.transition);
            motionLayout.F();
        } else if (backward && (mode & 16) != 0) {
            motionLayout.setTransition(this.transition);
            motionLayout.G();
        } else if (forward && (mode & 256) != 0) {
            motionLayout.setTransition(this.transition);
            motionLayout.setProgress(1.0F);
        } else if (backward && (mode & 4096) != 0) {
            motionLayout.setTransition(this.transition);
            motionLayout.setProgress(0.0F);
        }
    }

}
