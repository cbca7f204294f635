package com.talletor.networking;

import com.google.gson.Gson;
import com.talletor.util.CommonConstants;
import com.talletor.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Wraps a request model; {@link #getObject()} gives the POST body, whose keys are the model's
 * field names (Gson; null fields are left out).
 */
public class CommonRequest<T> implements Serializable {

    private static final long serialVersionUID = 4387604625151723108L;

    private T data;

    public CommonRequest(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The model as a JSONObject; an empty object when there is no model.
     */
    public JSONObject getObject() {
        if (data == null) {
            return new JSONObject();
        }
        String json = new Gson().toJson(data);
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Gson writes a model as a JSON object; anything else is a programming error.
            Util.addLog(CommonConstants.ERROR, "CommonRequest", "not a JSON object: " + json);
            throw new IllegalStateException("Request model is not a JSON object: " + data.getClass().getName(), e);
        }
    }
}
