/*
 * Static configuration shared across the app: per-program ID constants, the currently selected
 * program, the channel name, selection of the API URL, and switches for dialogs and features.
 */
package mpoint.com.mpointintegration.networking;

public class CommonController {

    public static boolean enableLog = true;
    public static boolean enableLive = false;

    // ID for each program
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
     * PROGRAM_ID is null until assigned; nothing here sets it from the constants above.
     */
    public static Integer PROGRAM_ID;

    public static String CHANNEL_NAME = "Android";
    public static String BASE_URL = "";

    // API URL According to Environment

    public static String QA_API = "http://203.0.113.10/service/Dev_v7/api";
    public static String LIVE_API = "https://api.example/v1/api";
    /**
     * API_URL is evaluated once when the class initialises, so changing enableLive afterwards does
     * not switch it; API_URL itself must be reassigned.
     */
    public static String API_URL = enableLive ? LIVE_API : QA_API;

    public static boolean showProgramDialog = false;
    public static boolean showUpdateDialog = true;

    public static boolean enableMpoint = true;

    public static String selectedProgramType = "";

}
