/*
 * Base for the render state holders, giving each a mutable enabled flag that starts as true.
 */
package app.render;

public abstract class EnabledBase {
    public boolean enabled = true;
}
