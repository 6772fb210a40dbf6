// Stand-in for the app's backend (used by the tests and the README's run): the data set, loaded
// from the JSON files in src/main/resources/server/ on the class path, plus the derived route
// directions (stop offsets and trip departures) the timetable works from.
package server;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    static final class Stop { String id, name, area; double lat, lon; }
    static final class Route {
        String no, typeOfBuses, busColour, firstTrip, lastTrip, fleetPrefix;
        List<String> stops;
        int frequencyMin, fleetStart, capacity;
    }
    static final class Station { String id, name; double lat, lon; }
    static final class Line {
        String name, color, fontColor, firstTrainUp, lastTrainUp, firstTrainDown, lastTrainDown;
        double minutesPerStation;
        List<String> stations;
    }
    static final class Fare { int upToStations; double token, card, offPeak; }
    static final class Weather { String area, condition; double lat, lon, minTemp, maxTemp; int aqi; }
    static final class Ticker { String id, active, title, text, body; }
    static final class Place { String id, name, colour, timings, description; double lat, lng; }
    static final class BusFare { double baseFare, baseKm, perKm; }
    static final class Option { String optionType, fbOptions; }
    static final class Settings {
        int minVersionCode, maxStops, maxBuses, maxJourneys, otpDigits, otpValidMin;
        String updateMessage;
        List<String> blockedDevices;
        double walkKmh, walkFactor, busKmh, roadFactor, dwellMin, transferMin, maxWalkKm, nearbyKm,
                serviceAreaKm, liveEtaHorizonMin, maxTransferWaitMin;
        BusFare busFare;
        List<Option> feedbackOptions;
    }
    private static final class StopsFile { List<Stop> stops; }
    private static final class RoutesFile { List<Route> routes; }
    static final class Metro {
        List<Station> stations;
        List<Line> lines;
        List<Fare> fares;
        double changeMin, maxKm;
        int nearestCount;
        String disclaimer;
    }
    static final class Home {
        List<Weather> weather;
        List<Ticker> tickers;
        List<Place> places;
        String placesVersion;
    }

    /** One direction of a route: its stops in travel order, minutes from the first stop, trip departures. */
    static final class Dir {
        String id;          // "<no>-UP" or "<no>-DN": the route id the app sends back
        Route route;
        List<Stop> stops = new ArrayList<>();
        double[] offsets;   // minutes from the first stop to each stop
        int[] departures;   // minutes after midnight at which trips leave the first stop
        Dir reverse;

        int indexOf(String stopId) {
            for (int i = 0; i < stops.size(); i++) if (stops.get(i).id.equals(stopId)) return i;
            return -1;
        }
        Stop first() { return stops.get(0); }
        Stop last() { return stops.get(stops.size() - 1); }
        double runMinutes() { return offsets[offsets.length - 1]; }
    }

    final Settings settings;
    final Metro metro;
    final Home home;
    final Map<String, Stop> stops = new LinkedHashMap<>();
    final Map<String, Dir> dirs = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    final String termsHtml;

    private Data() {
        Gson gson = new Gson();
        settings = gson.fromJson(text("settings.json"), Settings.class);
        metro = gson.fromJson(text("metro.json"), Metro.class);
        home = gson.fromJson(text("home.json"), Home.class);
        for (Stop s : gson.fromJson(text("stops.json"), StopsFile.class).stops) stops.put(s.id, s);
        for (Station s : metro.stations) stations.put(s.id, s);
        for (Route r : gson.fromJson(text("routes.json"), RoutesFile.class).routes) {
            Dir up = direction(r, r.no + "-UP", r.stops);
            List<String> back = new ArrayList<>(r.stops);
            java.util.Collections.reverse(back);
            Dir dn = direction(r, r.no + "-DN", back);
            up.reverse = dn;
            dn.reverse = up;
            dirs.put(up.id, up);
            dirs.put(dn.id, dn);
        }
        termsHtml = text("TermCondition.html");
    }

    static Data load() {
        return new Data();
    }

    private Dir direction(Route r, String id, List<String> stopIds) {
        Dir d = new Dir();
        d.id = id;
        d.route = r;
        for (String sid : stopIds) {
            Stop s = stops.get(sid);
            if (s == null) throw new IllegalStateException("route " + r.no + " names unknown stop " + sid);
            d.stops.add(s);
        }
        d.offsets = new double[d.stops.size()];
        for (int i = 1; i < d.stops.size(); i++) {
            Stop a = d.stops.get(i - 1), b = d.stops.get(i);
            double km = Geo.km(a.lat, a.lon, b.lat, b.lon) * settings.roadFactor;
            // whole minutes, so that every scheduled time is a clock minute
            d.offsets[i] = Math.max(d.offsets[i - 1] + 1, Math.round(d.offsets[i - 1] + km / settings.busKmh * 60 + settings.dwellMin));
        }
        int first = Geo.minutes(r.firstTrip), last = Geo.minutes(r.lastTrip);
        d.departures = new int[(last - first) / r.frequencyMin + 1];
        for (int k = 0; k < d.departures.length; k++) d.departures[k] = first + k * r.frequencyMin;
        return d;
    }

    /** Bus km along a direction between two stop indexes (road distance). */
    double rideKm(Dir d, int from, int to) {
        double km = 0;
        for (int i = from + 1; i <= to; i++) {
            Stop a = d.stops.get(i - 1), b = d.stops.get(i);
            km += Geo.km(a.lat, a.lon, b.lat, b.lon) * settings.roadFactor;
        }
        return km;
    }

    int walkMinutes(double km) {
        return (int) Math.ceil(km * settings.walkFactor / settings.walkKmh * 60 - 1e-9);
    }

    int busFare(double km) {
        BusFare f = settings.busFare;
        return (int) Math.round(f.baseFare + Math.ceil(Math.max(0, km - f.baseKm) - 1e-9) * f.perKm);
    }

    boolean isTerminal(Stop s) {
        for (Dir d : dirs.values()) if (d.first() == s) return true;
        return false;
    }

    static String text(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("data file missing from the class path: server/" + name);
            StringBuilder sb = new StringBuilder();
            InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            char[] buf = new char[8192];
            for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
