/*
 * Generic reply envelope holding a status code, success and authorisation flags, a message and a
 * typed Data payload; Gson maps JSON keys to these field names exactly as spelled, capitals
 * included.
 */
package com.talletor.networking;

import java.io.Serializable;

/**
 * This is the generic client class to bind the different response from the server.
 */
public class CommonJsonObjectModel<T> implements Serializable {

    private static final long serialVersionUID = -7218340084773923544L;




    private int isAuthorised;
    private int Code;
    private String Message;
    private int Succeeded;
    /**
     * The payload's type is fixed by the Type passed to Gson when decoding.
     */
    private T Data;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * True only when both checks pass: Code 100 with Succeeded 1 is success, while Code 100 with
     * Succeeded 0, or any other code, is not.
     */
    public boolean isSuccess()
    {
        return Code==100 && Succeeded==1;
    }

    public int getIsAuthorised() {
        return isAuthorised;
    }

    public void setIsAuthorised(int isAuthorised) {
        this.isAuthorised = isAuthorised;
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
