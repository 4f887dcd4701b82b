/*
 * Reruns openSettingsIfRequested on its own with the back stack f$0, route f$1 and changed flags
 * f$2 from the first call; the composer arrives as the first argument, and the second argument is
 * not read.
 */
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.calrivik.launcher.Route;
import com.calrivik.library.util.AppPreferencesEntryKt;
import com.calrivik.library.util.NavBackStack;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart body of openSettingsIfRequested (kind 11) with the captured stack, route and changed
 * flags.
 */
public final /* synthetic */ class TextKt$$ExternalSyntheticLambda1 implements Function2 {
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ byte $r8$classId;

    public /* synthetic */ TextKt$$ExternalSyntheticLambda1(Object obj, Object obj2, int changed, byte classId) {
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = changed;
        this.$r8$classId = classId;
    }

    /**
     * invoke casts f$0 and f$1 back, so they must be the NavBackStack and the Route.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bit 1 forces the restarted call to run rather than skip.
        AppPreferencesEntryKt.openSettingsIfRequested((NavBackStack) this.f$0, (Route) this.f$1, (Composer) composerArg,
                RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1));
        return Unit.INSTANCE;
    }
}
