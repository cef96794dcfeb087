// Stand-in for the app's sign-in server. POST /authenticate with the form fields user and
// password replies "authenticated" when they match an account given at start, else "invalid".
// Start: java -cp target/classes signin.SignInServer PORT USER:PASSWORD...
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SignInServer {

	public static void main(String[] args) throws IOException {
		Map<String, String> accounts = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			String[] account = args[i].split(":", 2);
			accounts.put(account[0], account[1]);
		}
		HttpServer server = start(Integer.parseInt(args[0]), accounts);
		System.out.println("Sign-in server on http://localhost:" + server.getAddress().getPort());
	}

	/** Starts the server on the loopback port (0 for any free one) with the given accounts. */
	public static HttpServer start(int port, final Map<String, String> accounts) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/authenticate", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new HashMap<String, String>();
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				for (String pair : body.split("&")) {
					String[] field = pair.split("=", 2);
					form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
				}
				String password = accounts.get(form.get("user"));
				byte[] reply = (password != null && password.equals(form.get("password")) ? "authenticated" : "invalid").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
