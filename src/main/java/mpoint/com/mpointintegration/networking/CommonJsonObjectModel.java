/*
 * Generic response envelope: Data carries the typed payload alongside a result code, a message, a
 * success marker and an authorisation marker.
 */
package mpoint.com.mpointintegration.networking;

import java.io.Serializable;

public class CommonJsonObjectModel<T> implements Serializable {


    private static final long serialVersionUID = -7218340084773923544L;

    /**
     * T is erased at runtime, so deserialising into a concrete payload needs the full
     * parameterised Type, not just this class.
     */
    private T Data;
    private int Code;
    private String Message;
    /**
     * These primitive ints default to 0 when the field is absent from the source.
     */
    private int Succeeded;
    private int isAuthorised;

    public int getIsAuthorised() {
        return isAuthorised;
    }

    public void setIsAuthorised(int isAuthorised) {
        this.isAuthorised = isAuthorised;
    }

    public CommonJsonObjectModel() {
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getSucceeded() {
        return Succeeded;
    }

    public void setSucceeded(int succeeded) {
        Succeeded = succeeded;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
