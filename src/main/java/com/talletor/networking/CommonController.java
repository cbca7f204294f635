/*
 * Global mutable settings read across the networking code: the base URL put before request paths,
 * feature flags, program-type keys, numeric program IDs and package-style identifier strings.
 */
package com.talletor.networking;

public class CommonController {

    public static boolean enableLog = true;

    public static boolean enableLive = false;


    /**
     * Empty by default; CommonAPIRequestHelper puts it in front of every path, so it must be set
     * before the first request, or the URL is just the path.
     */
    public static String APP_URL = "";


    public static boolean showProgramDialog = false;
    public static boolean showUpdateDialog = true;
    public static boolean enableMpoint = true;

    public static String selectedProgramType = "";

    public static String MOBILE_RECHARGE = "mobile";
    public static String DTH_RECHARGE = "dth";
    public static String MERCHANDISE = "merchandise";
    public static String MERCHANDISE_SALE = "merchandiseSale";
    public static String MOVIE = "movie";
    public static String FLIGHT = "flight";
    public static String CART = "cart";
    public static String MPOINT = "mpoint";

    public static int DEEP_LINKING_SCREEN_NO=-1;

	/**
	 * Null until assigned. GsonRequest sends it as the ProgramID header through string
	 * concatenation, so an unset value goes out as the text null.
	 */
	public static Integer PROGRAM_ID;
	public static Integer LVB = 52;
	public static Integer Union_Bank = 25;
	public static Integer Bank_of_Maharashtra = 43;
	public static Integer TMB = 55;
	public static Integer Dena = 56;
	public static Integer IOB = 32;
	public static Integer CBOI_CC = 12;
	public static Integer CBOI_DC = 18;
	public static Integer CANARA = 40;
	public static Integer KVB = 20;
	public static Integer YES = 37;
	public static Integer SIB = 44;
	public static Integer IDBI = 42;
	public static Integer BOI = 14;
	public static Integer BOB = 45;
    /**
     * Sent as the Channel header on every GsonRequest.
     */
    public static String CHANNEL_NAME = "Android";

    /**
     * Package-style identifier strings grouped under one holder.
     */
    public static class AppFlavors {

        public static String FLAVOR_CBOI = "com.centrewardz";
        public static String FLAVOR_BOB = "com.bobrewardz";
        public static String FLAVOR_BOI = "com.boistarrewardz";
        public static String FLAVOR_IDBI = "com.idbirewardz";
        public static String FLAVOR_TMB = "com.tmbrewardz";
        public static String FLAVOR_LVB = "com.lvbrewardz";
        public static String FLAVOR_SIB = "com.sibrewardz";
        public static String FLAVOR_CANARA = "com.canararewardz";
        public static String FLAVOR_YES = "com.yesrewardz";
        public static String FLAVOR_KVB = "com.kvbrewardz";
        public static String FLAVOR_UNION = "com.unionrewardz";
        public static String FLAVOR_DENA = "com.denarewardz";
        public static String FLAVOR_IOB = "com.iobrewardz";
        public static String FLAVOR_BOM = "com.bomrewardz";
    }
}
