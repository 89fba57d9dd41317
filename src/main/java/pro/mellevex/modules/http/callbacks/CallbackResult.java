package pro.mellevex.modules.http.callbacks;

/**
 * class handling result of http call,
 * contains all callback classes to handle and extract a result of call or error
 */
public class CallbackResult {
    /**
     * Holds at most one callback of each kind. A second call to done or fail replaces the first.
     */
    DoneCallback doneCallback;
    FailCallback failCallback;

    /**
     * Handle success result by DoneCallback instance
     *
     * @param doneCallback code block
     * @return instance of CallbackResult for further handling
     */
    public CallbackResult done(DoneCallback doneCallback) {
        // Returns this so calls can be chained, as in result.done(...).fail(...).
        this.doneCallback = doneCallback;
        return this;
    }

    /**
     * Handle fail result by FailCallback instance
     *
     * @param failCallback callback interface code block
     * @return instance of CallbackResult for further handling
     */
    public CallbackResult fail(FailCallback failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public FailCallback getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    public DoneCallback getDoneCallback() {
        return doneCallback;
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    /**
     * Fire all done callback
     *
     * @param result extracted data from server
     */
    public void fireDone(Object result) {
        // Firing with no callback set does nothing.
        if (doneCallback != null) {
            // DoneCallback is used raw, so the result is passed unchecked. A result of the wrong
            // type fails inside the callback with ClassCastException.
            doneCallback.onDone(result);
        }
    }

    /**
     * Fire all fails' callbacks
     *
     * @param e      exception
     * @param result extract data from server
     */
    public void fireFail(Exception e, Object result) {
        if (failCallback != null) {
            failCallback.onFail(e, result);
        }
    }
}
