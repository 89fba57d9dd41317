package pro.mellevex.modules.http.callbacks;

/**
 * Done callback for http result
 */
abstract public class DoneCallback<T> {
    /**
     * Handle success result of http call
     *
     * @param res success result
     */
    abstract public void onDone(T res);
}
