/*
 * Builds the font-based emoji config from the loader's appContext, points its loading at executor
 * f$2 and starts the metadata load, passing results to f$1. Success, a failure the loader reports,
 * and an exception thrown before or during the call to load each end by reporting to f$1 and
 * shutting f$2 down.
 */
package androidx.emoji2.text;

import com.calrivik.launcher.platform.LauncherPrivilege;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kind 0: the background load of the default emoji font for the loader [f$0], reporting to
 * [f$1] and shutting [f$2] down once it has finished.
 */
public final /* synthetic */ class EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ LauncherPrivilege f$0;
    public final /* synthetic */ EmojiCompat.MetadataRepoLoaderCallback f$1;
    public final /* synthetic */ ThreadPoolExecutor f$2;
    public final /* synthetic */ byte $r8$classId;

    public /* synthetic */ EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0(LauncherPrivilege loader,
            EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor, byte classId) {
        this.f$0 = loader;
        this.f$1 = callback;
        this.f$2 = executor;
        this.$r8$classId = classId;
    }

    @Override
    public final void run() {
        final EmojiCompat.MetadataRepoLoaderCallback loaderCallback = this.f$1;
        final ThreadPoolExecutor executor = this.f$2;
        try {
            FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(this.f$0.appContext);
            if (config == null) {
                // Thrown so that the catch below reports the missing provider through onFailed,
                // like any other failure.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            config.setLoadingExecutor(executor);
            config.getMetadataRepoLoader().load(new EmojiCompat.MetadataRepoLoaderCallback() {
                @Override
                public void onLoaded(MetadataRepo metadataRepo) {
                    try {
                        loaderCallback.onLoaded(metadataRepo);
                    } finally {
                        // Placed in finally, so the executor still shuts down if the caller's
                        // callback throws.
                        executor.shutdown();
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    try {
                        loaderCallback.onFailed(throwable);
                    } finally {
                        executor.shutdown();
                    }
                }
            });
        } catch (Throwable th) {
            // Covers the missing config and anything thrown before load hands off, including by
            // the load call itself.
            loaderCallback.onFailed(th);
            executor.shutdown();
        }
    }
}
