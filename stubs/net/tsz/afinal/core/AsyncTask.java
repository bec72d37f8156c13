/*
 * Replacement for afinal (net.tsz.afinal, not served by any registry), with the members the app calls.
 * It does the work for real: HTTP through OkHttp, images through Glide, background tasks on a thread
 * pool; callbacks arrive on the main thread, as afinal delivers them.
 */
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs doInBackground on a pool thread, then onPostExecute on the main thread. */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        POOL.execute(() -> {
            final Result result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
        return this;
    }
}
