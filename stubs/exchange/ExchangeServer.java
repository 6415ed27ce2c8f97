/*
 * Stand-in for the exchange-rate server that Setting_exchange calls, which can't be reached here.
 * GET /getExchangeList?base=CODE answers {"base": CODE, "rates": {CODE: rate, ...}}: how many of
 * each currency one unit of CODE buys, worked out from one table of reference rates against the
 * euro (reference-rates.txt beside this file, dated in its first line). An unknown base gets 404.
 * Start it from the project folder on a port of this machine:
 *     java stubs/exchange/ExchangeServer.java 8080
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExchangeServer {

    public static void main(String[] args) throws IOException {
        Map<String, Double> perEuro = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/exchange/reference-rates.txt"))) {
            String[] fields = line.split(" ");
            if (!line.startsWith("#") && fields.length == 2) {
                perEuro.put(fields[0], Double.parseDouble(fields[1]));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/getExchangeList", exchange -> answer(exchange, perEuro));
        server.start();
        System.out.println("exchange server on http://127.0.0.1:" + args[0]);
    }

    private static void answer(HttpExchange exchange, Map<String, Double> perEuro) throws IOException {
        String base = "";
        String query = exchange.getRequestURI().getQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("base=")) {
                base = parameter.substring(5);
            }
        }
        Double basePerEuro = perEuro.get(base);
        String body;
        if (basePerEuro == null) {
            body = "{\"error\": \"unknown base\"}";
        } else {
            StringBuilder rates = new StringBuilder();
            for (Map.Entry<String, Double> currency : perEuro.entrySet()) {
                rates.append(rates.length() == 0 ? "" : ", ")
                        .append('"').append(currency.getKey()).append("\": ").append(currency.getValue() / basePerEuro);
            }
            body = "{\"base\": \"" + base + "\", \"rates\": {" + rates + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(basePerEuro == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
