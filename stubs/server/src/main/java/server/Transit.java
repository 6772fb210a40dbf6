// Stand-in for the app's backend (used by the tests and the README's run): the timetable rules.
// Times are minutes after today's midnight (doubles; may pass 1440 for tomorrow). Trips repeat daily.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.Data.Dir;
import server.Data.Stop;

final class Transit {
    /** A trip of a direction reaching stop index `stop` at `time`; `start` = when it left the first stop. */
    static final class Arrival {
        final Dir dir;
        final int stop, trip;
        final double start, time;

        Arrival(Dir dir, int stop, int trip, double start) {
            this.dir = dir;
            this.stop = stop;
            this.trip = trip;
            this.start = start;
            this.time = start + dir.offsets[stop];
        }
    }

    /** Where a trip's bus is at a given time. */
    static final class Bus {
        Dir dir;
        String no, location, occupancy;
        double lat, lon;
        int passengers;
        boolean running;
    }

    static final class Leg {
        final Arrival board;
        final int to;
        Leg(Arrival board, int to) { this.board = board; this.to = to; }
        Dir dir() { return board.dir; }
        Stop from() { return board.dir.stops.get(board.stop); }
        Stop toStop() { return board.dir.stops.get(to); }
        double alight() { return board.start + board.dir.offsets[to]; }
    }

    static final class Journey {
        Stop origin, dest;
        double walkInKm, walkOutKm;
        int walkIn, walkOut;
        final List<Leg> legs = new ArrayList<>();
        double start() { return legs.get(0).board.time; }
        double end() { return legs.get(legs.size() - 1).alight() + walkOut; }
        /** From leaving the start point to reaching the destination point, in minutes. */
        int minutes() { return (int) Math.round(end() - (start() - walkIn)); }
    }

    final Data data;

    Transit(Data data) {
        this.data = data;
    }

    /** The first trip of `d` that reaches stop index i at or after time t (today, tomorrow, ...). */
    Arrival next(Dir d, int i, double t) {
        int day = (int) Math.floor(t / 1440);
        for (int dd = day - 1; dd <= day + 2; dd++)
            for (int k = 0; k < d.departures.length; k++) {
                Arrival a = new Arrival(d, i, k, dd * 1440.0 + d.departures[k]);
                if (a.time >= t - 1e-9) return a;
            }
        return null;
    }

    String busNo(Dir d, int trip) {
        // A bus returns to the same terminal after a round trip, so trips that run at the same
        // time always get different numbers.
        int cycle = (int) Math.ceil(d.runMinutes() / d.route.frequencyMin) + 1;
        int dirBit = d.id.endsWith("-DN") ? 1 : 0;
        return d.route.fleetPrefix + " " + (d.route.fleetStart + 2 * (trip % cycle) + dirBit);
    }

    /** The bus of the trip of `a` at time `now`: position from the timetable, load from the hour. */
    Bus bus(Arrival a, double now) {
        Dir d = a.dir;
        Bus b = new Bus();
        b.dir = d;
        b.no = busNo(d, a.trip);
        double p = now - a.start;
        int last = d.stops.size() - 1;
        double progress;
        if (p < 0) {
            Stop s = d.first();
            b.lat = s.lat;
            b.lon = s.lon;
            b.location = "At " + s.name + ", leaves at " + Geo.clock(a.start);
            progress = 0;
        } else if (p >= d.runMinutes()) {
            Stop s = d.last();
            b.lat = s.lat;
            b.lon = s.lon;
            b.location = "At " + s.name;
            progress = 1;
        } else {
            b.running = true;
            int i = 0;
            while (i < last - 1 && d.offsets[i + 1] <= p) i++;
            Stop s = d.stops.get(i), t = d.stops.get(i + 1);
            double f = (p - d.offsets[i]) / (d.offsets[i + 1] - d.offsets[i]);
            b.lat = s.lat + (t.lat - s.lat) * f;
            b.lon = s.lon + (t.lon - s.lon) * f;
            b.location = f < 0.25 ? "Near " + s.name : f > 0.75 ? "Near " + t.name : "Between " + s.name + " and " + t.name;
            progress = p / d.runMinutes();
        }
        double hour = ((now % 1440) + 1440) % 1440 / 60.0;
        double rush = Math.max(Math.exp(-Math.pow(hour - 9, 2) / 2), Math.exp(-Math.pow(hour - 18.5, 2) / 2));
        double load = (0.35 + 0.75 * rush) * (0.6 + 0.4 * Math.sin(Math.PI * progress))
                + ((a.trip * 37 + (d.id.endsWith("-DN") ? 11 : 0)) % 21 - 10) / 100.0;
        load = Math.max(0.05, Math.min(1.2, load));
        b.passengers = (int) Math.round(d.route.capacity * load);
        b.occupancy = load < 0.6 ? "Seats available" : load < 0.95 ? "Standing Available" : "Crowded";
        return b;
    }

    /** All buses on the road at `now`. */
    List<Bus> running(double now) {
        List<Bus> out = new ArrayList<>();
        int day = (int) Math.floor(now / 1440);
        for (Dir d : data.dirs.values())
            for (int dd = day - 1; dd <= day; dd++)
                for (int k = 0; k < d.departures.length; k++) {
                    double start = dd * 1440.0 + d.departures[k];
                    if (start <= now && now < start + d.runMinutes()) out.add(bus(new Arrival(d, 0, k, start), now));
                }
        return out;
    }

    /** Stops within `km` of a point, nearest first. */
    List<Stop> near(double lat, double lon, double km, int max) {
        List<Stop> out = new ArrayList<>();
        for (Stop s : data.stops.values()) if (Geo.km(lat, lon, s.lat, s.lon) <= km) out.add(s);
        out.sort(Comparator.comparingDouble(s -> Geo.km(lat, lon, s.lat, s.lon)));
        return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
    }

    /**
     * Journeys from a point to a point leaving at t0: walk to a stop near the start, at most two
     * buses (one change at a stop both routes serve), walk on. Direct journeys first (best one per
     * route direction), then one-change journeys (best one per pair of routes) that arrive before
     * the best direct one, each by arrival.
     */
    List<Journey> plan(double sLat, double sLon, double dLat, double dLon, double t0) {
        double walk = data.settings.maxWalkKm;
        List<Stop> from = near(sLat, sLon, walk, 5), to = near(dLat, dLon, walk, 5);
        Map<String, Journey> direct = new LinkedHashMap<>(), change = new LinkedHashMap<>();
        for (Stop o : from) {
            double inKm = Geo.km(sLat, sLon, o.lat, o.lon);
            double atStop = t0 + data.walkMinutes(inKm);
            for (Dir a : data.dirs.values()) {
                int i = a.indexOf(o.id);
                if (i < 0) continue;
                for (int j = i + 1; j < a.stops.size(); j++) {
                    Stop x = a.stops.get(j);
                    Leg first = new Leg(next(a, i, atStop), j);
                    if (to.contains(x)) keep(direct, a.id, journey(o, inKm, x, dLat, dLon, first, null));
                    for (Dir b : data.dirs.values()) {
                        int p = b.indexOf(x.id);
                        if (b.route == a.route || p < 0) continue;
                        for (int q = p + 1; q < b.stops.size(); q++) {
                            if (!to.contains(b.stops.get(q))) continue;
                            // a later first bus when the wait at the change would be too long
                            Leg one = first, two = null;
                            for (int tries = 0; tries < 200 && two == null; tries++) {
                                Leg t = new Leg(next(b, p, one.alight() + data.settings.transferMin), q);
                                if (t.board.time - one.alight() <= data.settings.maxTransferWaitMin) two = t;
                                else one = new Leg(next(a, i, one.board.time + 1), j);
                            }
                            if (two != null) keep(change, a.route.no + ">" + b.route.no, journey(o, inKm, b.stops.get(q), dLat, dLon, one, two));
                        }
                    }
                }
            }
        }
        List<Journey> out = sorted(direct);
        double bestDirect = out.isEmpty() ? Double.MAX_VALUE : out.get(0).end();
        for (Journey j : sorted(change)) if (j.end() < bestDirect) out.add(j); // a change must save time
        return out.size() > data.settings.maxJourneys ? new ArrayList<>(out.subList(0, data.settings.maxJourneys)) : out;
    }

    private Journey journey(Stop o, double inKm, Stop dest, double dLat, double dLon, Leg first, Leg second) {
        Journey j = new Journey();
        j.origin = o;
        j.dest = dest;
        j.walkInKm = inKm;
        j.walkIn = data.walkMinutes(inKm);
        j.walkOutKm = Geo.km(dest.lat, dest.lon, dLat, dLon);
        j.walkOut = data.walkMinutes(j.walkOutKm);
        j.legs.add(first);
        if (second != null) j.legs.add(second);
        return j;
    }

    private static void keep(Map<String, Journey> best, String key, Journey j) {
        Journey old = best.get(key);
        if (old == null || j.end() < old.end() - 1e-9
                || (Math.abs(j.end() - old.end()) < 1e-9 && j.walkIn + j.walkOut < old.walkIn + old.walkOut)) best.put(key, j);
    }

    private static List<Journey> sorted(Map<String, Journey> m) {
        List<Journey> l = new ArrayList<>(m.values());
        Collections.sort(l, Comparator.comparingDouble(Journey::end).thenComparingInt(j -> j.walkIn + j.walkOut));
        return l;
    }

    double rideKm(Journey j) {
        double km = 0;
        for (Leg l : j.legs) km += data.rideKm(l.dir(), l.board.stop, l.to);
        return km;
    }

    int fare(Journey j) {
        int f = 0;
        for (Leg l : j.legs) f += data.busFare(data.rideKm(l.dir(), l.board.stop, l.to));
        return f;
    }
}
