/*
 * Exposes GlProcessor's default source holder as a shared constant.
 */
package app.filters;

import app.graphics.GlProcessor;
import app.holders.SourceHolder;

public abstract class Constants {
    public static final SourceHolder DEFAULT_TYPE = GlProcessor.defaultSource;
}
