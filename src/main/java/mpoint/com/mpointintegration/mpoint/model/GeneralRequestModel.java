/*
 * Holds one request payload of four boxed values, an Integer, two Strings and a Boolean, behind
 * plain getters and setters that do no checks and set no defaults.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class GeneralRequestModel implements Serializable {
    Integer Value;
    String Content;
    String Receipt;
    /**
     * Flag is a boxed Boolean, so getFlag returns null rather than false until setFlag runs, and
     * unboxing that null into a boolean throws.
     */
    Boolean Flag;

    public Integer getValue() {
        return Value;
    }

    public void setValue(Integer value) {
        Value = value;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getReceipt() {
        return Receipt;
    }

    public void setReceipt(String receipt) {
        Receipt = receipt;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean flag) {
        Flag = flag;
    }
}
