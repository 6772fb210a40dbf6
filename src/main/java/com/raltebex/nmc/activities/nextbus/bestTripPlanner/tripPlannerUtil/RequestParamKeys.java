/*
 * String constants used as parameter keys in requests to the server; as interface fields they are
 * implicitly public, static and final.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

public interface RequestParamKeys {

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String SUGGESTION_TEXT = "text";
    String SUGGESTION_ROUTE_NO = "routeNo";
    String ORIGIN_LAT = "originLat";
    String ORIGIN_LONG = "originLon";
    /**
     * Same strings as ORIGIN_LAT and ORIGIN_LONG, so putting both pairs into one parameter map
     * keeps only the last value written.
     */
    String CURRENT_LAT = "originLat";
    String CURRENT_LONGITUDE = "originLon";
    String DEST_LAT = "destinationLat";
    String DEST_LONG = "destinationLon";
    String ORIGIN_NAME = "originName";
    String DESTINATION_NAME = "destinationName";
    String VIA_POINTS = "viaPoints";
    String SOURCE_ID = "sourceId";
    String DEST_ID = "destinationId";
    String IS_REVERSE_ROUTE = "isReverseRoute";
    String TRACK_STOPPAGE_ID = "stoppageId";
    /**
     * Spelled differently from BUS_STOP_NAME; each string must match what its server call expects,
     * so neither spelling can be changed alone.
     */
    String TRACK_STOP_NAME = "stopageName";
    String TRACK_ROUTE_NAME = "routeName";
    String CITY_ID = "cityId";
    String CITY_NAME = "cityName";
    String EXPLORE_CURRENT_LAT = "currentUserLat";
    String EXPLORE_CURRENT_LON = "currentUserLon";

    /**
     * Same string as TRACK_STOPPAGE_ID, just as ROUTE_NAME repeats TRACK_ROUTE_NAME.
     */
    String BUS_STOP_STOPPAGE_ID = "stoppageId";
    String BUS_STOP_LAT = "stopLat";
    String BUS_STOP_LONGITUDE = "stopLon";
    String BUS_STOP_NAME = "stoppageName";
    String BUS_CURRENT_LAT = "busCurrentLat";
    String BUS_CURRENT_LON = "busCurrentLong";

    String PHONE_NO = "phoneNo";
    String EMAIL = "email";
    String COMMENT = "comment";

    String USER_LONG = "userLong";
    String USER_LON = "userLon";
    String USER_LAT = "userLat";
    String BUS_REG_NO = "busRegNo";
    String DEVICE_ID = "deviceId";
    String REG_NO = "regNo";
    String USER_NAME = "userName";
    String MOBILE_NO = "mobileNo";
    String OVERALL_RATING = "overAllRating";
    String BUS_QUALITY_RATING = "busQualityRating";
    String DRIVER_BEHAVIOUR_RATING = "driverBehaviourRating";
    /**
     * The key's spelling is sent as it stands and must match the server's field name.
     */
    String CONDUCTOR_BEHAVIOUR_RATING = "conducterBehaviourRating";
    String IMAGE_NAME = "imageName";
    String ROUTE_NAME = "routeName";
    String ROUTE_ID = "routeId";
    String DATE_TIME = "dateTime";
    String DESTINATION = "destination";
    String DEPART_TIME = "departTime";
    String SOURCE = "source";
    String JOURNEY_START_TIME = "journeyStartTime";
    String D_STOPPAGE_ID = "dStoppageId";
    String S_STOPPAGE_ID = "sStoppageId";
    String D_LATITUDE = "dLatitude";
    String D_LONGITUDE = "dLongitude";
    String S_LONGITUDE = "sLongitude";
    String S_LATITUDE = "sLatitude";
}
