// Stand-in for the forecast service and the country-code lookup: a local HTTP server computing each answer from the request.
package forecastserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/** GET /forecast/[key/]lat,lng[,time]?lang=xx: 24 hours, 7 days, an alert on a very hot day; GET /pep/gcc. */
public final class ForecastServer {
    private static final String[] ICONS = {"clear", "partly-cloudy", "cloudy", "rain", "snow", "wind"};
    private static final Map<String, String[]> SUMMARIES = Map.of(
            "en", new String[]{"Clear", "Partly Cloudy", "Cloudy", "Rain", "Snow", "Windy"},
            "de", new String[]{"Klar", "Teilweise bewölkt", "Bewölkt", "Regen", "Schnee", "Windig"},
            "fr", new String[]{"Dégagé", "Partiellement nuageux", "Nuageux", "Pluie", "Neige", "Venteux"});

    private final HttpServer server;

    private ForecastServer(HttpServer server) {
        this.server = server;
    }

    public static ForecastServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/forecast/", exchange -> {
            String path = exchange.getRequestURI().getPath(), lang = "en";
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("lang=")) lang = pair.substring(5);
            }
            // Only the last path segment is read, so the key is ignored; the real service refuses
            // a request without a valid key.
            reply(exchange, "application/json", forecast(path.substring(path.lastIndexOf('/') + 1), lang,
                    "http://" + exchange.getRequestHeaders().getFirst("Host") + path));
        });
        http.createContext("/pep/gcc", exchange -> {
            String language = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Language"));
            String country = Locale.forLanguageTag(language.split(",")[0]).getCountry();
            reply(exchange, "text/plain", country.isEmpty() ? "US" : country);
        });
        http.start();
        return new ForecastServer(http);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String forecast(String coordinates, String lang, String self) {
        String[] parts = coordinates.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        long time = parts.length > 2 ? Long.parseLong(parts[2]) : System.currentTimeMillis() / 1000;
        int offset = (int) Math.round(lng / 15);
        // Any language other than en, de or fr falls back to English here, where the service
        // translates into many more.
        String[] summaries = SUMMARIES.getOrDefault(lang, SUMMARIES.get("en"));

        // The zone is a fixed offset from longitude in 15° steps, e.g. lng 30 gives offset 2 and
        // Etc/GMT-2, where the service gives the named zone of the place.
        StringBuilder json = new StringBuilder("{\"timezone\":\"Etc/GMT")
                .append(offset == 0 ? "" : String.format("%+d", -offset))
                .append("\",\"currently\":").append(new Point(lat, lng, time, offset).json(summaries))
                .append(",\"hourly\":{\"data\":[");
        long hour = time - Math.floorMod(time, 3600);
        // 24 hours here; the service's hourly block reaches 48 hours ahead.
        for (int i = 0; i < 24; i++) {
            json.append(i > 0 ? "," : "").append(new Point(lat, lng, hour + i * 3600L, offset).json(summaries));
        }

        long midnight = time - Math.floorMod(time + offset * 3600L, 86400);
        String alerts = "";
        json.append("]},\"daily\":{\"data\":[");
        // Seven days here against the service's eight.
        for (int d = 0; d < 7; d++) {
            long start = midnight + d * 86400L;
            double max = -999, min = 999, precip = 0;
            for (int h = 0; h < 24; h++) {
                Point p = new Point(lat, lng, start + h * 3600L, offset);
                max = Math.max(max, p.temperature);
                min = Math.min(min, p.temperature);
                precip = Math.max(precip, p.precipProbability);
            }
            // Only today can raise an alert, when its computed high reaches 95°F; the service
            // passes on alerts from weather agencies.
            if (d == 0 && max >= 95) {
                alerts = String.format(Locale.US, "{\"title\":\"Excessive Heat Warning\",\"description\":"
                        + "\"Temperatures up to %.0f°F expected.\",\"uri\":\"%s\"}", max, self);
            }
            Point noon = new Point(lat, lng, start + 12 * 3600L, offset);
            json.append(d > 0 ? "," : "").append(String.format(Locale.US, "{\"time\":%d,\"icon\":\"%s\",\"summary\":"
                            + "\"%s\",\"temperatureMax\":%.2f,\"temperatureMin\":%.2f,\"precipProbability\":%.2f}",
                    start, noon.icon, summaries[noon.kind], max, min, precip));
        }
        return json.append("]},\"alerts\":[").append(alerts).append("]}").toString();
    }

    /** The conditions at one place and time (°F, mph, fractions 0-1). */
    private static final class Point {
        final long time, windBearing;
        final int kind;
        final double temperature, humidity, cloudCover, precipProbability, windSpeed;
        final String precipType, icon;

        Point(double lat, double lng, long time, int offset) {
            this.time = time;
            double hour = Math.floorMod(time + offset * 3600L, 86400) / 3600.0;
            double days = time / 86400.0;
            double season = Math.cos(2 * Math.PI * (days % 365.2425 - 196) / 365.2425) * Math.signum(lat);
            temperature = 86 - 0.6 * Math.abs(lat) + 0.35 * Math.abs(lat) * season
                    + 9 * Math.cos(2 * Math.PI * (hour - 15) / 24) + 4 * Math.sin(lat * 0.7 + lng * 0.3 + days * 1.3);
            humidity = Math.max(0.05, Math.min(1, 0.6 + 0.35 * Math.sin(lat * 0.5 + lng * 0.2 + time / 21600.0)));
            cloudCover = Math.max(0, Math.min(1, 0.5 + 0.55 * Math.sin(lat * 0.3 - lng * 0.4 + time / 43200.0)));
            precipProbability = cloudCover > 0.6 ? (cloudCover - 0.6) / 0.4 * humidity : 0;
            windSpeed = 2 + 14 * Math.abs(Math.sin(lng * 0.25 + lat * 0.1 + time / 28800.0));
            windBearing = Math.floorMod((long) (lng * 3 + lat * 2) + time / 3600 * 7, 360);
            precipType = temperature <= 32 ? "snow" : "rain";
            kind = precipProbability >= 0.5 ? (temperature <= 32 ? 4 : 3) : windSpeed >= 15 ? 5
                    : cloudCover >= 0.8 ? 2 : cloudCover >= 0.4 ? 1 : 0;
            icon = ICONS[kind] + (kind > 1 ? "" : hour >= 6 && hour < 18 ? "-day" : "-night");
        }

        String json(String[] summaries) {
            return String.format(Locale.US, "{\"time\":%d,\"icon\":\"%s\",\"summary\":\"%s\",\"temperature\":%.2f,"
                            + "\"humidity\":%.2f,\"windSpeed\":%.2f,\"windBearing\":%d,\"cloudCover\":%.2f,"
                            + "\"precipProbability\":%.2f,\"precipType\":\"%s\"}",
                    time, icon, summaries[kind], temperature, humidity, windSpeed, windBearing, cloudCover,
                    precipProbability, precipType);
        }
    }
}
