/*
 * Turns an error result into a message string.
 */
package pro.mellevex.modules.http.helpers;

import pro.mellevex.model.viewmodels.BaseError;

public class ErrorHelper {
    public static final String commonError = "Common error";

    /**
     * Null, or any type other than BaseError or Throwable, gives commonError; a BaseError gives
     * its msg and a Throwable its getMessage, and either can be null.
     */
    public static String getError(Object result) {
        String msg = commonError;
        if (result == null) {
            msg = commonError;
        } else if (result instanceof BaseError) {
            BaseError err = (BaseError) result;
            msg = err.getMsg();
        } else if (result instanceof Throwable) {
            Throwable err = (Throwable) result;
            msg = err.getMessage();
        }
        return msg;
    }

    /**
     * Returns commonError whatever the code.
     */
    public static String handleErrorCode(int code) {
        return commonError;
    }
}
