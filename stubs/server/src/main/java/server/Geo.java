// Stand-in for the app's backend (used by the tests and the README's run): distance and clock helpers.
package server;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Geo {
    private static final DateTimeFormatter HH_MM_A = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private Geo() {
    }

    /** Great-circle (haversine) distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "HH:mm" to minutes after midnight. */
    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Minutes after today's midnight (may pass 24 h) to "hh:mm AM". */
    static String clock(double minutes) {
        int m = (int) Math.floor(minutes + 1e-6);
        m = ((m % 1440) + 1440) % 1440;
        return LocalTime.of(m / 60, m % 60).format(HH_MM_A);
    }

    static String km2(double km) {
        return String.format(Locale.US, "%.2f", km);
    }

    static String num(double v) {
        return String.format(Locale.US, "%.6f", v);
    }

    /** Lenient number: "21.15", 21.15, "" or junk (gives NaN). */
    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
