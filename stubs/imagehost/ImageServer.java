/*
 * Stand-in for the picture host: an HTTP server on loopback. GET /2011/flash/2011/06/zx/jieguo/NNNNN.jpg,
 * for 00001-00038 (man) and 10001-10029 (woman), answers a placeholder JPEG made on request, one solid
 * disc whose colour tells the pictures apart; any other path answers 404.
 * Alone: java stubs/imagehost/ImageServer.java PORT
 */
package imagehost;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class ImageServer {
	private static final Pattern PICTURE = Pattern.compile("/2011/flash/2011/06/zx/jieguo/([01])(\\d{4})\\.jpg");

	/** Starts the server on loopback; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Matcher m = PICTURE.matcher(exchange.getRequestURI().getPath());
			boolean isMan = m.matches() && m.group(1).equals("0");
			int n = m.matches() ? Integer.parseInt(m.group(2)) : 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if(n >= 1 && n <= (isMan ? 38 : 29)){
				BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.fillRect(0, 0, 240, 240);
				g.setColor(Color.getHSBColor((isMan ? n : 38 + n) / 67f, 0.8f, 0.85f));
				g.fillOval(20, 20, 200, 200);
				ImageIO.write(image, "jpg", out);
			}
			exchange.sendResponseHeaders(out.size() > 0 ? 200 : 404, out.size() > 0 ? out.size() : -1);
			out.writeTo(exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}
}
