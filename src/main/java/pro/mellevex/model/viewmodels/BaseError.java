/*
 * Error object that Gson fills from the JSON keys code, msg and user_msg, exposed through
 * read-only getters; it extends the empty Model base.
 */
package pro.mellevex.model.viewmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Base http error object class
 */
public class BaseError extends Model {
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    String msg;
    @SerializedName("user_msg")
    String userMsg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserMsg() {
        return userMsg;
    }
}
