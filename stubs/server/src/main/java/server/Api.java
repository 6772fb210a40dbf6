// Stand-in for the app's backend (used by the tests and the README's run): the request kinds.
// One entry point per channel: reqStr (decrypted ReqStr text, dispatch on MethodName),
// planner (trip-planner JSON posted to /NextBusService/<name>) and homeApi (JSON posted to
// /API/NextBusApi, dispatch on Operation). Every answer is computed from the data set, the request
// and the clock; replies carry every key the app reads, with errors in the keys each kind reads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import server.Data.Dir;
import server.Data.Line;
import server.Data.Place;
import server.Data.Station;
import server.Data.Stop;
import server.Transit.Arrival;
import server.Transit.Bus;
import server.Transit.Journey;
import server.Transit.Leg;

/**
 * Turns each parsed request into a reply map that GSON writes out. The three public channels strip
 * their envelope (MethodName with Parameter[0], a path name, or Operation with Param[0]) and
 * switch to one private handler per kind. Handlers read the Data set and ask Transit for nearby
 * stops, running buses, next arrivals and planned journeys. They build LinkedHashMaps through o(),
 * so keys keep the order they are given in. Times are minutes since local midnight, taken from
 * now() through the clock field. Registered users and complaints live only in memory, in
 * concurrent collections.
 */
public final class Api {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Data data;
    final Transit transit;
    /**
     * These volatile fields are read on each request, so a value set from another thread is seen
     * by the next request. publicBase prefixes every page and image link in the weather and places
     * replies.
     */
    volatile Clock clock = Clock.systemDefaultZone();
    volatile String publicBase = "http://127.0.0.1:8089";
    /**
     * Starts from data.settings but can be changed afterwards; versionCheck compares against the
     * current value.
     */
    volatile int minVersionCode;

    /**
     * Keyed by the digits-only mobile number, so "98765 43210" and "9876543210" are the same user,
     * while a number sent with a country code is a different key.
     */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    final List<Map<String, Object>> complaints = new CopyOnWriteArrayList<>();
    /**
     * incrementAndGet hands out the value after increment: the first CommuterId is C1001, and the
     * first complaint reference ends in 0001.
     */
    private final AtomicInteger commuterSeq = new AtomicInteger(1000), complaintSeq = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /**
     * otp is null before the first send and again after a successful verification. otpIssuedAt is
     * wall-clock milliseconds, not the clock field.
     */
    static final class User {
        String commuterId, name, mobile, email, deviceId, otp;
        long otpIssuedAt;
        boolean verified;
    }

    /**
     * Transit is built over the same Data, so both see one set of stops and directions.
     */
    Api(Data data) {
        this.data = data;
        this.transit = new Transit(data);
        this.minVersionCode = data.settings.minVersionCode;
    }

    // ------------------------------------------------------------------ channels

    /** The decrypted ReqStr payload in, the reply JSON (to be encrypted) out. */
    public String reqStr(String plain) {
        // Any RuntimeException thrown by a handler is logged and turned into the generic error
        // map, so the caller always receives JSON to encrypt.
        try {
            return GSON.toJson(reqStrReply(plain));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return GSON.toJson(error("The server could not answer this request."));
        }
    }

    Map<String, Object> reqStrReply(String plain) {
        // The version check is matched before JSON parsing because its payload is plain
        // "appVersionCheck/<device>;<version>" text, not JSON.
        if (plain == null) return error("The request could not be read.");
        plain = plain.trim();
        if (plain.startsWith("appVersionCheck/")) return versionCheck(plain.substring("appVersionCheck/".length()));
        JsonObject req;
        try {
            // Anything that is not a JSON object, including arrays, primitives and empty text,
            // fails here and gets the "not valid JSON" reply.
            req = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("The request is not valid JSON.");
        }
        // A missing MethodName becomes "" and falls through to the default branch as Unknown
        // MethodName "".
        String method = str(req, "MethodName");
        JsonObject p = new JsonObject();
        // Only the first element of Parameter is used, and only when it is an object. Otherwise p
        // stays empty and every str(p, ...) lookup yields "".
        if (req.get("Parameter") != null && req.get("Parameter").isJsonArray() && req.getAsJsonArray("Parameter").size() > 0
                && req.getAsJsonArray("Parameter").get(0).isJsonObject()) p = req.getAsJsonArray("Parameter").get(0).getAsJsonObject();
        log("ReqStr " + method);
        // Lowercasing with Locale.ROOT makes the match case-insensitive regardless of the default
        // locale. getsuggestions and getstopsuggestions share one handler that differs only in the
        // place flag. getroutewitheta here goes to the old planner, while the planner channel
        // sends the same name to journeys().
        switch (method.toLowerCase(Locale.ROOT)) {
            case "userregistration": return registration(p);
            case "getnearbyentity": return nearByEntity(p);
            case "nearestbusstopwitheta": return nearestStopWithEta(p);
            case "getsuggestions": return suggestions(p, true);
            case "getstopsuggestions": return suggestions(p, false);
            case "get_rev_geo_loc": return reverseGeocode(p);
            case "getroutestrtpts": return routeSearch(p);
            case "etanoccupacybyroute": return routeWithEta(p);
            case "getroutewitheta": return tripPlan(p);
            case "getroutepoints": return routePoints(p);
            case "getmetrosuggestion": return metroSuggestions(p);
            case "getnearestmetrostations": return nearestMetro(p);
            case "metrotripplanner": return metroTrip(p);
            case "getfboptions": return feedbackOptions();
            case "usercomplaint": return complaint(p);
            default: return error("Unknown MethodName \"" + method + "\".");
        }
    }

    /** The trip planner's JSON channel: name = the lowercase last path segment. Null = unknown name. */
    public Map<String, Object> planner(String name, JsonObject body) {
        log("planner " + name);
        Map<String, Object> r;
        // Unlike the other channels, an unknown name returns null rather than an error map,
        // leaving the caller to decide the response.
        switch (name.toLowerCase(Locale.ROOT)) {
            case "getroutewitheta": r = journeys(body); break;
            case "getroutepoints": r = plannerRoutePoints(body); break;
            case "getbusno": r = busNo(body); break;
            case "getreversegeocoding": r = plannerAddress(body); break;
            default: return null;
        }
        // Every known planner reply, success or error, is wrapped one level deeper under
        // responseData.
        return o("responseData", r);
    }

    /** The home screen's JSON channel (weather and places). */
    public Map<String, Object> homeApi(JsonObject body) {
        // A missing Operation reads as "", which matches neither name and gets the full error
        // shape.
        String op = str(body, "Operation");
        log("NextBusApi " + op);
        JsonObject p = new JsonObject();
        if (body.get("Param") != null && body.get("Param").isJsonArray() && body.getAsJsonArray("Param").size() > 0
                && body.getAsJsonArray("Param").get(0).isJsonObject()) p = body.getAsJsonArray("Param").get(0).getAsJsonObject();
        // Operation names are compared ignoring case, just like MethodName in reqStrReply.
        if (op.equalsIgnoreCase("GetWeather")) return weather(p);
        if (op.equalsIgnoreCase("TouristPlaceList")) return places();
        return error("Unknown Operation \"" + op + "\".");
    }

    // ------------------------------------------------------------------ version, registration, feedback

    private Map<String, Object> versionCheck(String rest) {
        // lastIndexOf lets the device text itself contain ';': "a;b;57" gives device "a;b" and
        // version 57. Without any ';', semi is -1, so the whole text serves as both the device and
        // the version.
        int semi = rest.lastIndexOf(';');
        String device = semi < 0 ? rest : rest.substring(0, semi);
        int version;
        try {
            version = Integer.parseInt(rest.substring(semi + 1).trim());
        } catch (RuntimeException e) {
            // An unreadable version still answers "ok", so a malformed check never holds the app
            // back.
            return o("status", "ok", "message", "The version could not be read.");
        }
        // The blocked-device test runs before the version test, so a blocked device is reported as
        // blocked even when it is up to date.
        if (data.settings.blockedDevices != null && data.settings.blockedDevices.contains(device))
            return o("status", "blocked", "message", "This device has been blocked.");
        // Only versions strictly below the minimum fail: with minVersionCode 40, version 39 gets
        // the update message and 40 passes.
        if (version < minVersionCode) return o("status", "fail", "message", data.settings.updateMessage);
        return o("status", "ok", "message", "The app is up to date.");
    }

    /**
     * Three modes, tried in this order. resendOTP "1" re-sends the OTP to an existing user. A
     * non-empty regOTP verifies. Anything else registers or re-registers, and all three look the
     * user up by the digits-only mobile.
     */
    private Map<String, Object> registration(JsonObject p) {
        String mobile = digits(str(p, "Mob_No"));
        if (str(p, "resendOTP").equals("1")) {
            User u = users.get(mobile);
            if (u == null) return o("status", "fail", "message", "This mobile number is not registered. Please register first.");
            sendOtp(u);
            return o("status", "ok", "message", "A new OTP has been sent to " + u.mobile + ".");
        }
        if (!str(p, "regOTP").isEmpty()) {
            User u = users.get(mobile);
            if (u == null) return o("status", "fail", "message", "This mobile number is not registered. Please register first.");
            // Expiry is checked against System.currentTimeMillis(), not the clock field. With
            // otpValidMin 5, an OTP older than 300000 ms is refused.
            if (u.otp == null || System.currentTimeMillis() - u.otpIssuedAt > data.settings.otpValidMin * 60_000L)
                return o("status", "fail", "message", "The OTP has expired. Please resend the OTP.");
            // The submitted OTP is trimmed and compared as text, so leading zeros must match:
            // "0042" is not "42".
            if (!u.otp.equals(str(p, "regOTP").trim())) return o("status", "fail", "message", "Invalid OTP. Please try again.");
            u.verified = true;
            // Clearing the OTP makes a second verification with the same code report "expired".
            u.otp = null;
            return o("status", "ok", "message", "Your mobile number is verified. Thank you for registering.");
        }
        String name = str(p, "Name").trim(), email = str(p, "Email_Id").trim();
        if (name.isEmpty()) return o("status", "fail", "message", "Please enter your name.");
        // Only the digit count is checked, and only from below: 12 digits (with a country code)
        // pass too.
        if (mobile.length() < 10) return o("status", "fail", "message", "Please enter a valid 10 digit mobile number.");
        // Accepts one '@' with non-space, non-'@' text on both sides and at least one dot after
        // it.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return o("status", "fail", "message", "Please enter a valid e-mail address.");
        User u = users.get(mobile);
        // Re-registering a known number keeps its CommuterId and verified flag; name, e-mail,
        // device and OTP are overwritten.
        if (u == null) {
            u = new User();
            u.commuterId = "C" + commuterSeq.incrementAndGet();
            users.put(mobile, u);
        }
        u.name = name;
        u.mobile = mobile;
        u.email = email;
        u.deviceId = str(p, "IMEI_No");
        sendOtp(u);
        return o("status", "ok", "message", "An OTP has been sent to " + mobile + ".", "CommuterId", u.commuterId);
    }

    private void sendOtp(User u) {
        // The OTP length is clamped to 4–6 digits whatever the settings say. With otpDigits 4,
        // bound is 10000, and a draw of 42 is zero-padded to "0042".
        int digits = Math.max(4, Math.min(6, data.settings.otpDigits));
        int bound = (int) Math.pow(10, digits);
        u.otp = String.format("%0" + digits + "d", random.nextInt(bound));
        u.otpIssuedAt = System.currentTimeMillis();
        // No SMS can be sent from here: the OTP goes to the log instead.
        System.out.println("[backend] OTP for " + u.mobile + ": " + u.otp + " (valid " + data.settings.otpValidMin + " min)");
    }

    /** The OTP last issued to a mobile number (what the SMS would carry), or null. */
    public String lastOtp(String mobile) {
        // Null both for an unknown number and after a successful verification, which clears the
        // OTP.
        User u = users.get(digits(mobile));
        return u == null ? null : u.otp;
    }

    private Map<String, Object> feedbackOptions() {
        List<Object> l = new ArrayList<>();
        for (Data.Option op : data.settings.feedbackOptions) l.add(o("optionType", op.optionType, "fbOptions", op.fbOptions));
        // This reply uses "OK" in capitals, whereas registration and complaints use "ok".
        return o("status", "OK", "message", "", "allOptions", l);
    }

    private Map<String, Object> complaint(JsonObject p) {
        String type = str(p, "feedbackType").trim();
        boolean known = false;
        // The type is matched case-insensitively against every configured fbOptions value. Its
        // result is only checked after the name, mobile and route checks, which decides which
        // message the user sees first.
        for (Data.Option op : data.settings.feedbackOptions) known |= op.fbOptions.equalsIgnoreCase(type);
        if (str(p, "fullName").trim().isEmpty()) return o("status", "fail", "message", "Please enter your name.");
        if (digits(str(p, "mobileNo")).length() < 10) return o("status", "fail", "message", "Please enter a valid 10 digit mobile number.");
        if (str(p, "routeNo").trim().isEmpty()) return o("status", "fail", "message", "Please enter the route number.");
        if (!known) return o("status", "fail", "message", "Please choose a complaint type.");
        LocalDateTime when = null;
        try {
            // The expected text is weekday, day, month name, year, a comma with no space after it,
            // then hour and minute without padding. Month and weekday names are read in English.
            when = LocalDateTime.parse(str(p, "journeyStartTime").trim(), new DateTimeFormatterBuilder().parseCaseInsensitive()
                    .appendPattern("EEE, dd MMM yyyy,H:m").toFormatter(Locale.ENGLISH));
        } catch (RuntimeException ignored) {
            // an unreadable time is kept as text
        }
        // A journey time more than one minute after the clock's now is refused. An unreadable time
        // skips this check, and the complaint is stored with its original text.
        if (when != null && when.isAfter(LocalDateTime.now(clock).plusMinutes(1)))
            return o("status", "fail", "message", "The journey time cannot be in the future.");
        // The reference is "CMP-", the clock's date as yyyyMMdd, "-", then the sequence
        // zero-padded to four digits. The 7th complaint ends "-0007"; past 9999 the number simply
        // grows wider.
        String ref = "CMP-" + LocalDate.now(clock).format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + String.format("%04d", complaintSeq.incrementAndGet());
        Map<String, Object> c = o("reference", ref, "deviceId", str(p, "deviceId"), "busRegNo", str(p, "busRegNo"),
                "feedbackType", type, "comments", str(p, "comments"), "fullName", str(p, "fullName"),
                "mobileNo", str(p, "mobileNo"), "routeNo", str(p, "routeNo"), "journeyStartTime", str(p, "journeyStartTime"));
        complaints.add(c);
        log("complaint " + GSON.toJson(c));
        return o("status", "ok", "message", "Your complaint has been registered. Reference number: " + ref + ".");
    }

    // ------------------------------------------------------------------ bus stops and buses

    private Map<String, Object> nearByEntity(JsonObject p) {
        // A NaN from Geo.parse is treated as a missing or unreadable coordinate.
        double lat = Geo.parse(str(p, "latitude")), lon = Geo.parse(str(p, "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) return o("errorDescription", "Your location is not available.");
        List<Stop> stops = transit.near(lat, lon, data.settings.nearbyKm, data.settings.maxStops);
        // Unlike nearestStopWithEta, this empty case still sends both arrays, empty, alongside the
        // message.
        if (stops.isEmpty()) return o("errorDescription", "No bus stop found within " + data.settings.nearbyKm + " km of this place.",
                "allBusStops", new ArrayList<>(), "nearByBuses", new ArrayList<>());
        List<Object> stopRows = new ArrayList<>();
        for (Stop s : stops) {
            Map<String, Object> r = stopRow(s, lat, lon);
            r.put("isTerminal", data.isTerminal(s) ? "1" : "0");
            stopRows.add(r);
        }
        List<Bus> buses = new ArrayList<>();
        // Buses come from transit.running at this moment and are kept within the same nearbyKm
        // radius as the stops, then sorted nearest first and cut to maxBuses.
        for (Bus b : transit.running(now())) if (Geo.km(lat, lon, b.lat, b.lon) <= data.settings.nearbyKm) buses.add(b);
        buses.sort(Comparator.comparingDouble(b -> Geo.km(lat, lon, b.lat, b.lon)));
        List<Object> busRows = new ArrayList<>();
        for (Bus b : buses.subList(0, Math.min(buses.size(), data.settings.maxBuses)))
            busRows.add(o("busNo", b.no, "busLocation", b.location, "originStopName", b.dir.first().name,
                    "destinationStopName", b.dir.last().name, "busLatitude", Geo.num(b.lat), "busLongitude", Geo.num(b.lon),
                    "occupancy", b.occupancy, "routeName", b.dir.id, "displayName", b.dir.route.no, "busType", b.dir.route.busColour));
        // errorDescription is sent as an explicit null on success because GSON serializes nulls.
        return o("errorDescription", null, "allBusStops", stopRows, "nearByBuses", busRows);
    }

    private Map<String, Object> nearestStopWithEta(JsonObject p) {
        double lat = Geo.parse(str(p, "latitude")), lon = Geo.parse(str(p, "longitude"));
        String stopId = str(p, "busStopId").trim();
        List<Stop> stops = new ArrayList<>();
        // A requested stop is always listed first. When the request has no usable location, that
        // stop's own coordinates stand in for it.
        if (!stopId.isEmpty()) {
            Stop s = data.stops.get(stopId);
            if (s == null) return o("errorDescription", "Unknown bus stop " + stopId + ".");
            if (Double.isNaN(lat) || Double.isNaN(lon)) { lat = s.lat; lon = s.lon; }
            stops.add(s);
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) return o("errorDescription", "Your location is not available.");
        // Fills up from stops within serviceAreaKm (not nearbyKm), skipping the requested stop and
        // stopping at maxStops in total.
        for (Stop s : transit.near(lat, lon, data.settings.serviceAreaKm, data.settings.maxStops))
            if (!stops.contains(s) && stops.size() < data.settings.maxStops) stops.add(s);
        // No arrays when nothing is in reach: the app then shows its "no bus stop" message.
        if (stops.isEmpty()) return o("errorDescription", "No bus stop within " + data.settings.serviceAreaKm + " km of this place.");
        List<Object> rows = new ArrayList<>();
        for (Stop s : stops) rows.add(stopRow(s, lat, lon));
        // ETA rows are built only for the first stop in the list: the requested stop, or else the
        // first one transit.near returned.
        return o("errorDescription", null, "allNearestBusStops", rows, "etaListNearestBS", etaRows(stops.get(0)));
    }

    private Map<String, Object> stopRow(Stop s, double lat, double lon) {
        // The distance is measured from the caller's point. travelTime is data.walkMinutes of that
        // distance, sent as text.
        double km = Geo.km(lat, lon, s.lat, s.lon);
        return o("ID", s.id, "Name", s.name, "latitude", Geo.num(s.lat), "longitude", Geo.num(s.lon),
                "distance", Geo.km2(km), "travelTime", "" + data.walkMinutes(km));
    }

    /** One row per route direction leaving this stop, soonest next bus first. */
    List<Map<String, Object>> etaRows(Stop s) {
        double now = now();
        List<Arrival> next = new ArrayList<>();
        for (Dir d : data.dirs.values()) {
            int i = d.indexOf(s.id);
            if (i >= 0 && i < d.stops.size() - 1) next.add(transit.next(d, i, now));
        }
        // The soonest arrival comes first across all directions; the route number plays no part in
        // the order.
        next.sort(Comparator.comparingDouble(a -> a.time));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Arrival a : next) rows.add(etaRow(a, now));
        return rows;
    }

    /**
     * The ETA keys for the trip `a` at its stop, as of `now`. By typeOfBuses: "8" a live ETA in
     * minutes (empty when today's service is over or the bus is more than the horizon away: "not
     * available"), STA at the first stop; "1" the frequency while the service runs, else the next
     * scheduled time; "4" the next scheduled time.
     */
    Map<String, Object> etaRow(Arrival a, double now) {
        Dir d = a.dir;
        String type = d.route.typeOfBuses;
        boolean terminal = a.stop == 0;
        boolean today = a.time < Math.floor(now / 1440) * 1440 + 1440;
        String sta = Geo.clock(a.time), freq = "" + d.route.frequencyMin;
        String eta = type.equals("8") && !terminal && today && a.time - now <= data.settings.liveEtaHorizonMin
                ? "" + Math.max(1, (int) Math.ceil(a.time - now - 1e-9)) : "";
        // inService needs the trip's start no more than one frequency ahead. With frequencyMin 15
        // and now 600, a start at 612 gives FREQUENCY, while 620 gives STA.
        boolean inService = today && a.start - now <= d.route.frequencyMin;
        String mode = type.equals("1") ? (inService ? "FREQUENCY" : "STA") : type.equals("4") ? "STA" : "";
        Bus bus = transit.bus(a, now);
        // Type "1" fills the red and dtc keys and type "4" the green keys; any other type leaves
        // them all blank. AapliBusSTA carries the scheduled time only at a direction's first stop.
        Map<String, Object> r = o("routeId", d.id, "displayName", d.route.no, "eta", eta,
                "redBusSta", type.equals("1") ? sta : "", "greenbusSta", type.equals("4") ? sta : "", "dtcBusSta", type.equals("1") ? sta : "",
                "typeOfBuses", type, "occupancy", bus.occupancy, "location", bus.location, "destination", d.last().name,
                "busno", bus.no, "redbusno", type.equals("1") ? bus.no : "", "greenbusno", type.equals("4") ? bus.no : "",
                "passengers", "" + bus.passengers, "redBusFreq", type.equals("1") ? freq : "", "greenBusFreq", type.equals("4") ? freq : "",
                "AapliData", mode, "dtcData", mode, "dtcBusFreq", type.equals("1") ? freq : "",
                "isTerminal", terminal ? "1" : "0", "AapliBusSTA", terminal ? sta : "");
        return r;
    }

    private Map<String, Object> reverseGeocode(JsonObject p) {
        // This method reads capitalised Lat and Lon keys, unlike most others.
        String place = placeName(Geo.parse(str(p, "Lat")), Geo.parse(str(p, "Lon")));
        List<Object> l = new ArrayList<>();
        if (place != null) l.add(o("Location", place));
        return o("Status", place == null ? "not found" : "ok", "Location", l);
    }

    /** "Near <stop>, <area>" for the nearest stop within the service area, else null. */
    String placeName(double lat, double lon) {
        // Within 50 m of the nearest stop the "Near " prefix is dropped. At 30 m the text is
        // "<stop>, <area>"; at 200 m it is "Near <stop>, <area>".
        if (Double.isNaN(lat) || Double.isNaN(lon)) return null;
        List<Stop> s = transit.near(lat, lon, data.settings.serviceAreaKm, 1);
        if (s.isEmpty()) return null;
        Stop n = s.get(0);
        return (Geo.km(lat, lon, n.lat, n.lon) < 0.05 ? "" : "Near ") + n.name + ", " + n.area;
    }

    /**
     * With withPlaces, stop descriptions include the area and home places are searched too.
     * Without it, only bare stop names are searched.
     */
    private Map<String, Object> suggestions(JsonObject p, boolean withPlaces) {
        String text = str(p, "text").trim().toLowerCase(Locale.ROOT);
        // On success status is null; the error cases put their message in status and send an empty
        // predictions list.
        if (text.isEmpty()) return o("status", "Please type a place or bus stop name.", "predictions", new ArrayList<>());
        List<Object[]> hits = new ArrayList<>(); // {rank, description, lat, lon}
        for (Stop s : data.stops.values()) {
            String desc = withPlaces ? s.name + ", " + s.area : s.name;
            int rank = rank(desc, text);
            if (rank < 3) hits.add(new Object[]{rank, desc, s.lat, s.lon});
        }
        if (withPlaces) for (Place pl : data.home.places) {
            int rank = rank(pl.name, text);
            if (rank < 3) hits.add(new Object[]{rank, pl.name, pl.lat, pl.lng});
        }
        if (hits.isEmpty()) return o("status", "No place or bus stop matches \"" + str(p, "text").trim() + "\".", "predictions", new ArrayList<>());
        // Sorted by rank, then by description in case-sensitive String order, before keeping the
        // first ten.
        hits.sort(Comparator.comparingInt((Object[] h) -> (Integer) h[0]).thenComparing(h -> (String) h[1]));
        List<Object> l = new ArrayList<>();
        for (Object[] h : hits.subList(0, Math.min(10, hits.size())))
            l.add(o("description", h[1], "latitude", Geo.num((Double) h[2]), "longitude", Geo.num((Double) h[3])));
        return o("status", null, "predictions", l);
    }

    /** 0 = name starts with the text, 1 = a word starts with it, 2 = contains it, 3 = no match. */
    private static int rank(String name, String lowerText) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.startsWith(lowerText) ? 0 : n.contains(" " + lowerText) ? 1 : n.contains(lowerText) ? 2 : 3;
    }

    // ------------------------------------------------------------------ routes

    private Map<String, Object> routeSearch(JsonObject p) {
        // Matches the route number or the origin stop name, not the destination. Each direction is
        // its own row, so a route and its reverse can both appear. Empty text matches nothing.
        String text = str(p, "rtno").trim().toLowerCase(Locale.ROOT);
        List<Object> l = new ArrayList<>();
        for (Dir d : data.dirs.values())
            if (!text.isEmpty() && (d.route.no.toLowerCase(Locale.ROOT).contains(text) || d.first().name.toLowerCase(Locale.ROOT).contains(text)))
                l.add(o("ID", d.id, "displayName", d.route.no, "origin", d.first().name, "destination", d.last().name));
        if (l.isEmpty()) return o("errorDescription", "No route matches \"" + str(p, "rtno").trim() + "\".", "allRoutes", l);
        return o("errorDescription", null, "allRoutes", l);
    }

    /** A route id as the app sends it: a direction id, or a bare route number (taken as UP). */
    Dir dir(String routeId) {
        // "12" is tried as a direction id first and then as "12-UP". Surrounding spaces are
        // ignored.
        Dir d = data.dirs.get(routeId.trim());
        return d != null ? d : data.dirs.get(routeId.trim() + "-UP");
    }

    private Map<String, Object> routeWithEta(JsonObject p) {
        Dir d = dir(str(p, "routeId"));
        if (d == null) return o("errorDescription", "Route \"" + str(p, "routeId") + "\" was not found.");
        if (str(p, "isReverseRt").equals("1")) d = d.reverse;
        double lat = Geo.parse(str(p, "userLat")), lon = Geo.parse(str(p, "userLon"));
        // A position within 1e-6 of 0,0 counts as unknown. nearest then stays 0, so the first stop
        // is flagged.
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon) && (Math.abs(lat) > 1e-6 || Math.abs(lon) > 1e-6);
        int nearest = 0;
        for (int i = 0; located && i < d.stops.size(); i++) {
            Stop s = d.stops.get(i), n = d.stops.get(nearest);
            // Only a strictly nearer stop replaces the current one, so on a tie the earlier stop
            // on the route keeps the flag.
            if (Geo.km(lat, lon, s.lat, s.lon) < Geo.km(lat, lon, n.lat, n.lon)) nearest = i;
        }
        double now = now();
        List<Object> stops = new ArrayList<>();
        for (int i = 0; i < d.stops.size(); i++) {
            Stop s = d.stops.get(i);
            // Each stop's row reuses etaRow for that stop's next arrival. A live eta becomes
            // "ETA;<min>;<busno>;<time>", the time being Geo.clock(now + min): eta "8" at now 600
            // gives Geo.clock(608). distance is ride km from the first stop, and travelTime the
            // stop's offset cut to whole minutes.
            Map<String, Object> e = etaRow(transit.next(d, i, now), now);
            String eta = (String) e.get("eta");
            // "ETA;minutes;source;time": the source is the bus the ETA is for, the time its arrival.
            stops.add(o("busStopId", s.id, "Name", s.name, "latitude", Geo.num(s.lat), "longitude", Geo.num(s.lon),
                    "distance", Geo.km2(data.rideKm(d, 0, i)), "travelTime", "" + (int) d.offsets[i],
                    "eta", eta.isEmpty() ? "" : "ETA;" + eta + ";" + e.get("busno") + ";" + Geo.clock(now + Integer.parseInt(eta)), "IsNearest", i == nearest ? "1" : "0",
                    "redBusFreq", e.get("redBusFreq"), "greenBusFreq", e.get("greenBusFreq"), "redBusSta", e.get("redBusSta"),
                    "greenbusSta", e.get("greenbusSta"), "typeOfBuses", e.get("typeOfBuses"), "AapliData", e.get("AapliData"),
                    "isTerminal", e.get("isTerminal"), "AapliBusSTA", e.get("AapliBusSTA")));
        }
        List<Object> vehicles = new ArrayList<>();
        // A bus is listed only if its direction is this exact Dir object, so buses running the
        // reverse direction are left out.
        for (Bus b : transit.running(now))
            if (b.dir == d) vehicles.add(o("vehicleNo", b.no, "currentLocation", b.location, "latitude", Geo.num(b.lat),
                    "longitude", Geo.num(b.lon), "occupancy", b.occupancy, "busType", d.route.busColour));
        return o("errorDescription", null, "origin", d.first().name, "destination", d.last().name, "routeId", d.id,
                "displayName", d.route.no, "allBusStopsWithETA", stops, "vehicleList", vehicles);
    }

    // ------------------------------------------------------------------ journeys

    /** Plans from the request's points; null with the reason in why[0] when nothing can be planned. */
    private List<Journey> plan(JsonObject p, double t0, String[] why) {
        // Checks run in a fixed order (origin point, destination point, a stop within walking
        // range of each), then transit.plan. The first failure's message goes into why[0], the
        // caller's one-slot out-parameter.
        double sLat = Geo.parse(str(p, "sLatitude")), sLon = Geo.parse(str(p, "sLongitude"));
        double dLat = Geo.parse(str(p, "dLatitude")), dLon = Geo.parse(str(p, "dLongitude"));
        if (Double.isNaN(sLat) || Double.isNaN(sLon)) { why[0] = "Please choose the origin from the list."; return null; }
        if (Double.isNaN(dLat) || Double.isNaN(dLon)) { why[0] = "Please choose the destination from the list."; return null; }
        double walk = data.settings.maxWalkKm;
        // A limit of 1 turns transit.near into a quick test of whether any stop lies within
        // maxWalkKm.
        if (transit.near(sLat, sLon, walk, 1).isEmpty()) { why[0] = "No bus stop within " + walk + " km of the origin."; return null; }
        if (transit.near(dLat, dLon, walk, 1).isEmpty()) { why[0] = "No bus stop within " + walk + " km of the destination."; return null; }
        List<Journey> js = transit.plan(sLat, sLon, dLat, dLon, t0);
        if (js.isEmpty()) { why[0] = "No bus route with at most one change connects these places."; return null; }
        return js;
    }

    /** Old planner (ReqStr getRouteWithETA). departTime "MM/dd/yyyy hh:mm a" or "" for now. */
    private Map<String, Object> tripPlan(JsonObject p) {
        double now = now(), t0 = now;
        String depart = str(p, "departTime").trim();
        if (!depart.isEmpty()) {
            try {
                LocalDateTime dt = LocalDateTime.parse(depart, new DateTimeFormatterBuilder().parseCaseInsensitive()
                        .appendPattern("MM/dd/yyyy hh:mm a").toFormatter(Locale.ENGLISH));
                // Minutes from today's midnight to the requested time, never earlier than now.
                // 18:30 today gives 1110, tomorrow at 08:00 gives 1920, and any past time becomes
                // now.
                t0 = Math.max(now, ChronoUnit.MINUTES.between(LocalDate.now(clock).atStartOfDay(), dt));
            } catch (RuntimeException e) {
                return o("errorDescription", "The departure time \"" + depart + "\" could not be read.");
            }
        }
        String[] why = new String[1];
        List<Journey> js = plan(p, t0, why);
        if (js == null) return o("errorDescription", why[0], "allRoutes", new ArrayList<>());
        List<Object> routes = new ArrayList<>();
        // Every leg entry repeats the whole journey's walk times. Its hopPoints holds only the
        // leg's boarding stop, and its sourceETA is computed as of now, even when departTime is
        // later.
        for (Journey j : js) {
            List<String> ids = new ArrayList<>();
            List<Object> legs = new ArrayList<>();
            for (Leg l : j.legs) {
                ids.add(l.dir().id);
                Stop f = l.from();
                legs.add(o("userToBSWalkTime", "" + j.walkIn, "bsToDestWalkTime", "" + j.walkOut,
                        "hopPoints", Collections.singletonList(o("hopName", f.name, "hopLatitude", Geo.num(f.lat), "hopLongitude", Geo.num(f.lon),
                                "viaRoute", l.dir().id, "displayName", l.dir().route.no, "hopSource", f.id, "hopDestination", l.toStop().id)),
                        "sourceETA", Collections.singletonList(o("errorDescription", null, "etaList", Collections.singletonList(etaRow(l.board, now))))));
            }
            // routeId joins the legs' direction ids with commas, such as "<first id>,<second id>"
            // for a change. The distance adds both walks to the ride. The duration runs from the
            // walk start to the journey's end.
            routes.add(o("routeId", String.join(",", ids), "sourceBusStopName", j.origin.name, "destinationBusStopName", j.dest.name,
                    "sourceLatitude", Geo.num(j.origin.lat), "sourceLongitude", Geo.num(j.origin.lon),
                    "destinationLatitude", Geo.num(j.dest.lat), "destinationLongitude", Geo.num(j.dest.lon),
                    "hopCount", "" + j.legs.size(), "travelTime", "" + j.minutes(),
                    "travelDistance", Geo.km2(j.walkInKm + transit.rideKm(j) + j.walkOutKm), "travelFare", "" + transit.fare(j),
                    "travelDuration", Geo.clock(j.start() - j.walkIn) + " - " + Geo.clock(j.end()), "serviceType", "BUS", "routeList", legs));
        }
        return o("errorDescription", null, "allRoutes", routes);
    }

    /** New planner (getroutewitheta): responseData of AllRoute objects. */
    private Map<String, Object> journeys(JsonObject p) {
        // The new planner always plans from now; it takes no departure time.
        double now = now();
        String[] why = new String[1];
        List<Journey> js = plan(p, now, why);
        if (js == null) return o("errorStatus", 1, "errorMessage", why[0], "allRoutes", new ArrayList<>());
        List<Object> all = new ArrayList<>();
        for (Journey j : js) {
            Leg first = j.legs.get(0);
            Bus bus = transit.bus(first.board, now);
            Map<String, Object> e = etaRow(first.board, now);
            String live = (String) e.get("eta");
            // Here eta is a number, 0 when there is no live ETA. The bus position and stop
            // coordinates are raw doubles, not the Geo.num text used by the old replies.
            Map<String, Object> eta = o("eta", live.isEmpty() ? 0 : Integer.parseInt(live), "journeyStartTime", Geo.clock(j.start()),
                    "busRegNo", bus.no, "location", bus.location, "locationLat", bus.lat, "locationLong", bus.lon,
                    "sStoppageId", first.from().id, "dStoppageId", first.toStop().id, "routeId", first.dir().id,
                    "occupancy", bus.occupancy, "passengers", "" + bus.passengers, "typeOfBuses", first.dir().route.typeOfBuses,
                    "isTerminal", first.board.stop == 0 ? 1 : 0);
            List<Object> legs = new ArrayList<>();
            for (Leg l : j.legs) legs.add(busRoute(l));
            Map<String, Object> r = o("sourceRouteId", first.dir().id, "sourceRouteDisplayName", first.dir().route.no,
                    "sourceStoppageId", j.origin.id, "sourceStoppageName", j.origin.name, "sourceStoppageLat", j.origin.lat, "sourceStoppageLong", j.origin.lon,
                    "destinationStoppageId", j.dest.id, "destinationStoppageName", j.dest.name, "destinationStoppageLat", j.dest.lat, "destinationStoppageLong", j.dest.lon,
                    "totalTravelDistance", round2(j.walkInKm + transit.rideKm(j) + j.walkOutKm), "sourceStoppageETA", eta,
                    "hopCount", j.legs.size(), "busRoutes", legs, "userToSourceWalkTime", j.walkIn, "userToDestWalkTime", j.walkOut,
                    "totalTravelTime", j.minutes(), "journeyEndTime", Geo.clock(j.end()), "totalTravelFare", transit.fare(j));
            // For a two-leg journey, the change stop is where the first leg alights.
            if (j.legs.size() == 2) {
                Stop x = first.toStop();
                r.put("singleHopCommonConnectedStoppages", o("hopSourceStoppageId", x.id, "hopSourceStoppageName", x.name,
                        "hopSourceStoppageLat", x.lat, "hopSourceStoppageLong", x.lon));
            }
            all.add(r);
        }
        return o("errorStatus", 0, "allRoutes", all);
    }

    private Map<String, Object> busRoute(Leg l) {
        Stop f = l.from(), t = l.toStop();
        // viaRouteName and viaRouteNameAlias both carry the direction id. travelTime is the ride
        // from boarding to alighting, rounded to whole minutes.
        return o("hopSourceStoppageId", f.id, "hopSourceStoppageName", f.name, "viaRouteId", l.dir().id, "viaRouteName", l.dir().id,
                "viaRouteDisplayName", l.dir().route.no, "viaRouteNameAlias", l.dir().id,
                "hopDestinationStoppageId", t.id, "hopDestinationStoppageName", t.name,
                "distance", round2(data.rideKm(l.dir(), l.board.stop, l.to)), "travelTime", "" + Math.round(l.alight() - l.board.time),
                "startFromHopTime", Geo.clock(l.board.time), "hopSourceStoppageLat", f.lat, "hopSourceStoppageLong", f.lon,
                "hopDestinationStoppageLat", t.lat, "hopDestinationStoppageLong", t.lon);
    }

    /** Old planner's path (ReqStr getRoutePoints): viaPoints[{vPts, routeName, hopSource, hopDestination}]. */
    private Map<String, Object> routePoints(JsonObject p) {
        Map<String, Object> path = tripPath(p);
        // Both path replies share tripPath; they differ only in which error keys they carry, so
        // each app screen finds its own.
        if (path == null) return o("errorDescription", "No bus route joins the given stops.", "errorStatus", 1);
        return o("errorDescription", null, "errorStatus", 0, "tripPlanedPath", path);
    }

    private Map<String, Object> plannerRoutePoints(JsonObject p) {
        Map<String, Object> path = tripPath(p);
        if (path == null) return o("errorStatus", 1, "errorMessage", "No bus route joins the given stops.");
        return o("errorStatus", 0, "tripPlanedPath", path);
    }

    /**
     * The path of a planned trip: per via point {routeName = direction id, hopSource, hopDestination}
     * the route's stops between the two (points every ~250 m), the stops list with the boarding
     * and change points flagged, and the walks at both ends. Via points of no known route (such as
     * the app's "RouteName" change marker) are skipped. Null when no via point names a route leg.
     */
    Map<String, Object> tripPath(JsonObject p) {
        List<Object[]> legs = new ArrayList<>(); // {Dir, from, to}
        JsonArray via = p.get("viaPoints") != null && p.get("viaPoints").isJsonArray() ? p.getAsJsonArray("viaPoints") : new JsonArray();
        for (JsonElement e : via) {
            if (!e.isJsonObject()) continue;
            JsonObject v = e.getAsJsonObject();
            // routeName may be a comma list; only its first id is used.
            Dir d = dir(str(v, "routeName").split(",")[0]);
            if (d == null) continue;
            int i = d.indexOf(str(v, "hopSource")), j = d.indexOf(str(v, "hopDestination"));
            // When the stops lie backwards on this direction, both are looked up again on the
            // reverse. For a hop from index 5 to index 2 on UP, the reverse direction puts them in
            // riding order.
            if (i > j) { d = d.reverse; i = d.indexOf(str(v, "hopSource")); j = d.indexOf(str(v, "hopDestination")); }
            // A leg is kept only when both stops are found and the destination comes strictly
            // after the source.
            if (i >= 0 && j > i) legs.add(new Object[]{d, i, j});
        }
        if (legs.isEmpty()) return null;
        List<Object> points = new ArrayList<>(), stops = new ArrayList<>();
        for (int n = 0; n < legs.size(); n++) {
            Dir d = (Dir) legs.get(n)[0];
            int from = (Integer) legs.get(n)[1], to = (Integer) legs.get(n)[2];
            List<String> slot = new ArrayList<>();
            for (int i = from; i < to; i++) {
                Stop a = d.stops.get(i), b = d.stops.get(i + 1);
                // Each stop-to-stop segment is cut into ceil(km / 0.25) equal steps in plain
                // lat/lon, at least one. A 0.6 km segment gives 3 points: at 0, 1/3 and 2/3 of the
                // way. The end of each segment comes from the next one.
                int parts = Math.max(1, (int) Math.ceil(Geo.km(a.lat, a.lon, b.lat, b.lon) / 0.25));
                for (int k = 0; k < parts; k++)
                    slot.add(Geo.num(a.lat + (b.lat - a.lat) * k / parts) + " " + Geo.num(a.lon + (b.lon - a.lon) * k / parts));
            }
            // Adds the leg's final stop, which the segment loop never reaches.
            slot.add(Geo.num(d.stops.get(to).lat) + " " + Geo.num(d.stops.get(to).lon));
            points.add(o("routeId", d.id, "routName", d.route.no, "routeType", "BUS", "routeSeqNumber", n + 1,
                    "displayName", d.route.no, "pathSlotPointsList", slot));
            boolean lastLeg = n == legs.size() - 1;
            // Every leg but the last leaves out its final stop, because the next leg starts there.
            // isChangePt marks each leg's first stop, including the very first boarding;
            // isRtChange marks only starts after the first leg.
            for (int i = from; i <= (lastLeg ? to : to - 1); i++) {
                Stop s = d.stops.get(i);
                // routeStopId is the direction id with the stop's 1-based position, as in "<id>_3"
                // for index 2.
                stops.add(o("routeId", d.id, "isRtChange", i == from && n > 0 ? "1" : "0", "routeName", d.id,
                        "routeStopId", d.id + "_" + (i + 1), "stoppageId", s.id, "stopName", s.name,
                        "stopLatitude", Geo.num(s.lat), "stopLongitude", Geo.num(s.lon), "stopLocality", s.area,
                        "displayName", d.route.no, "isChangePt", i == from ? "1" : "0", "stopId", s.id, "routeType", "BUS"));
            }
        }
        Stop first = ((Dir) legs.get(0)[0]).stops.get((Integer) legs.get(0)[1]);
        Object[] lastLeg = legs.get(legs.size() - 1);
        Stop last = ((Dir) lastLeg[0]).stops.get((Integer) lastLeg[2]);
        double uLat = Geo.parse(str(p, "userLat")), uLon = Geo.parse(str(p, "userLon"));
        double oLat = Geo.parse(str(p, "originLat")), oLon = Geo.parse(str(p, "originLon"));
        // A missing or 0,0 user position falls back to the request's origin point.
        if (Double.isNaN(uLat) || Double.isNaN(uLon) || (Math.abs(uLat) < 1e-6 && Math.abs(uLon) < 1e-6)) { uLat = oLat; uLon = oLon; }
        double dLat = Geo.parse(str(p, "destinationLat")), dLon = Geo.parse(str(p, "destinationLon"));
        List<Object> walkIn = new ArrayList<>(), walkOut = new ArrayList<>();
        // Each walk list gets its outer point only when known, so a walk can hold a single point:
        // just the boarding or alighting stop.
        if (!Double.isNaN(uLat) && !Double.isNaN(uLon)) walkIn.add(Geo.num(uLat) + " " + Geo.num(uLon));
        walkIn.add(Geo.num(first.lat) + " " + Geo.num(first.lon));
        walkOut.add(Geo.num(last.lat) + " " + Geo.num(last.lon));
        if (!Double.isNaN(dLat) && !Double.isNaN(dLon)) walkOut.add(Geo.num(dLat) + " " + Geo.num(dLon));
        // "1" when there is no user point at all, or the boarding stop is within maxWalkKm of it.
        boolean walkable = Double.isNaN(uLat) || Geo.km(uLat, uLon, first.lat, first.lon) <= data.settings.maxWalkKm;
        return o("routePointsList", points, "userToSourcePts", walkIn, "busToDestPts", walkOut, "tripBusStopsList", stops,
                "status", "OK", "errorMessage", "", "isValidWalkinDist", walkable ? "1" : "0");
    }

    private Map<String, Object> busNo(JsonObject p) {
        Dir d = dir(str(p, "routeName"));
        // An unknown route and a stop not on the route both give the same error.
        int i = d == null ? -1 : d.indexOf(str(p, "stoppageId"));
        if (i < 0) return o("errorStatus", 1, "errorMessage", "The route does not stop at this bus stop.");
        double now = now();
        Arrival a = transit.next(d, i, now);
        // Unlike etaRow, this eta has a floor of 0, not 1. An arrival 0.3 min away gives "1", and
        // one at exactly now gives "0".
        return o("errorStatus", 0, "busNo", transit.busNo(d, a.trip), "eta", "" + Math.max(0, (int) Math.ceil(a.time - now - 1e-9)),
                "sStoppageId", d.stops.get(i).id);
    }

    private Map<String, Object> plannerAddress(JsonObject p) {
        double lat = Geo.parse(str(p, "latitude")), lon = Geo.parse(str(p, "longitude"));
        String place = placeName(lat, lon);
        if (place == null) return o("errorStatus", 1, "errorMessage", "No address found for this place.", "address", new ArrayList<>());
        // placeName has just found a stop with this same near call, so get(0) has an element. The
        // area is taken from it for the locality.
        Stop n = transit.near(lat, lon, data.settings.serviceAreaKm, 1).get(0);
        return o("errorStatus", 0, "address", Collections.singletonList(o("formattedAddress", place, "locality", n.area,
                "latitude", lat, "longitude", lon)));
    }

    // ------------------------------------------------------------------ metro

    private Map<String, Object> metroSuggestions(JsonObject p) {
        String text = str(p, "text").trim().toLowerCase(Locale.ROOT);
        List<Station> hits = new ArrayList<>();
        // Stations have no cap of ten; every match is listed, ranked the same way as bus stop
        // suggestions.
        for (Station s : data.stations.values()) if (!text.isEmpty() && rank(s.name, text) < 3) hits.add(s);
        if (hits.isEmpty()) return o("status", "No metro station matches \"" + str(p, "text").trim() + "\".", "predictions", new ArrayList<>());
        hits.sort(Comparator.comparingInt((Station s) -> rank(s.name, text)).thenComparing(s -> s.name));
        List<Object> l = new ArrayList<>();
        for (Station s : hits) l.add(o("description", s.name, "stationId", s.id));
        return o("status", null, "predictions", l);
    }

    private Map<String, Object> nearestMetro(JsonObject p) {
        double lat = Geo.parse(str(p, "latitude")), lon = Geo.parse(str(p, "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) return o("errorDescription", "Your location is not available.");
        List<Station> near = new ArrayList<>();
        for (Station s : data.stations.values()) if (Geo.km(lat, lon, s.lat, s.lon) <= data.metro.maxKm) near.add(s);
        near.sort(Comparator.comparingDouble(s -> Geo.km(lat, lon, s.lat, s.lon)));
        // On no match the empty station list itself is sent as allMetroStops.
        if (near.isEmpty()) return o("errorDescription", "No metro station within " + data.metro.maxKm + " km of this place.", "allMetroStops", near);
        List<Object> rows = new ArrayList<>();
        for (Station s : near.subList(0, Math.min(near.size(), data.metro.nearestCount))) {
            List<Object> lines = new ArrayList<>();
            for (Line line : data.metro.lines) {
                // Each line through the station adds up to two rows. One is toward the line's last
                // station, unless the station already is it. The other is toward the first, unless
                // it already is that.
                int i = line.stations.indexOf(s.id), n = line.stations.size();
                if (i < 0) continue;
                String a = data.stations.get(line.stations.get(0)).name, b = data.stations.get(line.stations.get(n - 1)).name;
                // Train times at this station are the terminus times shifted by stations travelled
                // × minutesPerStation. With 10 stations, index 3 and 2 min per station, the up
                // times move 6 min and the down times 12.
                if (i < n - 1) lines.add(o("metroColorCode", line.color, "fontColorCode", line.fontColor, "lineName", line.name,
                        "lineOrigin", a, "lineDestination", b, "firstMetro", Geo.clock(Geo.minutes(line.firstTrainUp) + i * line.minutesPerStation),
                        "lastMetro", Geo.clock(Geo.minutes(line.lastTrainUp) + i * line.minutesPerStation)));
                if (i > 0) lines.add(o("metroColorCode", line.color, "fontColorCode", line.fontColor, "lineName", line.name,
                        "lineOrigin", b, "lineDestination", a, "firstMetro", Geo.clock(Geo.minutes(line.firstTrainDown) + (n - 1 - i) * line.minutesPerStation),
                        "lastMetro", Geo.clock(Geo.minutes(line.lastTrainDown) + (n - 1 - i) * line.minutesPerStation)));
            }
            double km = Geo.km(lat, lon, s.lat, s.lon);
            rows.add(o("ID", s.id, "Name", s.name, "latitude", Geo.num(s.lat), "longitude", Geo.num(s.lon), "distance", Geo.km2(km),
                    "travelTime", "" + data.walkMinutes(km), "metroLineList", lines));
        }
        return o("errorDescription", null, "allMetroStops", rows);
    }

    /** Station to station on one line, or with one change at a station both lines share; fewest stations. */
    private Map<String, Object> metroTrip(JsonObject p) {
        Station from = data.stations.get(str(p, "origin").trim()), to = data.stations.get(str(p, "destination").trim());
        if (from == null || to == null) return o("errorMessage", "Please choose the origin and destination stations from the list.");
        if (from == to) return o("errorMessage", "The origin and destination are the same station.");
        List<Object[]> best = null; // hops {Line, fromIndex, toIndex}
        for (Line a : data.metro.lines) {
            int i = a.stations.indexOf(from.id);
            if (i < 0) continue;
            int j = a.stations.indexOf(to.id);
            // j may come before i; the hop then runs backwards along the line.
            if (j >= 0) best = shorter(best, Collections.singletonList(new Object[]{a, i, j}));
            for (Line b : data.metro.lines) {
                int q = b.stations.indexOf(to.id);
                if (b == a || q < 0) continue;
                // Each station shared by both lines is a possible change. The origin and
                // destination themselves are skipped, so no hop has zero length.
                for (String c : a.stations)
                    if (b.stations.contains(c) && !c.equals(from.id) && !c.equals(to.id)) {
                        List<Object[]> two = new ArrayList<>();
                        two.add(new Object[]{a, i, a.stations.indexOf(c)});
                        two.add(new Object[]{b, b.stations.indexOf(c), q});
                        best = shorter(best, two);
                    }
            }
        }
        if (best == null) return o("errorMessage", "No metro connection between " + from.name + " and " + to.name + ".");
        int count = stationsTravelled(best);
        // The fare is the first band, in list order, whose upToStations covers the count; with no
        // such band, the last one. Bands 2, 5, 12 give the 5-band for 4 stations and the last band
        // for 20.
        Data.Fare fare = data.metro.fares.get(data.metro.fares.size() - 1);
        for (Data.Fare f : data.metro.fares) if (count <= f.upToStations) { fare = f; break; }
        // Minutes start with changeMin for each change; each hop then adds its stations ×
        // minutesPerStation.
        double km = 0, minutes = (best.size() - 1) * data.metro.changeMin;
        List<Object> trips = new ArrayList<>(), all = new ArrayList<>();
        for (Object[] hop : best) {
            Line line = (Line) hop[0];
            int i = (Integer) hop[1], j = (Integer) hop[2], step = j > i ? 1 : -1;
            List<Object> via = new ArrayList<>();
            for (int k = i; ; k += step) {
                Station s = data.stations.get(line.stations.get(k));
                via.add(o("viaStations", s.name));
                // The change station ends one hop and starts the next, so it is added to the
                // overall list only once.
                if (all.isEmpty() || !all.get(all.size() - 1).equals(s.name)) all.add(s.name);
                // Distance is the sum of straight-line kilometres between consecutive stations.
                if (k != i) {
                    Station prev = data.stations.get(line.stations.get(k - step));
                    km += Geo.km(prev.lat, prev.lon, s.lat, s.lon);
                }
                if (k == j) break;
            }
            minutes += Math.abs(j - i) * line.minutesPerStation;
            Station o1 = data.stations.get(line.stations.get(i)), o2 = data.stations.get(line.stations.get(j));
            trips.add(o("metroLine", line.name, "hopOrigin", o1.name, "hopDestination", o2.name, "metroColorCode", line.color,
                    "fontColorCode", line.fontColor, "originStop", o1.name, "destStop", o2.name, "viaStoppages", via));
        }
        // Locale.US keeps '.' as the decimal point in tripDistance.
        return o("errorMessage", null, "origin", from.name, "tripDistance", String.format(Locale.US, "%.1f", km),
                "tokenFare", fmt(fare.token), "cardFare", fmt(fare.card), "offPeakFare", fmt(fare.offPeak),
                "travelTime", "" + Math.round(minutes), "stationCount", "" + count, "viaStoppages", all,
                "disclaimer", data.metro.disclaimer, "Trips", trips);
    }

    private static int stationsTravelled(List<Object[]> hops) {
        int n = 0;
        // The sum of stations travelled per hop: hops 2→7 and 4→1 give 5 + 3 = 8.
        for (Object[] h : hops) n += Math.abs((Integer) h[2] - (Integer) h[1]);
        return n;
    }

    private static List<Object[]> shorter(List<Object[]> a, List<Object[]> b) {
        if (a == null) return b;
        int na = stationsTravelled(a), nb = stationsTravelled(b);
        // Fewer stations wins, then fewer hops. On a full tie the earlier candidate stays.
        return nb < na || (nb == na && b.size() < a.size()) ? b : a;
    }

    // ------------------------------------------------------------------ home: weather, places

    private Map<String, Object> weather(JsonObject p) {
        double lat = Geo.parse(str(p, "UserLat")), lon = Geo.parse(str(p, "UserLon"));
        // A request without a usable position falls back to a fixed default point.
        if (Double.isNaN(lat) || Double.isNaN(lon)) { lat = 21.152667; lon = 79.088683; }
        Data.Weather w = data.home.weather.get(0);
        for (Data.Weather x : data.home.weather)
            if (Geo.km(lat, lon, x.lat, x.lon) < Geo.km(lat, lon, w.lat, w.lon)) w = x;
        LocalDateTime t = LocalDateTime.now(clock);
        double hour = t.getHour() + t.getMinute() / 60.0;
        // A daily cosine with its peak at 15:00 and its low at 03:00. With min 20 and max 34,
        // 15:00 gives 34, 03:00 gives 20, and 09:00 gives 27.
        double temp = (w.minTemp + w.maxTemp) / 2 + (w.maxTemp - w.minTemp) / 2 * Math.cos(2 * Math.PI * (hour - 15) / 24);
        // Two bell curves peaking at 09:00 and 19:00 scale the AQI by 0.85 to 1.20. A base of 100
        // gives 120 at 09:00 and about 85 at 14:00.
        double rush = Math.max(Math.exp(-Math.pow(hour - 9, 2) / 4), Math.exp(-Math.pow(hour - 19, 2) / 4));
        int aqi = (int) Math.round(w.aqi * (0.85 + 0.35 * rush));
        // The icon suffix is "d" from 06:00 up to 18:00, and "n" otherwise.
        String icon = w.condition + (hour >= 6 && hour < 18 ? "d" : "n");
        List<Data.Ticker> active = new ArrayList<>();
        for (Data.Ticker k : data.home.tickers) if ("1".equals(k.active)) active.add(k);
        // Active tickers rotate by day of the year. When none is active, the first ticker is used
        // whatever its flag.
        Data.Ticker k = active.isEmpty() ? data.home.tickers.get(0) : active.get(t.getDayOfYear() % active.size());
        // "%04.1f" pads to four characters: 5.3 becomes "05.3" and 27.0 stays "27.0".
        return o("status", "OK", "area", w.area, "temperature", String.format(Locale.US, "%04.1f", temp), "icon", icon, "aqi", "" + aqi,
                "ticker", o("Text", k.text, "IsActive", k.active, "HtmlUrl", publicBase + "/ticker/" + k.id + ".html"));
    }

    private Map<String, Object> places() {
        List<Object> l = new ArrayList<>();
        // Each place's page and image links are built from publicBase and the place id.
        for (Place pl : data.home.places)
            l.add(o("Name", pl.name, "Id", pl.id, "Htmlurl", publicBase + "/places/" + pl.id + ".html",
                    "Imageurl", publicBase + "/places/" + pl.id + ".png", "Lat", Geo.num(pl.lat), "Lng", Geo.num(pl.lng)));
        return o("Status", "OK", "Version", data.home.placesVersion, "Location", l);
    }

    /** A place's page, built from its record and the nearest stop and station; null if unknown. */
    String placePage(String id) {
        for (Place pl : data.home.places) {
            if (!pl.id.equals(id)) continue;
            // The huge radius makes this the nearest stop anywhere. The routes listed are those
            // with an -UP direction through it, so each route is named once.
            Stop s = transit.near(pl.lat, pl.lng, 1e9, 1).get(0);
            StringBuilder routes = new StringBuilder();
            for (Dir d : data.dirs.values())
                if (d.id.endsWith("-UP") && d.indexOf(s.id) >= 0) routes.append(routes.length() == 0 ? "" : ", ").append(d.route.no);
            Station m = null;
            for (Station st : data.stations.values())
                if (m == null || Geo.km(pl.lat, pl.lng, st.lat, st.lon) < Geo.km(pl.lat, pl.lng, m.lat, m.lon)) m = st;
            // Record text is passed through esc; the body then goes into page() unescaped.
            return page(pl.name, "<img src=\"" + pl.id + ".png\" alt=\"\" style=\"width:100%\">"
                    + "<p>" + esc(pl.description) + "</p><p><b>Open:</b> " + esc(pl.timings) + "</p>"
                    + "<p><b>Nearest bus stop:</b> " + esc(s.name) + " (" + Geo.km2(Geo.km(pl.lat, pl.lng, s.lat, s.lon)) + " km; routes " + esc(routes.toString()) + ")</p>"
                    + "<p><b>Nearest metro station:</b> " + esc(m.name) + " (" + Geo.km2(Geo.km(pl.lat, pl.lng, m.lat, m.lon)) + " km)</p>");
        }
        return null;
    }

    String tickerPage(String id) {
        // Null for an unknown id.
        for (Data.Ticker k : data.home.tickers) if (k.id.equals(id)) return page(k.title, "<p>" + esc(k.body) + "</p>");
        return null;
    }

    Place place(String id) {
        for (Place pl : data.home.places) if (pl.id.equals(id)) return pl;
        return null;
    }

    private static String page(String title, String body) {
        // Only the title is escaped here; callers escape their own parts of the body.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family: sans-serif; padding: 12px;\"><h2>" + esc(title) + "</h2>"
                + body + "</body></html>";
    }

    // ------------------------------------------------------------------ helpers

    double now() {
        // Minutes since local midnight, with seconds as a fraction: 09:30:30 gives 570.5.
        // toSecondOfDay drops anything finer.
        LocalDateTime t = LocalDateTime.now(clock);
        return t.toLocalTime().toSecondOfDay() / 60.0;
    }

    /** The error shape that covers every kind: the app reads one of these keys. */
    static Map<String, Object> error(String message) {
        // Covers the error keys the different reply kinds read, so one map serves every channel.
        return o("errorDescription", message, "errorMessage", message, "errorStatus", 1, "status", "fail", "Status", "fail", "message", message);
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes key, value pairs in turn. A repeated key keeps its first position but takes the
        // last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A member as text: strings as they are, numbers as written, absent or null as "". */
    static String str(JsonObject o, String key) {
        // The number 42 gives "42". An object or array gives its JSON text. A null object, a
        // missing key or a JSON null gives "".
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static double round2(double v) {
        // 3.14159 becomes 3.14.
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        // Whole numbers print without decimals and others with one: 10.0 gives "10" and 12.5 gives
        // "12.5".
        return v == Math.rint(v) ? "" + (long) v : String.format(Locale.US, "%.1f", v);
    }

    static String esc(String s) {
        // "&" is replaced first, so the entities added by the later replacements are not escaped
        // again. Single quotes are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
