package pro.mellevex.modules.http.callbacks;

/**
 * Fail callback for http result
 */
abstract public class FailCallback {
    /**
     * Handle error result of http call or gson parse error
     *
     * @param e   exception
     * @param res result data
     */
    public void onFail(Exception e, Object res) {

    }
}
