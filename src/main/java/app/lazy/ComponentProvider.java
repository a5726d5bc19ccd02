package app.lazy;

import app.component.AppComponent;
import app.functions.Provider2;

/**
 * Shared, stateless provider that returns the lazily created AppComponent.
 */
public final class ComponentProvider implements Provider2 {

    public static final ComponentProvider INSTANCE = new ComponentProvider();

    @Override
    public final Object invoke() {
        // touches the holder so that it is initialised first
        ComponentHolder holder = ComponentHolder.INSTANCE;
        return AppComponent.lazyInstance.getValue();
    }
}
