package pro.mellevex.modules.http;

import com.google.gson.annotations.SerializedName;

import pro.mellevex.model.viewmodels.BaseError;

/**
 * Server base response class
 */
public class BaseResponse<T> {
    /**
     * Wraps a server reply. error is null when the reply carries no error key, and the caller
     * chooses the type of data through T.
     */
    @SerializedName("error")
    public BaseError error;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public T data;

    /**
     * error
     *
     * @return BaseError or null if no error
     */
    public BaseError getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * data
     *
     * @return data fetched by call
     */
    public T getData() {
        return data;
    }
}
