/*
 * Fills a class descriptor builder with two elements, a string "type" and a contextual "value"
 * named after the sealed base class, the two-part layout of a sealed serializer's polymorphic
 * form.
 */
@file:OptIn(InternalSerializationApi::class)

package kotlinx.serialization

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** Builds a sealed serializer's descriptor: its "type" name and its contextual "value". */
class `SealedClassSerializer$$ExternalSyntheticLambda1`(
    val serializer: SealedClassSerializer<*>,
    val kind: Byte,
) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // Elements are added in order, so "type" has index 0 and "value" has index 1.
        builder.element("type", String.serializer().descriptor)
        // For a base class Shape, the value's serial name is kotlinx.serialization.Sealed<Shape>.
        builder.element("value", buildSerialDescriptor("kotlinx.serialization.Sealed<${serializer.baseClass.simpleName}>", SerialKind.CONTEXTUAL))
    }
}
