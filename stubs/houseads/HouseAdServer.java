// Stand-in for the house-ad host (houseads.example), which can't be had here: a small HTTP server
// that serves the files of a folder by their path. Start it with the folder and a port:
//   java stubs/houseads/HouseAdServer.java stubs/houseads 8080
// then point the app at it through the JVM's proxy setting:
//   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HouseAdServer {

	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// a proxied request carries the whole URL: its path names the file
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]));
	}
}
