/*
 * Answers whether the app holds a given permission without ever throwing. It also acts as an
 * EmojiCompat metadata loader that hands the loading to a short-lived background executor.
 */
package com.calrivik.launcher.platform;

import android.app.Application;
import android.content.Context;

import androidx.emoji2.text.ConcurrencyHelpers$$ExternalSyntheticLambda0;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0;

import com.calrivik.launcher.ui.PostToLifecycle;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Result;

public final class LauncherPrivilege implements EmojiCompat.MetadataRepoLoader {
    public final Context appContext;

    public LauncherPrivilege(Application app, PostToLifecycle postToLifecycle) {
        // Keeps the application context obtained from the passed Application.
        this.appContext = app.getApplicationContext();
    }

    public boolean holds(String permission) {
        Object result;
        try {
            // checkSelfPermission returns 0, which is PackageManager.PERMISSION_GRANTED, when the
            // permission is granted; any other value yields false.
            result = this.appContext.checkSelfPermission(permission) == 0;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        // A Throwable from the check is turned into false here instead of propagating.
        Boolean bool = Boolean.FALSE;
        return (Boolean) (result instanceof Result.Failure ? bool : result);
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        ConcurrencyHelpers$$ExternalSyntheticLambda0 threadFactory = new ConcurrencyHelpers$$ExternalSyntheticLambda0("EmojiCompatInitializer");
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        // Zero core threads, at most one worker and a 15-second keep-alive. Tasks queue on an
        // unbounded deque, and because core timeout is allowed the thread exits after 15 idle
        // seconds. Each load call builds its own executor.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0(this, callback, threadPoolExecutor, (byte) 0));
    }

    public LauncherPrivilege(Context context) {
        // Stores the application context of whatever Context is passed, so an Activity handed in
        // is not held.
        this.appContext = context.getApplicationContext();
    }
}
