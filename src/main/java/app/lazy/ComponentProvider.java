package app.lazy;

import app.component.AppComponent;
import kotlin.jvm.functions.Function0;

/**
 * Shared, stateless provider that returns the lazily created AppComponent.
 */
public final class ComponentProvider implements Function0<Object> {

    public static final ComponentProvider INSTANCE = new ComponentProvider();

    @Override
    public final Object invoke() {
        // touches the holder so that it is initialised first
        ComponentHolder holder = ComponentHolder.INSTANCE;
        return AppComponent.lazyInstance.getValue();
    }
}
