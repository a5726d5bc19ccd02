/*
 * Receives one name string per emission and turns it into a ValidationState published on the view
 * model's validity flow. An empty string gives VALID; any other string gives NON_VALID with that
 * string attached as its message.
 */
package app.presets;

import core.Unit;
import flow.StateFlowImpl;
import app.functions.BinaryFunction;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import app.core2.ResultUtils;

public final class NameValidator extends SuspendLambda implements BinaryFunction {
    /**
     * Set by create from the first argument and read once in invokeSuspend; invoke requires it to
     * be a String.
     */
    public Object name;
    public final FilterViewModel $viewModel;

    public NameValidator(FilterViewModel filterViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NameValidator nameValidator = new NameValidator(this.$viewModel, continuation);
        nameValidator.name = obj;
        return nameValidator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NameValidator nameValidator = (NameValidator) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        nameValidator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        String str = (String) this.name;
        StateFlowImpl validity = this.$viewModel.validity;
        ValidationState validationState;
        // Example: "" gives VALID and the message is left untouched; "abc" gives NON_VALID with
        // message "abc".
        if (str.length() == 0) {
            validationState = ValidationState.VALID;
        } else {
            validationState = ValidationState.NON_VALID;
            // The message is stored on the shared enum constant.
            validationState.message = str;
        }
        validity.getClass();
        // The chosen constant is pushed to validity, so observers of the view model see every new
        // result.
        validity.updateState(null, validationState);
        return Unit.INSTANCE;
    }
}
