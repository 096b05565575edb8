/*
 * Stand-in for the chat API that ChatUtils.URL names, which is not reachable from here: a small
 * HTTP server on 127.0.0.1 that answers the app's request (key, info, userid) in the API's JSON
 * form, computed from info. Its entry and link URLs point back at itself; /icon/ serves a PNG.
 * Run: java -cp target/classes chatapi.ChatApiServer PORT, then start the app with
 * -Dchat.url=http://127.0.0.1:PORT/api
 */
package chatapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ChatApiServer implements HttpHandler {

	private final HttpServer server;
	private final String base;
	private final byte[] icon;

	public ChatApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		icon = png.toByteArray();
	}

	/** The address to give the app as chat.url. */
	public String url() {
		return base + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new ChatApiServer(Integer.parseInt(args[0])).url());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/icon/")) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			body = icon;
		} else if (path.equals("/api")) {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			body = answer(param(exchange.getRequestURI().getRawQuery(), "info")).getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			body = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private String answer(String info) {
		String question = info.replace("\\", "\\\\").replace("\"", "\\\"");
		Matcher number = Pattern.compile("\\d+").matcher(info);
		int count = number.find() ? Integer.parseInt(number.group()) : 3;
		if (info.contains("新闻")) {
			return "{\"code\":302000,\"text\":\"" + question + "\",\"list\":" + list(count, question,
					"{\"article\":\"%1$s %2$d\",\"source\":\"ChatApiServer\",\"icon\":\"%3$s/icon/%2$d.png\",\"detailurl\":\"%3$s/news/%2$d\"}") + "}";
		}
		if (info.contains("菜谱") || info.contains("怎么做")) {
			return "{\"code\":308000,\"text\":\"" + question + "\",\"list\":" + list(count, question,
					"{\"name\":\"%1$s %2$d\",\"info\":\"%1$s\",\"icon\":\"%3$s/icon/%2$d.png\",\"detailurl\":\"%3$s/caipu/%2$d\"}") + "}";
		}
		String code = info.contains("图片") ? "200000" : info.contains("火车") ? "305000"
				: info.contains("航班") || info.contains("飞机") ? "306000" : null;
		if (code != null) {
			return "{\"code\":" + code + ",\"text\":\"" + question + "\",\"url\":\"" + base + "/link/" + code + "\"}";
		}
		return "{\"code\":100000,\"text\":\"你说的是：" + question + "\"}";
	}

	/** A JSON array of count entries, each the format filled with the question, its number and base. */
	private String list(int count, String question, String entry) {
		StringBuilder list = new StringBuilder("[");
		for (int i = 1; i <= count; i++) {
			list.append(i > 1 ? "," : "").append(String.format(entry, question, i, base));
		}
		return list.append("]").toString();
	}
}
