package app.activity;

import J4.Binding;
import J4.Options;
import J4.ViewHost;

import K4.Callbacks;

import M4.BaseBinder;

/**
 * Adds no behavior. Every argument goes unchanged to BaseBinder.
 */
public final class ActivityBinder extends BaseBinder {
    public ActivityBinder(ViewHost viewHost, Binding binding, Callbacks callbacks, boolean flag, int value, Options options) {
        super(viewHost, binding, callbacks, flag, value, options);
    }
}
