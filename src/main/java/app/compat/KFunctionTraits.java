/*
 * Adds function modifier flags on top of KCallable and kotlin.Function.
 */
package app.compat;

public interface KFunctionTraits extends KCallable, kotlin.Function {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
