/*
 * Replacement for afinal (net.tsz.afinal, not served by any registry), with the members the app calls.
 * It does the work for real: HTTP through OkHttp, images through Glide, background tasks on a thread
 * pool; callbacks arrive on the main thread, as afinal delivers them.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /** The answer: the body as a String, or the downloaded File. */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when the server could not be reached. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
