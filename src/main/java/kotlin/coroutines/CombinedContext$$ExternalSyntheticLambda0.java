/*
 * A Function2 class whose stored byte picks the body. Kind 6 returns Unit without reading its
 * arguments; every other kind returns NavigationKt.getNavPredictivePop().
 */
package kotlin.coroutines;

import com.calrivik.library.util.NavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument lambdas sharing one class: kind 6 is the content of the composable singleton
 * AppPreferencesEntryKt.lambda$610574288, kind 7 NavDisplay's predictive-pop transition.
 */
public final /* synthetic */ class CombinedContext$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ byte $r8$classId;

    /**
     * The byte is stored as given; nothing checks it against 6 or 7.
     */
    public /* synthetic */ CombinedContext$$ExternalSyntheticLambda0(byte classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 6:
                // (Composer, changed): emits nothing.
                return Unit.INSTANCE;
            // Any kind except 6 reaches this branch, not only 7, and both arguments are ignored.
            default:
                // (AnimatedContentTransitionScope, swipe edge): fade only.
                return NavigationKt.getNavPredictivePop();
        }
    }
}
