/*
 * Holds one shared Token constant, created with the argument 5.
 */
package app.data;

public final class DefaultsHolder {
    public static final Token DEFAULT_VALUE = new Token(5);
}
