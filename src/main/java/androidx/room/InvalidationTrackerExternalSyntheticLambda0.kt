package androidx.room

import com.calrivik.launcher.platform.`IconLoader$Companion`

/** Default factories of the launcher's composition locals; [kind] selects which value is made. */
class `InvalidationTracker$$ExternalSyntheticLambda0`(val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = when (kind.toInt()) {
        // LocalActivityBridge: no activity outside one that provides itself.
        22 -> null
        else -> `IconLoader$Companion`.Noop
    }
}
