// Stand-in for the maker's ad server: a small HTTP server on 127.0.0.1 (port 0 takes a free one).
// LIST_PATH gives the advert list, one advert a line in the key=value form that
// webaccess.AVDynamicAdvertManager reads, naming this server in each imgurl; IMAGE_PATH + slot +
// ".png" gives that advert's placeholder image, a block of one colour with a darker border.
// Point Settings.adServerUrl at getListUrl().
package com.brarenex.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class AdServer {

	public static final String LIST_PATH = "/android/adverts/list";
	public static final String IMAGE_PATH = "/android/adverts/img/";

	// slot, store package (adurl), image width and height, colour, x, y
	private static final Object[][] ADVERTS = {
		{ "SquareAd1", "com.brarenex.toptruckfree", 128, 128, 0xD04020, 0f, 0f },
		{ "SquareAd2", "com.brarenex.clowningaroundfree", 128, 128, 0x20A040, 0f, 0f },
		{ "SquareAd3", "com.brarenex.sherwoodshooter", 128, 128, 0x2060D0, 0f, 0f },
		{ "PromoAd", "com.brarenex.warzonegetaway", 280, 180, 0xE0B020, 0.5f, 0.5f },
		{ "BigAd", "com.brarenex.angrygran", 750, 392, 0x9030C0, 0f, 0f },
	};
	private static final int UPDATE_TIME = 1;

	private final HttpServer server;
	private int imageDownloads = 0;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(LIST_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "text/plain; charset=utf-8", advertList().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext(IMAGE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
				for (Object[] ad : ADVERTS) {
					if (name.equals(ad[0] + ".png")) {
						synchronized (AdServer.this) {
							imageDownloads++;
						}
						reply(exchange, 200, "image/png", image((Integer) ad[2], (Integer) ad[3], (Integer) ad[4]));
						return;
					}
				}
				reply(exchange, 404, "text/plain", new byte[0]);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String getListUrl() {
		return getBaseUrl() + LIST_PATH;
	}

	/** How many images this server has sent; a start that uses kept images asks for none. */
	public synchronized int getImageDownloads() {
		return imageDownloads;
	}

	private String advertList() {
		StringBuilder list = new StringBuilder();
		for (Object[] ad : ADVERTS) {
			list.append("id=").append(ad[0]).append(",updatetime=").append(UPDATE_TIME)
					.append(",adurl=").append(ad[1])
					.append(",imgurl=").append(getBaseUrl()).append(IMAGE_PATH).append(ad[0]).append(".png")
					.append(",hd=false,x=").append(ad[5]).append(",y=").append(ad[6])
					.append(",active=true\n");
		}
		return list.toString();
	}

	private static byte[] image(int width, int height, int colour) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int border = (colour >> 1) & 0x7F7F7F;
		int edge = Math.max(2, width / 32);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean onEdge = x < edge || y < edge || x >= width - edge || y >= height - edge;
				img.setRGB(x, y, onEdge ? border : colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
