package com.raltebex.nmc.util;

/**
 * Server addresses used by the app. They point at the backend replacement in stubs/server, which
 * runs on this machine (127.0.0.1, port 8089). The fields are public static but not final, so a
 * test or a debug build can point them somewhere else at runtime, like the fields of AppConstant.
 */
public class UrlConfiguration {

    /**
     * Encrypted "ReqStr" channel. Posted to as-is, and with "/GetRequestString" appended; no
     * trailing slash.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/NextBusService";

    /**
     * Weather, ticker and popular places (JSON body, "/API/NextBusApi" is appended).
     */
    public static String BASE_URL_TOURISTPLACE_WEATHER = "http://127.0.0.1:8089";

    /**
     * Folder of the terms and conditions page ("/TermCondition.html" is appended).
     */
    public static String Nextbus_TermCondition = "http://127.0.0.1:8089/Nextbus_TermCondition";
}
