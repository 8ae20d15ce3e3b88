/*
 * Gives onCancelled an empty body, so API callbacks only implement success, error and finished.
 */
package api;

import org.xutils.common.Callback;

/**
 * A request's callback; a cancelled request needs nothing done.
 */
public abstract class ResponseCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onCancelled(CancelledException cex) {
    }
}
