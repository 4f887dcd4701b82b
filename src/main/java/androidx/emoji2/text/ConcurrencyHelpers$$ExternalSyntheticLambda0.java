/*
 * Names each thread with f$0, so all threads from one factory share that name.
 */
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

/** Thread factory of the emoji loader executor: named threads at background priority. */
public final /* synthetic */ class ConcurrencyHelpers$$ExternalSyntheticLambda0 implements ThreadFactory {
    public final /* synthetic */ String f$0;

    public /* synthetic */ ConcurrencyHelpers$$ExternalSyntheticLambda0(String name) {
        this.f$0 = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The thread is returned unstarted; under the ThreadFactory contract, the executor starts
        // it.
        Thread thread = new Thread(runnable, this.f$0);
        // 10 is Process.THREAD_PRIORITY_BACKGROUND.
        thread.setPriority(10);
        return thread;
    }
}
