package mpoint.com.mpointintegration.networking;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a request model. getObject gives the JSON body: the model's fields under their declared
 * names, with null fields left out.
 */
public class CommonRequest<T> implements Serializable {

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

    public JSONObject getObject() {
        try {
            return data == null ? new JSONObject() : new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
