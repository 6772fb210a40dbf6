/*
 * Holds the app's shared constants as fields of an interface, which makes them implicitly public,
 * static and final. They are grouped into nested interfaces by screen or feature, so callers write
 * names such as AppConstants.JourneyConstants.GET_JOURNEY_LIST. The groups hold four kinds of
 * value: string keys that name stored or passed values, integer tags that tell apart calls or
 * results, fixed numbers for maps, timers and locations, and database table and column names.
 * Numbers repeat across groups, and some names occur in more than one group, so a class
 * implementing two such interfaces must qualify a shared name or the reference will not compile.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

public interface AppConstants {

    /**
     * JSON media type; it pairs with REQUEST_HEADER_CONTENT_TYPE_KEY below, which is the standard
     * HTTP header name, while the other header keys are custom names.
     */
    String CONTENT_TYPE_JSON = "application/json";
    String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Standard Java Cryptography Architecture name for HMAC over SHA-1, the form
     * javax.crypto.Mac.getInstance accepts, so the text must stay exactly as written.
     */
    String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    String NEXTBUS_APP_INFO = "YOUR_APP_INFO";
    //header keys
    String REQUEST_HEADER_CLIENT_TYPE = "clientType";
    String REQUEST_HEADER_DEVICE_TYPE = "deviceKey";
    String REQUEST_HEADER_APK_VERSION = "apkVersion";
    String REQUEST_HEADER_OS_TYPE = "osType";
    String REQUEST_HEADER_TIMESTAMP = "timeStamp";
    String REQUEST_HEADER_TOKEN = "authentication";
    String REQUEST_HEADER_CONTENT_TYPE_KEY = "Content-Type";

    int MAP_MAX_ZOOM_LEVEL = 15;

    /**
     * Zoom levels run from 18 for the default view down to 11, which the bus-tracking and
     * journey-detail views share as separate constants, so changing one leaves the other as it is.
     */
    int MAP_ZOOM_LEVEL = 18;
    int MAP_ZOOM_LEVEL_GET_DIRECTIONS = 17;
    int MAP_ZOOM_LEVEL_TRACK_BUS = 11;
    int MAP_ZOOM_LEVEL_JOURNEY_DETAIL = 11;
    /**
     * The channel name and channel id are separate strings; the name has the same text as
     * TrackServiceConstants.SET_ALARM.
     */
    String NOTIFICATION_CHANNEL_NAME = "set_alarm";
    String NOTIFICATION_CHANNEL_ID = "alarm_01";

    /**
     * The two notification ids differ, 1001 and 1204, so on Android, which keys posted
     * notifications by id, showing one does not replace the other.
     */
    int NOTIFICATION_ID = 1001;

    int ONGOING_NOTIFICATION_ID = 1204;
    String BEST_APP_SHARED_PREFERENCES = "BestAppSharedPreferences";

    interface ErrorMessages {
        String EMPTY_RESPONSE = "empty response";
        String PARSE_ERROR = "parsing error";
    }

    interface PermissionConstants {
        /**
         * Permission request codes run 100 to 103; the tag group below numbers the same
         * permissions 2 to 5, so values from the two sets cannot be compared with each other.
         */
        int PERMISSION_LOCATION = 100;
        int CALL = 101;
        int READ_CONTACTS = 102;
        int CAMERA_ACCESS = 103;
    }

    interface LocationConstants {
        /**
         * 1000 * 60 is evaluated as int arithmetic to 60000 and then widened to long, well below
         * any overflow.
         */
        long MIN_TIME_BW_UPDATES = 1000 * 60;
        long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    }

    interface SplashConstants {
        int SPLASH_TIME_OUT = 2000;
    }

    interface LanguageConstants {
        /**
         * This key stores the chosen language; "en" and "mr" are ISO 639-1 codes, and ENGLISH and
         * MARATHI, 1 and 2, express the same choice as a number, so any code converting between
         * the two forms must keep the pairs aligned.
         */
        String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
        String ENGLISH_LOCALE = "en";
        String MARATHI_LOCALE = "mr";
        int ENGLISH = 1;
        int MARATHI = 2;
    }

    interface SharedPrefConstants {
        /**
         * These texts act as storage keys: renaming a constant is harmless, but changing its text
         * leaves data saved under the old text unread. Several keys are near twins, such as
         * ALARM_BUS_SOURCE_ID "alarm_source_id" and BUS_SOURCE_ID "source_id", so picking the
         * wrong one reads a different slot.
         */
        String LANGUAGE_PREF_CONSTANT = "lang_pref";
        String WORK_PLACE_NAME = "work_place_name";
        String WORK_PLACE_LAT = "work_latitude";
        String WORK_PLACE_LONG = "work_longitude";
        String HOME_PLACE_NAME = "home_place_name";
        String HOME_PLACE_LAT = "home_latitude";
        String HOME_PLACE_LONG = "home_longitude";
        String ALARM_STATUS = "alarm_status";
        String IMAGE_TYPE = "image_type";
        String HOW_USE_STATUS = "how_to_use_status";
        String USER_PIC = "user_pic";
        String TRACK_POSITION = "track_position";
        String USER_EMAIL = "user_email";
        String USER_DOB = "user_dob";
        String USER_GENDER = "user_gender";
        String USER_MOBILE = "user_mobile";
        String USER_LAST_NAME = "user_last_name";
        String USER_FIRST_NAME = "user_first_name";
        String ALARM_TIME = "alarm_time";
        String BUS_REG_NO = "bus_reg_no";
        String BUS_ROUTE_ID = "bus_route_id";
        String STOP_ID = "stop_id";

        String ALARM_BUS_ROUTE_NAME = "alarm_bus_route_name";
        String ALARM_BUS_SOURCE_ID = "alarm_source_id";
        String ALARM_BUS_DEST_ID = "alarm_dest_id";
        String ALARM_BUS_REG_NO = "alarm_bus_reg_no";
        String ALARM_STOPPAGE_ID = "alarm_stoppage_id";
        String BUS_ROUTE_NAME = "bus_route_name";
        String BUS_SOURCE_ID = "source_id";
        String BUS_DEST_ID = "dest_id";
        String NOTIFICATION_STATUS = "notification_status";
        String STOP_NAME = "stop_name";
        String DESTINATION_ID = "destination_id";
        String ALARM_STOP = "alarm_stop";
        /**
         * These two keys are upper case, unlike the rest, and must be written exactly that way.
         */
        String READ_NOTIFICATION_COUNT = "READ_NOTIFICATION_COUNT";
        String BUS_TRACKING_STATUS = "BUS_TRACKING_STATUS";

    }

    interface ScheduleConstants {
        /**
         * 100 is also ExploreConstants.GET_NEARBY_ENTITY, JourneyConstants.GET_BUS_ROUTE and
         * HomeConstants.GET_NOTIFICATION_COUNT, so tags are not unique across groups.
         * GET_ETA_VEHICLE_WISE is declared here and in ExploreConstants, both with 700, so an
         * implementer of both must qualify it.
         */
        int GET_SCHEDULE_ENTITY = 100;
        //define a constant for the simple API call code that we are using
        int GET_ETA_VEHICLE_WISE = 700;
        String SCHEDULE_STRING = "schedule_string";
    }

    interface ExploreConstants {
        // define a constant for the simple api call code that we are using
        int GET_ETA_VEHICLE_WISE_ALARM = 300;
        int GET_NEARBY_ENTITY = 100;
        boolean EXPLORE_TEST_IN_DELHI = false;
        double LATITUDE_MUMBAI = 19.014386; // Mumbai
        double LONGITUDE_MUMBAI = 72.853246;
        /**
         * 0x1 and 0x2 are distinct single bits, so OR-ing them gives 0x3 and each can still be
         * tested alone with a mask.
         */
        int BUS_STOP_SECTION = 0x1;
        int BUS_SECTION = 0x2;
        String NEAREST_BUS_POS = "nearest_bus_position";
        String TAB_POSITION = "tab_position";
        String BUS_STOP_POSITION = "bus_stop_position";
        String BUS_STOP_LIST = "bus_stop_list";
        //define a constant for the simple API call code that we are using
        int GET_ETA_VEHICLE_WISE = 700;
    }

    interface HomeConstants {
        String CURRENT_TAB_POS = "current_tab_position";
        String FRAGMENT_NAME = "fragment_name";
        int GET_NOTIFICATION_COUNT = 100;
    }

    interface EtaDialogConstants {
        enum FROM_SCREEN {
            BUS_ROUTE, BUS_STOP;
        }
    }

    interface JourneyConstants {
        /**
         * With LAYOUT_TYPE_LOCATION below, the layout types form one gapless run 0, 1, 2, so a new
         * type would take 3.
         */
        int LAYOUT_TYPE_BUS = 0;
        int LAYOUT_TYPE_WALK = 1;
        String VIA_POINT_LIST = "via_point_list";
        // define a constant for the simple API call code that we are using
        int GET_BUS_ROUTE = 100;
        int GET_JOURNEY_LIST = 101;
        int GET_JOURNEY_DETAIL = 102;
        String STR_TOTAL_TRAVEL_TIME = "str_total_travel_time";
        String STR_TOTAL_FARE = "str_travel_fare";
        String JOURNEY_START_END_TIME = "journey_start_end_time";
        String JOURNEY_DURATION = "journey_duration";
        String ROUTE_DETAIL_LIST = "route_detail_list";
        String USER_SOURCE_WALK_TIME = "user_to_source_walk_time";
        String USER_DEST_WALK_TIME = "user_to_dest_walk_time";

        String IS_ETA_AVAILABLE = "is_eta_available";
        String ETA = "eta";
        String ORIGIN = "origin";
        String DESTINATION = "destination";

        int LAYOUT_TYPE_LOCATION = 2;
        int GET_BUS_REG_NO = 500;
    }

    interface BusStopDetailConstants {

        /**
         * 300 here is also ExploreConstants.GET_ETA_VEHICLE_WISE_ALARM and
         * FeedbackConstants.SEND_DATA.
         */
        int GET_BUS_STOP_DETAILS = 200;
        int GET_DIRECTIONS = 300;
        int GET_BUS_STOP_TIME_TABLE = 400;

        String BUS_STOP_LAT = "bus_stop_lat";
        String BUS_STOP_LONGITUDE = "bus_stop_longitude";
        String BUS_STOP_NAME = "bus_stop_name";
        String INVOKING_CLASS = "invoking_class";
        String BUS_STOP_DETAILS = "bus_stop_details";
        String BUS_STOP_ROUTE_LIST = "bus_stop_route_list";
        String HIDE_PLAN_BUTTON = "hide_plan_button";
    }

    interface SuggestionConstants {
        enum SEARCH_TYPE {DESTINATION, ROUTE_NO}

        enum INVOKE_TYPE {SEARCH, FAVOURITE, SCHEDULE}

        String SUGGESTION_ITEM_SELECTED = "suggestion_item_selected";
        String TYPE_LOCATION = "location";
        String TYPE_BUS = "bus";
        /**
         * "Bus Stop" has a capital and a space, unlike "location" and "bus", so string comparisons
         * against it must use that exact form.
         */
        String TYPE_BUS_STOP = "Bus Stop";
        String SEARCH_BY_TYPE = "search_by_type";
        String INVOKE_BY_TYPE = "invoke_by_type";
        String CHAR_LIMIT = "char_limit";
    }

    interface PlanJourneyConstants {

        String EDIT_FIELD_CURRENT = "current";
        String EDIT_FIELD_ORIGIN = "origin";
        String EDIT_FIELD_DESTINATION = "detination";
        String EDIT_FIELD_ROUTE_NO = "route_no";
        String EDITTEXT_SELECTED = "edittext_selected";
        String SUGGESTION_TEXT = "suggestion_text";
        String TAB_SELECTED = "tab_selected";
        String CURRENT_LOCATION = "current_location";
        /**
         * 106 sits in a number range shared across groups: JourneyConstants uses 100 to 102,
         * FavouriteConstants 109 to 111 and GeoAddress 112.
         */
        int GET_RECENT_JOURNEYS_TAG = 106;
    }

    interface FavouriteConstants {
        int GET_SUGGESTIONS_TAG = 110;
        int GET_ROUTE_START_POINTS_TAG = 111;
        int GET_RECENT_PLACES_TAG = 109;
        int LIST_TYPE_PLACE = 1;
        int LIST_TYPE_JOURNEY = 2;
        int LIST_TYPE_BUS_STOP = 3;
        String TYPE = "type";
        String SET_TYPE = "SET_TYPE";
    }

    interface RequestCode {
        /**
         * The six result codes in this group, 200, 300, 500, 1002, 1003 and 10001, are all
         * distinct from each other.
         */
        int REQUEST_CHECK_SETTINGS = 200;
        int PLAY_SERVICES_REQUEST = 300;
        int REQUEST_CODE_SUGGESTION_FOR_PLAN = 10001;
        int CONTACT_SELECT = 1002;
        int REQUEST_CODE_SUGGESTION_FOR_EXPLORE = 1003;
        int REQUEST_CODE_SETTINGS_LANG_CHANGE = 500;
    }

    interface GeoAddress {
        int GET_GEO_ADDRESS_TAG = 112;
    }

    interface StatusMessages {
        String ADD_FAVOURITE = "Added Favourite";
        String REMOVE_FAVOURITE = "Remove Favourite";
    }

    interface DatabaseConstants {
        String DATABASE_NAME = "BestAppDatabase";
        int DATABASE_VERSION = 1;
    }

    interface DatabaseTableNames {
        String TABLE_RECENT_PLACES = "RECENT_PLACES";
        String TABLE_TRACK_BUS = "TRACK_BUS";
        String TABLE_RECENT_JOURNEYS = "RECENT_JOURNEYS";
        String TABLE_FAVOURITE_JOURNEYS = "FAVOURITE_JOURNEYS";
        String TABLE_FAVOURITE_PLACES_BUSSTOP = "FAVOURITE_PLACES_BUSSTOP";
        String TABLE_SOS_CONTACTS = "SOS_CONTACTS";

        interface RECENT_JOURNEYS_COLUMNS {
            String SOURCE_NAME = "SOURCE_NAME";
            String SOURCE_LAT = "SOURCE_LAT";
            String SOURCE_LONG = "SOURCE_LONG";
            String DESTINATION_NAME = "DESTINATION_NAME";
            String DESTINATION_LAT = "DESTINATION_LAT";
            String DESTINATION_LONG = "DESTINATION_LONG";
            String TIMESTAMP = "TIMESTAMP";
        }

        interface FAVOURITE_PLACES_BUSSTOP_COLUMNS {
            String NAME = "NAME";
            String NICKNAME = "NICKNAME";
            String TYPE = "TYPE";
            String LATITUDE = "LATITUDE";
            String LONGITUDE = "LONGITUDE";
            String LOCALITY = "LOCALITY";
            String TIMESTAMP = "TIMESTAMP";
        }

        /**
         * These column names and values are identical to RECENT_JOURNEYS_COLUMNS, so both tables
         * share one column layout by text.
         */
        interface FAVOURITE_JOURNEYS_COLUMNS {
            String SOURCE_NAME = "SOURCE_NAME";
            String SOURCE_LAT = "SOURCE_LAT";
            String SOURCE_LONG = "SOURCE_LONG";
            String DESTINATION_NAME = "DESTINATION_NAME";
            String DESTINATION_LAT = "DESTINATION_LAT";
            String DESTINATION_LONG = "DESTINATION_LONG";
            String TIMESTAMP = "TIMESTAMP";
        }

        interface RECENT_PLACES_COLUMNS {

            String NAME = "NAME";
            String TYPE = "TYPE";
            String LATITUDE = "LATITUDE";
            String LONGITUDE = "LONGITUDE";
            String LOCALITY = "LOCALITY";
            String TIMESTAMP = "TIMESTAMP";
        }

        interface TRACK_BUS_COLUMNS {

            String BUS_NO = "BUS_NO";
            String RATING = "RATING";
            String TRACK_DATE = "TRACK_DATE";
            String ROUTE_NAME = "ROUTE_NAME";
            String ROUTE_ID = "ROUTE_ID";
            /**
             * Constant names and column text differ here: BUS_SOURCE is the column SOURCE,
             * BUS_DESTINATION_ID is BUS_DEST_ID and ROUTE_FARE is FARE, so hand-written SQL must
             * use the string values.
             */
            String BUS_SOURCE = "SOURCE";
            String BUS_SOURCE_ID = "BUS_SOURCE_ID";
            String BUS_DESTINATION = "DESTINATION";
            String BUS_DESTINATION_ID = "BUS_DEST_ID";
            String ROUTE_FARE = "FARE";
            String ROUTE_DISPLAY_NAME = "ROUTE_DISPLAY_NAME";
            String TRACK_TIME = "TRACK_TIME";
            String TRACK_DATE_TIME = "TRACK_DATE_TIME";


        }

        interface SOS_CONTACTS_COLUMNS {
            String CONTACT_NAME = "CONTACT_NAME";
            String CONTACT_NUMBER = "CONTACT_NUMBER";
            String CONTACT_TYPE = "CONTACT_TYPE";

        }


    }

    interface TrackConstants {
        String ALARM_TYPE = "alarm_type";

        /**
         * Tags run 200 to 203. TRACK_BUS here is an int, while FromScreen.TRACK_BUS is a String,
         * so the group must be named wherever both are visible. TRACK_BUS_DATA has the same text
         * as DatabaseTableNames.TABLE_TRACK_BUS.
         */
        int TRACK_BUS = 200;
        int TRACK_BUS_IN_JOURNEY = 201;
        int TRACK_BUS_ROUTE = 202;
        int INFORM_SOS = 203;
        /**
         * These are plain ints: 3000, 45000 twice and 60000. The two 45000 values are separate
         * constants that only happen to be equal.
         */
        int TRACK_TIME = 3000;
        int ALARM_SERVICE_TIME = 45000;
        int REFRESH_SERVICE_TIME = 45000;
        int TRACK_SERVICE_TIME = 60000;
        String TRACK_BUS_DATA = "TRACK_BUS";
        String RING_ALARM = "ring_alarm";
        String STOP_ALARM = "stop_alarm";
        String IS_BUS_TRACKING_ON = "IS_BUS_TRACKING_ON";
        String INVOKED_BY_BUS = "INVOKED_BY_BUS";
        String INVOKED_BY_EXPLORE = "INVOKED_BY_EXPLORE";
        String INVOKED_BY_JOURNEY = "INVOKED_BY_JOURNEY";
        String INVOKED_BY_BUS_ROUTE = "INVOKED_BY_BUS_ROUTE";
        String INVOKED_BY_PARAM = "INVOKED_BY_PARAM";
    }

    interface MyJourneyConstants {
        String MY_JOURNEY_DETAILS = "my_journey_detail";
        String TRACK_BUS_MODEL = "track_bus_model";
    }

    interface HelpConstants {
        String PRIVACY_POLICY = "Privacy Policy";
        /**
         * The page names are relative file names with no scheme or host, so they must be resolved
         * against a base location before they can be loaded.
         */
        String PRIVACY_POLICY_URL = "privacypolicy.html";
        String CONTACT_US = "Contact us";
        String TERMS_CONDITIONS = "Terms & Conditions";
        String TERMS_CONDITIONS_URL = "terms_and_conditions.html";
        String FRAGMENT_INVOKED = "fragment_invoked";
        String FAQ = "FAQ";
        String FAQ_URL = "faq.html";
    }

    interface ReminderConstants {
        int PENDING_INTENT_CONSTANT = 1;
    }


    interface BUS_IMAGE_CONSTANTS {
        String AS = "AS";
        String EXPRESS = "Express";
        String LIMITED = "Limited";
        String AC_EXPRESS = "AC Express";
        String ORDINARY = "Ordinary";
    }

    interface TrackServiceConstants {
        String TRACK_FINISH = "track_finish";
        /**
         * ALARM_TIME has the same text as SharedPrefConstants.ALARM_TIME. NO_ALARM_ACTION and
         * ETA_SERVICE_TYPE mix upper-case letters into their text, which any exact-match lookup
         * must reproduce.
         */
        String ALARM_TIME = "alarm_time";
        String STOPPAGE_ID = "stoppage_id";
        String RECEIVER_ETA_ACTION = "eta_updates";
        String RECEIVER_TRACK_ICON_ACTION = "track_icon_action";

        String GET_ETA = "get_eta";
        String ETA_SUCCESS = "eta_success";
        String BUS_NO = "bus_no";
        String NO_ETA = "no_eta";
        String SERVICE_RESPONSE_TYPE = "service_response_type";
        String NO_ETA_ACTION = "no_eta_action";
        String SET_ALARM = "set_alarm";
        String NO_ALARM_ACTION = "no_alarm_Action";
        String TRACK_COMPLETE_ACTION = "track_complete_action";
        String ETA_SERVICE_TYPE = "eta_Service_type";
    }

    interface FromScreen {
        String JOURNEY_DETAIL = "journey_detail";
        String TRACK_BUS = "track_bus";
        String MY_JOURNEYS = "my_journeys";
        String DRAWER = "drawer";
        String MORE_OPTIONS = "more_options";
        String BUS_STOP_DETAILS = "bus_stop_details";
        String FAVOURITES = "favourites";
        String CITY_GUIDE = "city_guide";
    }

    interface ErrorType {
        /**
         * Error types run 1 to 16 with no gaps, so a new type would take 17.
         */
        int RESET_DATA = 1;
        int NO_INTERNET_CONNECTION = 2;
        int NO_DATA_FROM_SERVER = 3;
        int LOCATION_PERMISSION_DENIED = 4;
        int ETA_LESS_REMINDER = 5;
        int LOCATION_PERMISSION_DENIED_NEVER_ASK = 6;
        int CAMERA_PERMISSION_DENIED = 7;
        int CAMERA_PERMISSION_DENIED_NEVER_ASK = 8;
        int READ_CONTACTS_DENIED = 9;
        int READ_CONTACTS_DENIED_NEVER_ASK = 10;
        int CALL_PERMISSION_DENIED = 11;
        int CALL_NEVER_ASK = 12;
        int NO_ROUTE_FROM_SERVER = 13;
        int NO_ETA_DATA_FROM_SERVER = 14;
        int NO_ETA_DATA_FOR_BUS = 15;
        int EXIT_TRACKING = 16;
    }

    interface tag {
        String FROM_SCREEN = "from_screen";
        String SOURCE_DEST = "source_dest";
        /**
         * READ_CONTACTS is 4 here but 102 in PermissionConstants, so an unqualified READ_CONTACTS
         * in a class implementing both interfaces does not compile.
         */
        int LOCATION_PERMISSION = 2;
        int CAMERA_PERMISSION = 3;
        int READ_CONTACTS = 4;
        int CALL_PHONE = 5;
        String LONGITUDE = "longitude";
        String LATITUDE = "latitude";
    }

    interface SosConstants {
        String SELECTED_POSITION = "selected_position";
        String ACTION = "action";
        /**
         * One-letter codes, "c" for the common type and "u" for the user type; they are short
         * values, not key names.
         */
        String CONTACT_TYPE_COMMON = "c";
        String CONTACT_TYPE_USER = "u";
        String OLD_CONTACT_INFO = "old_contact_info";
        String HELPLINE_CONTACT_POLICE = "police";
        String HELPLINE_CONTACT_ACCIDENT = "accident";
        String HELPLINE_CONTACT_WOMENSAFETY = "womensafety";
    }

    interface UserProfileConstants {
        int SAVE_USER_PROFILE = 311;
        int GET_USER_PROFILE = 312;
        /**
         * Gender codes are 1 and 2; zero is not a defined value.
         */
        int USER_MALE = 1;
        int USER_FEMALE = 2;
        String PROFILE_IMAGE = "profile_image";
        String USER_PROFILE_HASHMAP = "user_profile_hashmap";
        String CAMERA_TYPE = "camera";
        String GALLERY_TYPE = "gallery";
    }

    interface FeedbackConstants {
        /**
         * SEND_DATA is declared both here (300) and in ReportLostPropertyConstants (400), and 300
         * is also MaintenanceRequestConstants.SEND_MAINTENANCE_DATA.
         */
        int SEND_DATA = 300;
        String OPTION_CHOSEN = "option_chosen";
        String REQUEST_DATA = "feedback_request";
        String DATE_SELECTED = "date_selected";
        String TIME_SELECTED = "time_selected";
    }

    interface RatingConstants {
        int SAVE_RATING_DATA = 216;
    }

    interface ReportLostPropertyConstants {
        int SEND_DATA = 400;
        String REQUEST_DATA = "report_lost_pro_request";
        String REQUEST_TYPE_SPINNER_POS = "req_type_spinner_pos";
        String REQUEST_TYPE_SPINNER_STRING = "req_type_spinner_string";
        /**
         * The neighbouring tags 210, 214, 215 and 216 are spread over the notification,
         * maintenance, lost-property and rating groups.
         */
        int GET_ITEM_TYPE = 215;
        String CASE_NO = "case_no";
        int GET_TICKET_LIST = 401;
    }

    interface MaintenanceRequestConstants {
        int GET_REQUEST_TYPE = 214;
        int SEND_MAINTENANCE_DATA = 300;
        String REQUEST = "request";
    }

    interface CityGuideConstants {
        int GET_TOURIST_PLACES = 600;
        int GET_IMAGE = 601;
        String IMAGE_BYTE_ARR = "image_byte_arr";
        String TOURIST_PLACE_MODEL = "tourist_place_model";
    }

    interface NotificationConstants {
        int GET_NOTIFICATION = 210;
    }
}
