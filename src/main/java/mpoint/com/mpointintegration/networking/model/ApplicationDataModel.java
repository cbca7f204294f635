package mpoint.com.mpointintegration.networking.model;

import java.io.Serializable;

import mpoint.com.mpointintegration.mpoint.model.GetMemberAvailablePointsResponse;

/**
 * The part of the host's session data the module reads. It is parsed with Gson from the
 * "ApplicationData" preference the host writes, so the field names follow the host's model.
 */
public class ApplicationDataModel implements Serializable {

    protected boolean isLogedin;
    protected GetMemberAvailablePointsResponse memberPointInfo;

    public ApplicationDataModel() {
    }

    public boolean isLogedin() {
        return isLogedin;
    }

    public void setLogedin(boolean logedin) {
        isLogedin = logedin;
    }

    public GetMemberAvailablePointsResponse getMemberPointInfo() {
        return memberPointInfo;
    }

    public void setMemberPointInfo(GetMemberAvailablePointsResponse memberPointInfo) {
        this.memberPointInfo = memberPointInfo;
    }
}
