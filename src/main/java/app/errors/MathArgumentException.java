package app.errors;

import app.messages.MessagePattern;
import app.text.MessageContext;

import java.util.Locale;

public abstract class MathArgumentException extends IllegalArgumentException {
    public final MessageContext context = new MessageContext(5);

    public MathArgumentException(MessagePattern pattern, Object... objArr) {
        this.context.addMessage(pattern, objArr);
    }

    @Override
    public final String getLocalizedMessage() {
        // Formatted with the device's default locale for display.
        return this.context.format(Locale.getDefault());
    }

    @Override
    public final String getMessage() {
        // Always formatted in Locale.US, so the message text does not depend on device settings.
        return this.context.format(Locale.US);
    }
}
