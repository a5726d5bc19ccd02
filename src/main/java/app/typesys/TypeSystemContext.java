/*
 * Declares operations over the app's type markers. These cover testing kinds and flags, reading
 * arguments, variances, bounds and supertypes, and building captured, intersection, stub, raw and
 * nullability variants. KotlinType here is app.markers.KotlinType, not the Kotlin compiler type
 * held by TypeNode. TypeCheckerContext and ClassifierInfo are not imported, so they resolve in
 * this package. The interface only fixes parameter and return types; all behaviour comes from
 * implementations.
 */
package app.typesys;

import app.capture.CaptureSource;
import app.markers.KotlinType;
import app.markers.NotNullTypeRef;
import app.markers.TypeClassifier;
import app.markers.TypeDisplay;
import app.markers.TypeKind;
import app.markers.TypeMarker;
import app.markers.TypeProjection;
import app.params.TypeVariance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import app.types.SimpleType;
import app.types.Type;
import app.types.TypeArguments;
import app.types.TypeConstructor;
import app.types.TypeDefinition;
import app.types.TypeParam;
import app.types.TypeSubstitutor;

public interface TypeSystemContext {
    /**
     * The int selects one argument of the given projection; getProjectionCount takes the same
     * parameter type and returns an int.
     */
    TypeParam getTypeArgument(TypeProjection typeProjection, int i);

    boolean isDenotable(KotlinType kotlinType);

    Type captureType(TypeMarker typeMarker, boolean z);

    Type getLowerBound(KotlinType kotlinType);

    boolean isStubType(KotlinType kotlinType);

    TypeCheckerContext getTypeCheckerContext(TypeMarker typeMarker);

    boolean isIntersection(TypeKind typeKind);

    boolean isNothing(TypeKind typeKind);

    boolean isMarkedNullable(TypeMarker typeMarker);

    TypeClassifier getTypeDescriptor(TypeMarker typeMarker);

    int getTypeCount(TypeKind typeKind);

    Set getSupertypes(TypeMarker typeMarker);

    TypeMarker getOriginalType(TypeMarker typeMarker);

    boolean isPrimitiveType(TypeClassifier typeClassifier);

    boolean isEqualToTypeArgument(TypeVariance typeVariance, TypeKind typeKind);

    boolean isReified(TypeParam typeParam);

    TypeDisplay getTypeNameOf(TypeVariance typeVariance);

    KotlinType withNullability(KotlinType kotlinType);

    boolean isNullableType(TypeMarker typeMarker);

    boolean isComputable(KotlinType kotlinType);

    boolean isDefinitelyNotNull(TypeKind typeKind);

    boolean isPrimitiveArray(TypeMarker typeMarker);

    TypeConstructor getTypeParameterClassifier(TypeMarker typeMarker);

    int getTypeDepth(KotlinType kotlinType);

    boolean isErrorType(TypeKind typeKind);

    Type getUpperBound(KotlinType kotlinType);

    /**
     * Takes exactly two markers, while createIntersectionType takes an untyped ArrayList whose
     * element type is not fixed here.
     */
    SimpleType intersectTypes(TypeMarker typeMarker, TypeMarker typeMarker2);

    TypeVariance getTypeVariance(TypeKind typeKind, int i);

    /**
     * Returns nothing, so any effect lands on the argument or on the implementation's own state;
     * markAsStub, bindTypeParameter and clearCaptures share this form.
     */
    void removeAnnotations(KotlinType kotlinType);

    TypeSubstitutor getTypeSubstitutor(KotlinType kotlinType);

    void markAsStub(TypeMarker typeMarker);

    boolean isClassType(KotlinType kotlinType);

    TypeDefinition getTypeDefinition(TypeMarker typeMarker);

    boolean isSameVariance(TypeKind typeKind, TypeKind typeKind2);

    boolean isCapturedStub(TypeKind typeKind);

    Type getEnhancedType(KotlinType kotlinType);

    boolean isSameConstructor(TypeMarker typeMarker, TypeMarker typeMarker2);

    TypeParam getParameter(TypeMarker typeMarker, int i);

    TypeProjection getTypeProjection(TypeMarker typeMarker);

    boolean isCaptured(TypeMarker typeMarker);

    ClassifierInfo getClassifierInfo(TypeClassifier typeClassifier);

    void bindTypeParameter(TypeMarker typeMarker, TypeKind typeKind);

    Type makeTypeFromTemplate(TypeDefinition typeDefinition);

    SimpleType toRawType(TypeParam typeParam);

    boolean isSimpleType(SimpleType simpleType);

    TypeConstructor getArgumentTypeConstructor(KotlinType kotlinType);

    Collection getDependencies(TypeKind typeKind);

    /**
     * lowerTypeOf and upperTypeOf both take TypeArguments and return Type, so the two bounds of
     * one argument set can be read side by side.
     */
    Type lowerTypeOf(TypeArguments typeArguments);

    TypeParam getArgumentAt(KotlinType kotlinType, int i);

    int getProjectionCount(TypeProjection typeProjection);

    SimpleType createIntersectionType(ArrayList arrayList);

    boolean isFlexibleType(TypeMarker typeMarker);

    /**
     * Unlike the SimpleType builders around it, this returns a NotNullTypeRef.
     */
    NotNullTypeRef createNotNullType(TypeClassifier typeClassifier);

    Type getSubtypeOf(TypeMarker typeMarker);

    void clearCaptures(TypeMarker typeMarker);

    boolean isFunctionType(TypeClassifier typeClassifier);

    Type upperTypeOf(TypeArguments arguments);

    boolean isProjectionNotNull(TypeKind typeKind);

    TypeArguments getCapturedArguments(KotlinType kotlinType);

    TypeParam getCapturedTypeOf(CaptureSource captureSource);

    SimpleType createSimpleType(TypeClassifier typeClassifier);

    TypeDisplay asFlexibleType(TypeParam typeParam);

    boolean isTypeParameterInstance(TypeKind typeKind);

    SimpleType createStubType(KotlinType kotlinType);
}
