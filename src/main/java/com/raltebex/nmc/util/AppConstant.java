/*
 * Gathers app-wide constants in one class: preference keys, JSON field names, request and
 * notification codes, map zoom levels, timing values, dial numbers and default coordinates. Some
 * are final; the rest are plain static fields that any class can reassign at runtime, and every
 * reader then sees the new value.
 */
package com.raltebex.nmc.util;

public class AppConstant {

    public static final String APP_PACKAGE = "com.raltebex.nmc";

    /**
     * Day of month then abbreviated month name, so the fifth of March formats as 05 Mar in an
     * English locale.
     */
    public static final String DATE_FORMAT_E_COMMA_DD_MMM = "dd MMM";

    /**
     * hh is the 1 to 12 hour and a the AM or PM marker, so 14:05 formats as 02:05 PM.
     */
    public static final String DATE_FORMAT_H_COLON_AM = "hh:mm a";
    //Api Constant
    public static final String ERROR = "Error";
    /**
     * The doubled backslashes collapse to single ones in the pattern. It needs a local part of
     * letters, digits, underscore, hyphen or plus, optionally dotted, then @, a domain label,
     * optional dotted labels, and a final dot with at least two letters; a domain with no dot at
     * all fails.
     */
    public static final String VALID_EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


    /**
     * The two request codes differ so a returned result can be matched to the request that started
     * it.
     */
    public static final int REQUEST_TAKE_PICTURE = 1002;
    public static final int PICK_IMAGE_REQUEST = 1004;
    //Easy image Constant
    public static final int IMAGE_WIDTH = 240;
    public static final int IMAGE_HIEIGHT = 400;
    public static final int IMAGE_QTY = 100;
    /**
     * Posting a notification with an id already in use replaces that notification instead of
     * adding a second one.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int NOTIFICATION_ID = 100;
    /**
     * The stored strings, not the constant names, are what persist; several spell PERF where the
     * name says PREF, and changing a value would leave data saved under the old key unread.
     */
    public static final String PREF_USER_MOB = "PERF_USER_MOB";
    public static final String PREF_USER_EMAIL_ID = "PERF_USER_EMAIL_ID";
    public static final String PREF_SELECT_LANGUAGE = "PERF_SELECT_LANGUAGE";
    public static final String PREF_OTP_VERIFY = "PREF_OTP_VERIFY";
    public static final String PREF_APP_MODULE = "PERF_APP_MODULE";
    public static String PREF_LANGUAGE = "PERF_LANGUAGE";

    public static final String PREF_SAVED_TRIP = "PREF_SAVED_TRIP";
    public static final String PREF_SELECT_TERM_CONDITION = "PREF_SELECT_TERM_CONDITION";
    public static final String PREF_TRIP_ORIGIN_LAT = "PREF_TRIP_ORIGIN_LAT";
    public static final String PREF_TRIP_ORIGIN_LON = "PREF_TRIP_ORIGIN_LON";
    public static final String PREF_TRIP_ORIGIN_TEXT = "PREF_TRIP_ORIGIN_TEXT";
    public static final String PREF_TRIP_DEST_LAT = "PREF_TRIP_DEST_LAT";
    public static final String PREF_TRIP_DEST_LON = "PREF_TRIP_DEST_LON";
    public static final String PREF_TRIP_DEST_TEXT = "PREF_TRIP_DEST_TEXT";
    public static final String PREF_SAVED_BUS_STOP = "PREF_SAVED_BUS_STOP";
    public static final String PREF_BUS_STOP_LAT = "PREF_BUS_STOP_LAT";
    public static final String PREF_BUS_STOP_LON = "PREF_BUS_STOP_LON";
    public static final String PREF_BUS_STOP_TEXT = "PREF_BUS_STOP_TEXT";
    public static final String PREF_APP_REG = "PREF_APP_REG";
    public static final String PREF_TOURIST_PLACES = "PREF_TOURIST_PLACES";
    public static final String LOG_TAG = "NextBus_Tag";
    public static String DELHI_POLICE = "100";
    public static String FIRE = "101";
    public static String AMBULANCE = "102";
    // Location updates intervals in milliseconds
    public static final int LOCATION_INTERVAL = 2000;
    /**
     * Together with LOCATION_INTERVAL above, GooglePlayServicesHelper asks for a fix about every
     * 2000 ms and accepts none sooner than 1000 ms apart.
     */
    public static final int FASTEST_LOCATION_INTERVAL = 1000;
    public static int TIMERDELAY = 45000;
    public static int TIMERREPEAT = 45000;
    /**
     * Zoom levels are ints; TRIP_PLANNER_MAP_ZOOM further down is a float so it can hold 10.5.
     */
    public static int NEARESTBUSPZOOM = 17;
    public static int ROUTEMAPZOOM = 12;
    public static int SEACHMAPZOOM = 16;
    public static int INITIALZOOM = 10;
    public static int connectionDataTimeOut = 30000;

    /*User Id and routeId*/
    public static String Perf_Select_language = "Perf_Select_language";
    public static String Perf_userName = "Perf_UserName";
    public static String Perf_routeId = "Perf_routeId";
    public static String PERF_ROUTENAME = "perf_routename";
    public static String PREF_USER_ID = "PREF_USER_ID";
    /**
     * Strings keep the leading zero of TRANSPORT, which an int would drop.
     */
    public static String CHILD = "1098";
    public static String WOMEN = "1091";
    public static String TRAFFIC = "1095";
    public static String METRO = "155370";
    public static String TRANSPORT = "01142400400";


    /**
     * GooglePlayServicesHelper writes these with String.valueOf of the fix's doubles, so readers
     * get text such as "12.5" and must parse it.
     */
    public static String PREF_CURRENT_LAT = "pref_current_lat";
    public static String PREF_CURRENT_LON = "pref_current_lon";
    /**
     * Holds the string "true" or "false", not a boolean, as GooglePlayServicesHelper writes it.
     */
    public static String PREF_GPS_STATUS = "pref_gps_status";
    public static String PREF_DESTINATION = "pref_destination";
    public static String PREF_ORIGIN = "pref_origin";
    /**
     * The latitude key starts with pref_ and the longitude key with Perf_, so each must be read
     * with its exact string.
     */
    public static String PREF_USER_SEARCH_LAT = "pref_userSearchLat";
    public static String PREF_USER_SEARCH_LON = "Perf_userSearchLon";
    public static String PREF_DEFAULT_HOME_BTN_SELECTED = "pref_default_selected";

    /*List of Favourite places*/
    public static int MAX_FAVORITE_COUNT = 49;
    public static float TRIP_PLANNER_MAP_ZOOM = 10.5f;

    /**
     * Stored in the same string form as the saved current coordinates.
     */
    public static String defaultLatitude = "21.152667";
    public static String defaultLongitude = "79.088683";
    public static String SMS_TEXT = "Your OTP for registration in Aapli app is";
    /**
     * JN_ values are JSON field names matched character for character, case included; JN_LAT "Lat"
     * and JN_LATITUDE "latitude" are different keys.
     */
    public static String JN_GREENBUSNO = "greenbusno";
    public static String JN_REDBUSNO = "redbusno";
    public static String JN_BUSNO = "busno";
    public static String JN_RTNO = "rtno";
    public static String JN_LAT = "Lat";
    public static String JN_LON = "Lon";
    public static String JN_USER_LAT = "userLat";
    public static String JN_USER_LON = "userLon";

    //Constants for JSON Object
    public static String JN_GREENBUSSTA = "greenbusSta";
    public static String JN_REDBUSSTA = "redBusSta";
    public static String JN_CLUSTERBUSSTA = "AapliBusSTA";
    public static String JN_DTCDATA = "AapliData";
    public static String JN_DTCBUSFREQ = "dtcBusFreq";
    public static String JN_GREENBUSFREQ = "greenBusFreq";
    public static String JN_REDBUSFREQ = "redBusFreq";
    public static String JN_TRAVELTIME = "travelTime";
    public static String JN_BUSTYPE = "busType";
    //Constants for JSON Object
    public static String JN_NAME = "Name";
    public static String JN_LATITUDE = "latitude";
    public static String JN_LONGITUDE = "longitude";
    public static String JN_VEHICLENO = "vehicleNo";
    public static String JN_DTCBUSSTA = "dtcBusSta";
    public static String JN_NEARBYBUSES = "nearByBuses";
    public static String JN_DISTANCE = "distance";
    public static String JN_ISTERMINAL = "isTerminal";
    public static String JN_ETA = "eta";
    public static String JN_METHOD_NAME = "MethodName";
    public static String JN_PARAMETER = "Parameter";
    public static String JN_BUSSTOPID = "busStopId";
    public static String JN_ALLNEARESTBUSSTOPS = "allNearestBusStops";
    public static String JN_ISNEAREST = "IsNearest";
    public static String JN_ETANEARESTBS = "etaListNearestBS";
    public static String JN_MESSAGE = "message";
    public static String JN_ID = "ID";
    public static String JN_STATIONID = "stationId";
    //Below three are for new mobile app services
    public static String JN_ALLBUS_STOPS = "allBusStops";
    public static String JN_ALLBUSSTOPSWITHETA = "allBusStopsWithETA";
    public static String JN_LOCATION = "Location";
    //Constants for New Mobile APP Services JSON Object related to Route
    public static String JN_STATUS = "status";
    public static String JN_ALLROUTES = "allRoutes";
    public static String JN_ROUTELIST = "routeList";
    public static String JN_ROUTENAME = "routeName";
    public static String JN_ROUTEID = "routeId";
    public static String JN_VIASTOPPAGES = "viaStoppages";
    public static String JN_ORIGIN = "origin";
    public static String JN_DESTINATION = "destination";
    public static String JN_ISREVERSERT = "isReverseRt";
    //Constants for New Mobile APP Services JSON Object related to Bus Stop
    public static String JN_BUS_LATITUDE = "busLatitude";
    public static String JN_BUS_LONGITUDE = "busLongitude";
    public static String JN_DLATITUDE = "dLatitude";
    public static String JN_DLONGITUDE = "dLongitude";
    //Constants for New Mobile APP Services JSON Object related to Bus Details
    public static String JN_ORIGIN_STOPNAME = "originStopName";
    public static String JN_DESTINATION_STOPNAME = "destinationStopName";
    public static String JN_DESCRIPTION = "description";
    public static String JN_BUS_NO = "busNo";
    public static String JN_ERRORDESCRIPTION = "errorDescription";
    public static String JN_ALLVEHICLELIST = "vehicleList";
    public static String JN_BUS_LOCATION = "busLocation";
    public static String JN_BUSLOCATION = "location";
    public static String JN_CURRENTLOCATION = "currentLocation";
    public static String JN_s_LATITUDE = "sLatitude";
    public static String JN_s_LONGITUDE = "sLongitude";

    public static String JN_DEPART_TIME = "departTime";
    /**
     * JN_M_DESTINATION and JN_M_ORIGIN hold the same strings as JN_DESTINATION and JN_ORIGIN, so
     * either constant reads the same field.
     */
    public static String JN_M_DESTINATION = "destination";
    public static String JN_M_ORIGIN = "origin";
    public static String JN_TRIPS = "Trips";
    public static String JN_OCCUPANCY = "occupancy";
    public static String JN_PASSENGERS = "passengers";
    public static String JN_DISPLAYNAME = "displayName";

    public static String JN_METROLINELIST = "metroLineList";
    public static String JN_PREDICTIONS = "predictions";
    public static String JN_DEVICE_ID = "deviceId";
    public static String JN_SOURCE = "source";
    public static String JN_TYPEOFBUSES = "typeOfBuses";
    public static String JN_TEXT = "text";

    //Constants for JSON Object
    public static String JN_REQSTR = "ReqStr";
    public static String JN_ALLMETROSTOPS = "allMetroStops";
}
