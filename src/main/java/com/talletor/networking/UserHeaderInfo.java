/*
 * Holds device and user details such as app version, coordinates, device model, OS version and
 * profile ID in one shared instance. getInstance creates that instance lazily and returns the same
 * object on later calls. setUserHeaderInfo can swap it out, after which both getters return the
 * replacement.
 */
package com.talletor.networking;

public class UserHeaderInfo {
    /**
     * Shared instance; null until getInstance or setUserHeaderInfo assigns it.
     */
    private static UserHeaderInfo userHeaderInfo;
    private String AppVersion;
    private String UserLat;
    private String UserLang;
    private String DeviceManufacturer;
    private String DeviceName;
    private String AndoidOSVersion;
    private String IMEI;
    private String IMSI;
    private String ProfileId;

    public UserHeaderInfo() {
    }

    /**
     * Unlike getInstance, returns null if nothing has been assigned yet.
     */
    public static UserHeaderInfo getUserHeaderInfo() {
        return userHeaderInfo;
    }

    /**
     * Accepts null, which makes the next getInstance call build a fresh empty instance.
     */
    public static void setUserHeaderInfo(UserHeaderInfo userHeaderInfo) {
        UserHeaderInfo.userHeaderInfo = userHeaderInfo;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    /**
     * Check-then-create: the first call stores a new empty instance, and later calls return that
     * same object.
     */
    public static UserHeaderInfo getInstance() {
        UserHeaderInfo userHeaderInfo;
        if (UserHeaderInfo.userHeaderInfo != null) {
            userHeaderInfo = UserHeaderInfo.userHeaderInfo;
        } else {
            UserHeaderInfo.userHeaderInfo = new UserHeaderInfo();
            userHeaderInfo = UserHeaderInfo.userHeaderInfo;
        }
        return userHeaderInfo;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getUserLat() {
        return UserLat;
    }

    public void setUserLat(String userLat) {
        UserLat = userLat;
    }

    public String getUserLang() {
        return UserLang;
    }

    public void setUserLang(String userLang) {
        UserLang = userLang;
    }


    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getAndoidOSVersion() {
        return AndoidOSVersion;
    }

    public void setAndoidOSVersion(String andoidOSVersion) {
        AndoidOSVersion = andoidOSVersion;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }
}
