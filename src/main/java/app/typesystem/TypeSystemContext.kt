/*
 * Declares, with no implementation here, the operations a type checker performs over the opaque
 * marker interfaces from kotlin.reflect.jvm.internal.impl.types.model; TypeMarker is an import
 * alias for KotlinTypeMarker. Its methods fall into four groups. Predicates, mostly named is or
 * has, test the kind or properties of a marker. Conversions named as narrow a general marker to a
 * specific kind. Accessors reach arguments, parameters, bounds, supertypes and constructors, and
 * builders such as intersectTypes, captureFromArguments and withNullability produce new types.
 * Every as conversion is declared with a non-null result, so none can report a wrong kind through
 * null; the is predicates are the way to test kind.
 */
package app.typesystem

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as TypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariableTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

/**
 * Implementers must also supply equalTypes from TypeEqualityChecker, so one object serves both
 * roles.
 */
interface TypeSystemContext : TypeEqualityChecker {
    fun isAnyConstructor(constructor: TypeConstructorMarker): Boolean
    fun possibleIntegerTypes(type: SimpleTypeMarker): Collection<TypeMarker>
    fun lowerTypeOfCaptured(type: CapturedTypeMarker): TypeMarker
    fun isNothingConstructor(constructor: TypeConstructorMarker): Boolean
    /**
     * Index-based argument access comes in three forms: by type here, from a
     * TypeArgumentListMarker in getArgumentFromList, and getArgumentOrNull on simple types.
     * argumentsCount and argumentListSize give the matching sizes for bounding the index.
     */
    fun getArgument(type: TypeMarker, index: Int): TypeArgumentMarker
    fun isOldCapturedType(type: CapturedTypeMarker): Boolean
    /**
     * asDefinitelyNotNullType, original and originalIfDefinitelyNotNull move between a simple type
     * and its DefinitelyNotNullTypeMarker form. original needs the marker type, while
     * originalIfDefinitelyNotNull accepts any simple type.
     */
    fun asDefinitelyNotNullType(type: SimpleTypeMarker): DefinitelyNotNullTypeMarker
    fun isDynamic(type: TypeMarker): Boolean
    fun substitutionSupertypePolicy(type: SimpleTypeMarker): TypeCheckerState.SupertypesPolicy
    fun isError(type: TypeMarker): Boolean
    /**
     * Returns a plain SimpleTypeMarker. A captured result is reached through asCapturedType, whose
     * constructor, projection and status then come from capturedTypeConstructor, projection and
     * captureStatus.
     */
    fun captureFromArguments(type: SimpleTypeMarker, status: CaptureStatus): SimpleTypeMarker
    fun intersectTypes(types: List<TypeMarker>): TypeMarker
    fun asArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker
    fun makeDefinitelyNotNullOrNotNull(type: TypeMarker): TypeMarker
    fun argumentListSize(arguments: TypeArgumentListMarker): Int
    fun originalIfDefinitelyNotNull(type: SimpleTypeMarker): SimpleTypeMarker
    fun supertypes(constructor: TypeConstructorMarker): Collection<TypeMarker>
    fun getParameter(constructor: TypeConstructorMarker, index: Int): TypeParameterMarker
    fun argumentsCount(type: TypeMarker): Int
    fun isClassTypeConstructor(constructor: TypeConstructorMarker): Boolean
    fun fastCorrespondingSupertypes(type: SimpleTypeMarker, constructor: TypeConstructorMarker): List<SimpleTypeMarker>
    fun isDenotable(constructor: TypeConstructorMarker): Boolean
    fun isMarkedNullableType(type: TypeMarker): Boolean
    fun getArgumentVariance(argument: TypeArgumentMarker): TypeVariance
    fun isIntersection(constructor: TypeConstructorMarker): Boolean
    fun capturedTypeConstructor(type: CapturedTypeMarker): CapturedTypeConstructorMarker
    fun isNullable(type: TypeMarker): Boolean
    fun getArgumentFromList(arguments: TypeArgumentListMarker, index: Int): TypeArgumentMarker
    fun typeConstructorOf(type: TypeMarker): TypeConstructorMarker
    fun asSimpleType(type: TypeMarker): SimpleTypeMarker
    fun isIntegerLiteralConstructor(constructor: TypeConstructorMarker): Boolean
    /**
     * upperBound and lowerBound require a FlexibleTypeMarker, while upperBoundIfFlexible and
     * lowerBoundIfFlexible accept any type. isFlexibleType and asFlexibleType lead from a general
     * type to the flexible form.
     */
    fun upperBound(type: FlexibleTypeMarker): SimpleTypeMarker
    fun isSingleClassifierType(type: SimpleTypeMarker): Boolean
    /**
     * There are two nullability setters: withNullability on simple types and withTypeNullability
     * on any TypeMarker. isNullable, isMarkedNullable and isMarkedNullableType are the related
     * queries.
     */
    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun projection(constructor: CapturedTypeConstructorMarker): TypeArgumentMarker
    fun lowerBound(type: FlexibleTypeMarker): SimpleTypeMarker
    fun areEqualConstructors(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean
    fun asCapturedType(type: SimpleTypeMarker): CapturedTypeMarker
    fun isMarkedNullable(type: SimpleTypeMarker): Boolean
    fun getArgumentType(argument: TypeArgumentMarker): TypeMarker
    fun typeConstructor(type: SimpleTypeMarker): TypeConstructorMarker
    fun isStubType(type: SimpleTypeMarker): Boolean
    fun isFlexibleType(type: TypeMarker): Boolean
    fun captureStatus(type: CapturedTypeMarker): CaptureStatus
    fun isPrimitiveType(type: SimpleTypeMarker): Boolean
    fun getTypeParameter(variable: TypeVariableTypeConstructorMarker): TypeParameterMarker
    fun isCommonFinalClassConstructor(constructor: TypeConstructorMarker): Boolean
    fun lowerBoundIfFlexible(type: TypeMarker): SimpleTypeMarker
    fun hasFlexibleNullability(type: TypeMarker): Boolean
    /**
     * Together with getTypeVariance, this is one of the lookups declared with a nullable result,
     * so callers must handle null.
     */
    fun getTypeParameterClassifier(constructor: TypeConstructorMarker): TypeParameterMarker?
    fun asFlexibleType(type: TypeMarker): FlexibleTypeMarker
    fun isDefinitelyNotNullType(type: TypeMarker): Boolean
    fun asDynamicType(type: FlexibleTypeMarker): DynamicTypeMarker
    fun isCapturedDynamic(type: TypeMarker): Boolean
    /**
     * getParameters returns the whole list, getParameter one entry by index, and parametersCount
     * its size.
     */
    fun getParameters(constructor: TypeConstructorMarker): List<TypeParameterMarker>
    fun isStarProjection(argument: TypeArgumentMarker): Boolean
    fun getUpperBounds(typeParameter: TypeParameterMarker): List<TypeMarker>
    fun getArgumentOrNull(type: SimpleTypeMarker, index: Int): TypeArgumentMarker
    fun isNotNullTypeParameter(type: TypeMarker): Boolean
    fun asTypeArgument(type: TypeMarker): TypeArgumentMarker
    fun isStubTypeForVariable(type: TypeMarker): Boolean
    fun isClassType(type: SimpleTypeMarker): Boolean
    fun getArguments(type: TypeMarker): List<TypeArgumentMarker>
    fun getTypeVariance(typeParameter: TypeParameterMarker): TypeVariance?
    fun isProjectionNotNull(type: CapturedTypeMarker): Boolean
    fun upperBoundIfFlexible(type: TypeMarker): SimpleTypeMarker
    fun isIntegerLiteralType(type: SimpleTypeMarker): Boolean
    fun withTypeNullability(type: TypeMarker, nullable: Boolean): TypeMarker
    fun isDefinitelyNotNullSimpleType(type: SimpleTypeMarker): Boolean
    fun original(type: DefinitelyNotNullTypeMarker): SimpleTypeMarker
    fun isUninferredParameter(type: TypeMarker): Boolean
    fun parametersCount(constructor: TypeConstructorMarker): Int
    fun hasRecursiveBounds(typeParameter: TypeParameterMarker, selfConstructor: TypeConstructorMarker): Boolean
}
