// Stand-in for the forecast web service (Dark-Sky-style JSON) and the country-code lookup: a local HTTP server whose answers are computed from each request.
package forecastserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * GET /forecast/[key/]lat,lng[,time]?lang=xx answers a forecast computed from the place, time and
 * language: temperature from latitude, season and hour, clouds, rain and wind from smooth functions
 * of place and time, the time zone from the longitude (Etc/GMT±n), summaries in en, de or fr
 * (English otherwise), 24 hours from the hour of the time, 7 days from its local midnight, and an
 * alert on a very hot day. GET /pep/gcc answers the region of Accept-Language, or US.
 * Run on its own: java -cp target/classes forecastserver.ForecastServer [port].
 */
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

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static ForecastServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", ForecastServer::handle);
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
        ForecastServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Forecast stand-in at " + server.baseUrl() + "/forecast and " + server.baseUrl() + "/pep/gcc");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "GET only");
            } else if (path.startsWith("/forecast/")) {
                String lang = "en";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("lang=")) lang = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
                String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
                reply(exchange, 200, "application/json", forecast(path.substring(path.lastIndexOf('/') + 1), lang, self));
            } else if (path.equals("/pep/gcc")) {
                String language = exchange.getRequestHeaders().getFirst("Accept-Language");
                Locale locale = Locale.forLanguageTag(language == null ? "" : language.split(",")[0].trim());
                reply(exchange, 200, "text/plain", locale.getCountry().isEmpty() ? "US" : locale.getCountry());
            } else {
                reply(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String forecast(String coordinates, String lang, String self) {
        String[] parts = coordinates.split(",");
        if (parts.length < 2 || parts.length > 3) throw new IllegalArgumentException("expected lat,lng[,time]");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new IllegalArgumentException("coordinates out of range");
        long time = parts.length == 3 ? Long.parseLong(parts[2]) : System.currentTimeMillis() / 1000;
        int offset = (int) Math.round(lng / 15);
        String[] summaries = SUMMARIES.getOrDefault(lang, SUMMARIES.get("en"));

        Point now = new Point(lat, lng, time, offset);
        StringBuilder json = new StringBuilder();
        json.append(String.format(Locale.US, "{\"latitude\":%.4f,\"longitude\":%.4f,\"timezone\":\"%s\",\"offset\":%d,",
                lat, lng, offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset), offset));
        json.append("\"currently\":").append(now.json(summaries));

        long hour = time - Math.floorMod(time, 3600);
        json.append(",\"hourly\":{\"summary\":\"").append(now.summary(summaries))
                .append("\",\"icon\":\"").append(now.icon).append("\",\"data\":[");
        for (int i = 0; i < 24; i++) {
            json.append(i > 0 ? "," : "").append(new Point(lat, lng, hour + i * 3600L, offset).json(summaries));
        }

        long midnight = time - Math.floorMod(time + offset * 3600L, 86400);
        StringBuilder alerts = new StringBuilder();
        json.append("]},\"daily\":{\"data\":[");
        for (int d = 0; d < 7; d++) {
            long start = midnight + d * 86400L;
            double max = -999, min = 999, precip = 0;
            for (int h = 0; h < 24; h++) {
                Point p = new Point(lat, lng, start + h * 3600L, offset);
                max = Math.max(max, p.temperature);
                min = Math.min(min, p.temperature);
                precip = Math.max(precip, p.precipProbability);
            }
            Point noon = new Point(lat, lng, start + 12 * 3600L, offset);
            if (d == 0 && max >= 95) {
                alerts.append(String.format(Locale.US, "{\"title\":\"Excessive Heat Warning\",\"description\":"
                        + "\"Temperatures up to %.0f°F expected.\",\"uri\":\"%s\",\"time\":%d,\"expires\":%d}",
                        max, self, start, start + 86400));
            }
            json.append(d > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"time\":%d,\"icon\":\"%s\",\"summary\":\"%s\",\"temperatureMax\":%.2f,\"temperatureMin\":%.2f,"
                            + "\"precipProbability\":%.2f,\"precipType\":\"%s\",\"humidity\":%.2f,\"windSpeed\":%.2f}",
                    start, noon.icon, noon.summary(summaries), max, min, precip, noon.precipType,
                    noon.humidity, noon.windSpeed));
        }
        json.append("]},\"alerts\":[").append(alerts).append("]}");
        return json.toString();
    }

    /** The conditions at one place and time (°F, mph, hPa, fractions 0-1). */
    private static final class Point {
        final long time;
        final double temperature, apparentTemperature, humidity, cloudCover, precipProbability, windSpeed, pressure;
        final long windBearing;
        final String precipType, icon;

        Point(double lat, double lng, long time, int offset) {
            this.time = time;
            double hour = Math.floorMod(time + offset * 3600L, 86400) / 3600.0;
            double days = time / 86400.0;
            double season = Math.cos(2 * Math.PI * (days % 365.2425 - 196) / 365.2425) * Math.signum(lat);
            temperature = 86 - 0.6 * Math.abs(lat) + 0.35 * Math.abs(lat) * season
                    + 9 * Math.cos(2 * Math.PI * (hour - 15) / 24) + 4 * Math.sin(lat * 0.7 + lng * 0.3 + days * 1.3);
            humidity = clamp(0.6 + 0.35 * Math.sin(lat * 0.5 + lng * 0.2 + time / 21600.0), 0.05, 1);
            cloudCover = clamp(0.5 + 0.55 * Math.sin(lat * 0.3 - lng * 0.4 + time / 43200.0), 0, 1);
            precipProbability = cloudCover > 0.6 ? (cloudCover - 0.6) / 0.4 * humidity : 0;
            windSpeed = 2 + 14 * Math.abs(Math.sin(lng * 0.25 + lat * 0.1 + time / 28800.0));
            windBearing = Math.floorMod((long) (lng * 3 + lat * 2) + time / 3600 * 7, 360);
            pressure = 1013 + 12 * Math.sin(lat * 0.2 + time / 172800.0);
            apparentTemperature = temperature < 50 ? temperature - 0.7 * windSpeed
                    : temperature > 80 ? temperature + 15 * (humidity - 0.4) : temperature;
            precipType = temperature <= 32 ? "snow" : "rain";
            boolean day = hour >= 6 && hour < 18;
            icon = precipProbability >= 0.5 ? precipType : windSpeed >= 15 ? "wind"
                    : cloudCover >= 0.8 ? "cloudy" : cloudCover >= 0.4 ? (day ? "partly-cloudy-day" : "partly-cloudy-night")
                    : day ? "clear-day" : "clear-night";
        }

        String summary(String[] summaries) {
            for (int i = 0; i < ICONS.length; i++) {
                if (icon.startsWith(ICONS[i])) return summaries[i];
            }
            return summaries[0];
        }

        String json(String[] summaries) {
            return String.format(Locale.US, "{\"time\":%d,\"icon\":\"%s\",\"summary\":\"%s\",\"temperature\":%.2f,"
                            + "\"apparentTemperature\":%.2f,\"humidity\":%.2f,\"windSpeed\":%.2f,\"windBearing\":%d,"
                            + "\"pressure\":%.1f,\"cloudCover\":%.2f,\"precipProbability\":%.2f,\"precipType\":\"%s\"}",
                    time, icon, summary(summaries), temperature, apparentTemperature, humidity, windSpeed, windBearing,
                    pressure, cloudCover, precipProbability, precipType);
        }

        private static double clamp(double value, double low, double high) {
            return Math.max(low, Math.min(high, value));
        }
    }
}
