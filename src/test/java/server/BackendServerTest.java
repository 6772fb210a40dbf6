/*
 * Each test starts a fresh BackendServer, pins its clock to a time of day today, then checks the
 * JSON it answers. Most requests go over HTTP as the encrypted ReqStr form post built by call. The
 * journey test calls server.api().planner directly and so skips the cipher. The checks cover
 * nearest-stop ordering, ETA arithmetic as the pinned clock moves, a one-change journey with its
 * timing and the metro fare by stations travelled.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the app's screens rest on, through the backend stand-in's own request handling (pinned clock). */
public class BackendServerTest {
    /**
     * A new server per test, so a clock pinned in one test never carries into the next.
     */
    private BackendServer server;

    @Before
    public void start() {
        // Port 0 is passed and call reads the real port back from server.port(), so no test
        // hard-codes a port.
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        // JUnit runs this after a failing test too, so the next @Before never meets a server still
        // running.
        server.stop();
    }

    private void at(String hhmmss) {
        ZoneId zone = ZoneId.systemDefault();
        // Builds today's date at the given wall time in the system zone, so at("09:05:30") fixes
        // the server at 09:05:30 local today, whatever the real time.
        server.setClock(Clock.fixed(LocalDate.now(zone).atTime(LocalTime.parse(hhmmss)).atZone(zone).toInstant(), zone));
    }

    /** A ReqStr request over HTTP, encrypted and URL-encoded as the app sends it; the decrypted reply. */
    private JsonObject call(String method, String params) throws Exception {
        // Wraps params in the Parameter array: call("X", "{…}") sends
        // {"Parameter":[{…}],"MethodName":"X"} before encryption.
        String plain = "{\"Parameter\":[" + params + "],\"MethodName\":\"" + method + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/NextBusService/GetRequestString").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Encryption comes first and URL-encoding second, so the server's form decoding gives
            // back the cipher text unchanged.
            out.write(("ReqStr=" + URLEncoder.encode(Cipher.encrypt(plain), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so checking the code first gives a plainer
        // failure.
        assertEquals(200, c.getResponseCode());
        // The \A delimiter makes next() return the whole body as one token; an empty body would
        // throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(Cipher.decrypt(s.next())).getAsJsonObject();
        }
    }

    /**
     * A linear search returning the first row with that routeId; a missing route fails the test
     * and prints the whole array.
     */
    private JsonObject row(JsonArray rows, String routeId) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getAsJsonObject().get("routeId").getAsString().equals(routeId)) return rows.get(i).getAsJsonObject();
        throw new AssertionError("no row for " + routeId + " in " + rows);
    }

    @Test
    public void nearestStopsComeNearestFirst() throws Exception {
        at("09:00:30");
        // Coordinates go as numbers and busStopId is empty, so the stop whose arrivals are
        // returned must come from position alone.
        JsonObject r = call("nearestBusStopwithETA", "{\"deviceId\":\"t\",\"latitude\":21.152667,\"longitude\":79.088683,\"busStopId\":\"\"}");
        JsonArray stops = r.getAsJsonArray("allNearestBusStops");
        assertEquals("Central Bus Terminus", stops.get(0).getAsJsonObject().get("Name").getAsString());
        // Compares each neighbouring pair, so an empty or one-stop list passes the ordering check.
        for (int i = 1; i < stops.size(); i++)
            assertTrue(stops.get(i - 1).getAsJsonObject().get("distance").getAsDouble() <= stops.get(i).getAsJsonObject().get("distance").getAsDouble());
        // the arrivals listed are those of the nearest stop; route 110 starts there
        assertEquals("1", row(r.getAsJsonArray("etaListNearestBS"), "110-UP").get("isTerminal").getAsString());
    }

    @Test
    public void etaFollowsTheTimetableAndTheClock() throws Exception {
        // Here coordinates go as strings and a busStopId is named, unlike the nearest-stops test.
        String clockTower = "{\"deviceId\":\"t\",\"latitude\":\"21.1498\",\"longitude\":\"79.0921\",\"busStopId\":\"S02\"}";
        String terminus = "{\"deviceId\":\"t\",\"latitude\":\"21.1540\",\"longitude\":\"79.0880\",\"busStopId\":\"S01\"}";
        at("09:00:30"); // route 110 leaves its first stop every 12 minutes from 06:00: the 09:00 bus has just left
        int justAfter = row(call("nearestBusStopwithETA", clockTower).getAsJsonArray("etaListNearestBS"), "110-UP").get("eta").getAsInt();
        // At the first stop the shown time is the next departure, 12 minutes after the 09:00 one.
        assertEquals("09:12 AM", row(call("nearestBusStopwithETA", terminus).getAsJsonArray("etaListNearestBS"), "110-UP").get("AapliBusSTA").getAsString());
        at("09:05:30"); // five minutes later the next bus, 12 minutes behind, is the one to wait for
        int later = row(call("nearestBusStopwithETA", clockTower).getAsJsonArray("etaListNearestBS"), "110-UP").get("eta").getAsInt();
        assertTrue(justAfter > 0 && justAfter < 12);
        // If the 09:00 bus is 3 minutes from Clock Tower at 09:00:30, it has passed by 09:05:30,
        // and the 09:12 bus is 3 + 12 − 5 = 10 minutes away; the equality needs that first bus to
        // have passed within the five minutes.
        assertEquals(justAfter + 12 - 5, later);
        at("23:30:00"); // after the last trip: no live ETA, and the frequency route gives tomorrow's first time
        JsonArray night = call("nearestBusStopwithETA", clockTower).getAsJsonArray("etaListNearestBS");
        // The missing ETA is an empty string, not zero or null.
        assertEquals("", row(night, "110-UP").get("eta").getAsString());
        assertEquals("STA", row(night, "307-UP").get("AapliData").getAsString());
        // Only the hour is checked, so any first time in the 06 hour passes.
        assertTrue(row(night, "307-UP").get("dtcBusSta").getAsString().startsWith("06:"));
    }

    @Test
    public void journeyWithOneChangeAtASharedStop() {
        at("10:00:00");
        JsonObject body = JsonParser.parseString("{\"source\":\"Lake Gate\",\"sLatitude\":\"21.1391\",\"sLongitude\":\"79.1015\","
                + "\"destination\":\"Zoo Garden\",\"dLatitude\":\"21.1712\",\"dLongitude\":\"79.0690\",\"departTime\":\"05\"}").getAsJsonObject();
        // Going straight to the planner skips HTTP and the cipher; the result is serialized with
        // Api.GSON and parsed again so it reads like the HTTP replies.
        JsonObject data = JsonParser.parseString(Api.GSON.toJson(server.api().planner("getroutewitheta", body)))
                .getAsJsonObject().getAsJsonObject("responseData");
        assertEquals(0, data.get("errorStatus").getAsInt());
        JsonObject first = data.getAsJsonArray("allRoutes").get(0).getAsJsonObject();
        assertEquals(2, first.get("hopCount").getAsInt()); // no route serves both ends
        JsonArray legs = first.getAsJsonArray("busRoutes");
        JsonObject a = legs.get(0).getAsJsonObject(), b = legs.get(1).getAsJsonObject();
        assertEquals("110-DN", a.get("viaRouteName").getAsString());
        assertEquals("204-UP", b.get("viaRouteName").getAsString());
        // The change point: the first leg ends at the very stop id where the second begins.
        assertEquals(a.get("hopDestinationStoppageId").getAsString(), b.get("hopSourceStoppageId").getAsString());
        // Times read as "hh:mm a", for example "10:05 AM"; Locale.ENGLISH lets AM/PM parse
        // whatever the default locale is.
        LocalTime boardA = LocalTime.parse(a.get("startFromHopTime").getAsString(), java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.ENGLISH));
        LocalTime boardB = LocalTime.parse(b.get("startFromHopTime").getAsString(), java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.ENGLISH));
        // The second leg boards no earlier than the first boarding plus its travel time: boarding
        // at 10:05 with travelTime 20 means 10:25 or later.
        assertTrue(!boardB.isBefore(boardA.plusMinutes(a.get("travelTime").getAsInt())));
        // a direct route is offered first when there is one
        body.addProperty("dLatitude", "21.1322");
        body.addProperty("dLongitude", "79.1043");
        JsonObject direct = JsonParser.parseString(Api.GSON.toJson(server.api().planner("getroutewitheta", body)))
                .getAsJsonObject().getAsJsonObject("responseData").getAsJsonArray("allRoutes").get(0).getAsJsonObject();
        assertEquals(1, direct.get("hopCount").getAsInt());
        assertEquals("110-UP", direct.get("sourceRouteId").getAsString());
    }

    @Test
    public void metroFareGoesByStationsTravelled() throws Exception {
        // No at() call here, so the fare and trips are checked without a pinned time.
        JsonObject r = call("MetroTripPlanner", "{\"deviceId\":\"t\",\"origin\":\"M01\",\"destination\":\"M11\"}");
        assertTrue(r.get("errorMessage").isJsonNull());
        assertEquals("20", r.get("tokenFare").getAsString()); // 3 + 2 stations: the 3-5 slab
        assertEquals("5", r.get("stationCount").getAsString());
        JsonArray trips = r.getAsJsonArray("Trips");
        // Two trips, split at the interchange that the first trip ends at.
        assertEquals(2, trips.size());
        assertEquals("City Centre Interchange", trips.get(0).getAsJsonObject().get("destStop").getAsString());
        assertEquals("Old Market Metro", trips.get(1).getAsJsonObject().getAsJsonArray("viaStoppages").get(1).getAsJsonObject().get("viaStations").getAsString());
        // The opposite direction is priced too, at the 10 fare.
        assertEquals("10", call("MetroTripPlanner", "{\"deviceId\":\"t\",\"origin\":\"M02\",\"destination\":\"M01\"}").get("tokenFare").getAsString());
        // The same station as origin and destination gives a non-empty errorMessage instead of a
        // fare.
        assertTrue(call("MetroTripPlanner", "{\"deviceId\":\"t\",\"origin\":\"M02\",\"destination\":\"M02\"}").get("errorMessage").getAsString().length() > 0);
    }
}
