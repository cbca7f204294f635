package com.talletor.user.model;

import java.io.Serializable;

/**
 * Data of the MISSING_QUEUE response. Flag 1 means the enrolment request was stored; Message may
 * hold HTML.
 */
public class MissingQueueModel implements Serializable {

    private int Flag;
    private String Message;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
