package com.talletor.networking;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply whose Data is a JSON array. Same envelope as {@link CommonJsonObjectModel}; Gson
 * binds by field name and fills Data as an ArrayList.
 */
public class CommonJsonArrayModel<T> implements Serializable {

    private static final long serialVersionUID = 2093585946129370451L;

    private int isAuthorised;
    private int Code;
    private String Message;
    private int Succeeded;
    private List<T> Data;

    /**
     * Success needs both Code 100 and Succeeded 1.
     */
    public boolean isSuccess() {
        return Code == 100 && Succeeded == 1;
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

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        Data = data;
    }
}
