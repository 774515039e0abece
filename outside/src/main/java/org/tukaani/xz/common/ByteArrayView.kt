/*
 * Rewrites Kotlin reflection types using Java nullability and mutability qualifiers, and also
 * holds helpers that read and write 4-byte integers and one that moves a text range after a
 * deletion. enhancePossiblyFlexible splits a flexible type into its bounds and passes each bound
 * to enhanceInflexible. enhanceInflexible adjusts the classifier and nullability, then recurses
 * into each type argument through enhancePossiblyFlexible. Qualifiers are looked up by index in
 * depth-first order, so each call returns the new type, or null when nothing changed, together
 * with how many indices it consumed.
 */
@file:JvmName("ByteArrayView")

package org.tukaani.xz.common

import androidx.compose.ui.text.TextRange
import com.drew.lang.ByteTrie
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection
import kotlin.reflect.jvm.internal.getMutableCollectionKClass
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeComponentPosition
import kotlin.reflect.jvm.internal.types.AbstractKType
import kotlin.reflect.jvm.internal.types.FlexibleKType
import kotlin.reflect.jvm.internal.types.MutableCollectionKClass
import kotlin.reflect.jvm.internal.types.SimpleKType

fun enhanceInflexible(
    type: AbstractKType,
    getQualifiers: (index: Int) -> JavaTypeQualifiers,
    index: Int,
    position: TypeComponentPosition,
    isRaw: Boolean,
): ByteTrie {
    // In the inflexible position the classifier and nullability are never changed, so a type with
    // no arguments has nothing to enhance and consumes one index.
    if (position == TypeComponentPosition.INFLEXIBLE && type.arguments.isEmpty()) {
        return ByteTrie(null, 1, 12)
    }

    // A mutable-collection class takes priority over the plain classifier; a type with no
    // classifier is returned unchanged.
    val oldConstructor: KClassifier = type.mutableCollectionClass ?: (type.classifier ?: return ByteTrie(null, 1, 12))

    // This type's own qualifiers sit at index, and its arguments start at index + 1.
    val qualifiers = getQualifiers(index)

    // Enhance the type classifier.
    val enhancedClassifier = if (position != TypeComponentPosition.INFLEXIBLE && oldConstructor is KClass<*>) {
        // READ_ONLY only turns a mutable collection into its read-only class on the lower bound,
        // and MUTABLE only turns a read-only class into its mutable class on the upper bound.
        when (qualifiers.mutability) {
            MutabilityQualifier.READ_ONLY ->
                if (position == TypeComponentPosition.FLEXIBLE_LOWER && oldConstructor is MutableCollectionKClass) {
                    oldConstructor.readonlyClass
                } else null
            MutabilityQualifier.MUTABLE ->
                if (position == TypeComponentPosition.FLEXIBLE_UPPER && oldConstructor !is MutableCollectionKClass) {
                    getMutableCollectionKClass(oldConstructor)
                } else null
            else -> null
        }
    } else {
        null
    }

    // A null result keeps the type's own nullable flag later, at resultIsMarkedNullable.
    val enhancedNullability = if (position == TypeComponentPosition.INFLEXIBLE) {
        null
    } else {
        when (qualifiers.nullability) {
            NullabilityQualifier.NULLABLE -> true
            NullabilityQualifier.NOT_NULL -> false
            else -> null
        }
    }

    val resultClassifier = enhancedClassifier ?: oldConstructor

    // Enhance type arguments.
    var arguments = type.arguments

    // Counts the indices consumed so far, starting with 1 for this type. For Map<K, List<V>> at
    // index i, K reads i+1, List reads i+2, V reads i+3, and the call returns a depth of 4.
    var maxDepth = 1
    val resultArguments = arguments.map { projection ->
        val enhanced = when (projection) {
            KTypeProjection.STAR -> {
                // A star projection still consumes one index, and its argument changes only when
                // that qualifier forces flexibility.
                val forceFlexibility = getQualifiers(index + maxDepth).nullability == NullabilityQualifier.FORCE_FLEXIBILITY

                if (forceFlexibility) {
                    val projectionType = projection.type as AbstractKType?

                    val lowerArgument = (projectionType?.lowerBoundIfFlexible() ?: type).makeNullableAsSpecified(false)
                    val upperArgument = (projectionType?.upperBoundIfFlexible() ?: type).makeNullableAsSpecified(true)

                    // The lower bound is made non-null and the upper bound nullable; they collapse
                    // to one type when they come out equal.
                    val enhancedArgumentType = if (lowerArgument == upperArgument) lowerArgument else
                        FlexibleKType(
                            lowerBound = lowerArgument,
                            upperBound = upperArgument,
                            isRawType = false,
                        )

                    ByteTrie(enhancedArgumentType, 1, 12)
                } else {
                    ByteTrie(null, 1, 12)
                }
            }
            else -> {
                enhancePossiblyFlexible(
                    projection.type as AbstractKType,
                    getQualifiers,
                    index = index + maxDepth,
                )
            }
        }

        // Adding each argument's depth moves the next argument's qualifier lookup past every index
        // this one used.
        maxDepth += enhanced._maxDepth

        // A null entry means the argument is unchanged.
        when {
            enhanced._root != null -> {
                KTypeProjection(projection.variance, enhanced._root as AbstractKType)
            }
            enhancedClassifier != null && projection != KTypeProjection.STAR -> {
                KTypeProjection(projection.variance, projection.type)
            }
            else -> {
                null
            }
        }
    }

    // Even with nothing changed, the depth is returned so the caller's later indices stay aligned.
    if (enhancedClassifier == null && enhancedNullability == null && resultArguments.all { it == null }) {
        return ByteTrie(null, maxDepth, 12)
    }

    arguments = type.arguments
    // Each null entry is replaced by its original argument, in the same position.
    val resultJavaArguments = resultArguments.asSequence().zip(arguments.asSequence()).map { (a, b) -> (a ?: b) }.toList()

    val resultIsMarkedNullable = enhancedNullability ?: type.isMarkedNullable

    val resultAbbreviation = type.abbreviation

    val resultLazyAnnotations = type.lazyAnnotations

    // The type counts as definitely not-null when either the original type or the qualifiers say
    // so.
    val newType = SimpleKType(
        classifier = resultClassifier,
        arguments = resultJavaArguments,
        isMarkedNullable = resultIsMarkedNullable,
        lazyAnnotations = resultLazyAnnotations,
        abbreviation = resultAbbreviation,
        isDefinitelyNotNullType = type.isDefinitelyNotNullType() || qualifiers.definitelyNotNull,
        isNothingType = type.isNothingType(),
        isSuspendFunctionType = type.isSuspendFunctionType(),
        mutableCollectionClass = if (enhancedClassifier is MutableCollectionKClass) enhancedClassifier else null,
    )

    return ByteTrie(newType, maxDepth, 12)
}

fun enhancePossiblyFlexible(
    type: AbstractKType,
    getQualifiers: (index: Int) -> JavaTypeQualifiers,
    index: Int,
): ByteTrie {
    // Both bounds are null only for a type that is not flexible; that type is enhanced as a whole.
    val lowerBound = type.lowerBoundIfFlexible()
    val upperBound = type.upperBoundIfFlexible()

    if (lowerBound == null || upperBound == null) {
        return enhanceInflexible(
            type = type,
            getQualifiers = getQualifiers,
            index = index,
            position = TypeComponentPosition.INFLEXIBLE,
            isRaw = false,
        )
    }

    // Both bounds read the same starting index, so they see the same qualifiers.
    val lower = enhanceInflexible(
        type = lowerBound,
        getQualifiers = getQualifiers,
        index = index,
        position = TypeComponentPosition.FLEXIBLE_LOWER,
        isRaw = type.isRawType(),
    )

    val upper = enhanceInflexible(
        type = upperBound,
        getQualifiers = getQualifiers,
        index = index,
        position = TypeComponentPosition.FLEXIBLE_UPPER,
        isRaw = type.isRawType(),
    )

    // A bound that did not change is reused, and equal bounds collapse into a single type.
    val enhancedBounds = if (lower._root == null && upper._root == null) {
        null
    } else {
        val newLowerBound = lower._root as AbstractKType? ?: lowerBound
        val newUpperBound = upper._root as AbstractKType? ?: upperBound

        val newIsRaw = type.isRawType()

        if (newLowerBound == newUpperBound) newLowerBound else
            FlexibleKType(
                lowerBound = newLowerBound,
                upperBound = newUpperBound,
                isRawType = newIsRaw,
            )
    }

    // The depth reported is the lower bound's.
    return ByteTrie(enhancedBounds, lower._maxDepth, 12)
}

/**
 * Reads four bytes starting at index, most significant first: bytes 12 34 56 78 give 0x12345678.
 * The first byte needs no mask because shl 24 pushes its sign bits out.
 */
fun getIntBE(index: Int, bytes: ByteArray): Int {
    return (bytes[index].toInt() shl 24) or
            ((bytes[index + 1].toInt() and 0xFF) shl 16) or
            ((bytes[index + 2].toInt() and 0xFF) shl 8) or
            (bytes[index + 3].toInt() and 0xFF)
}

/**
 * Reads four bytes with the least significant first; the last byte is left unmasked for the same
 * reason as in getIntBE.
 */
fun getIntLE(index: Int, bytes: ByteArray): Int {
    return (bytes[index].toInt() and 0xFF) or
            ((bytes[index + 1].toInt() and 0xFF) shl 8) or
            ((bytes[index + 2].toInt() and 0xFF) shl 16) or
            (bytes[index + 3].toInt() shl 24)
}

/**
 * Writes the high byte first, with toByte keeping the low 8 bits of each shift: 0x12345678 becomes
 * 12 34 56 78.
 */
fun setIntBE(index: Int, bytes: ByteArray, value: Int) {
    bytes[index] = (value ushr 0x18).toByte()
    bytes[index + 1] = (value ushr 0x10).toByte()
    bytes[index + 2] = (value ushr 0x8).toByte()
    bytes[index + 3] = value.toByte()
}

/**
 * Writes the low byte first: 0x12345678 becomes 78 56 34 12.
 */
fun setIntLE(index: Int, bytes: ByteArray, value: Int) {
    bytes[index] = value.toByte()
    bytes[index + 1] = (value ushr 0x8).toByte()
    bytes[index + 2] = (value ushr 0x10).toByte()
    bytes[index + 3] = (value ushr 0x18).toByte()
}

/**
 * Moves range so that it still covers the same text after the characters in oldRange are deleted.
 * Using min and max means a reversed range comes back forward.
 */
fun updateRangeAfterDelete(range: TextRange, oldRange: TextRange): TextRange {
    var start = range.min
    var end = range.max
    // The ranges overlap only when they share at least one character; a range that merely touches
    // the deletion skips this branch.
    if (oldRange.min < range.max && range.min < oldRange.max) {
        when {
            // A range lying wholly inside the deleted text collapses to the point where the
            // deletion began.
            oldRange.contains(range) -> {
                start = oldRange.min
                end = start
            }
            range.contains(oldRange) -> {
                end -= oldRange.length
            }
            // The start falls inside the deletion and the end after it: deleting 3..7 from range
            // 5..10 gives 3..6.
            start < oldRange.max && oldRange.min <= start -> {
                start = oldRange.min
                end -= oldRange.length
            }
            else -> {
                // The range starts before the deletion and ends inside it: deleting 4..8 from
                // range 2..6 gives 2..4.
                end = oldRange.min
            }
        }
    } else if (end > oldRange.min) {
        start -= oldRange.length
        end -= oldRange.length
    }
    return TextRange(start, end)
}
