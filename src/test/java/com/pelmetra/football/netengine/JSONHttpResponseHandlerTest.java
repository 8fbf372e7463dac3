/*
 * Runs the app's HttpClientEngine and JSONHttpResponseHandler against a local HttpServer whose
 * reply each test sets. The test records what the listener receives and what body the server got.
 * send() sets the reply and clears the last outcome. It then fires one POST and idles the main
 * looper until a callback arrives or ten seconds pass. The tests then assert on success, failure,
 * failStatus and lastBody.
 */
package com.pelmetra.football.netengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IRequestPackage;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.utils.ACache;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The envelope rules every screen rests on: 200 hands the parsed bean on, 202 asks for a new login,
 * any other code fails with the server's message; each request names the app and its session.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONHttpResponseHandlerTest {

	/**
	 * The server is bound to port 0, so the system picks a free port; send() reads the port back
	 * to build the URL.
	 */
	private HttpServer server;
	/**
	 * These fields are volatile because reply is written by the test thread and read by the
	 * server's handler thread, while lastBody is written by the handler thread and read by the
	 * test.
	 */
	private volatile String reply;
	private volatile String lastBody;
	private Context context;

	private BaseBean success;
	private int failStatus;
	private AppException failure;

	@Before
	public void setUp() throws Exception {
		// Clears the app's cached singletons so the engine is built again with this test's
		// application.
		TestApp.reset();
		context = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is URL-decoded so the assertions can match plain key=value text.
			lastBody = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			// The HTTP status is 200 in every case; the handler decides the outcome from the
			// errorCode inside the JSON.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private <T> void send(String body, Class<T> clazz) {
		reply = body;
		// Both are cleared so the wait loop and the asserts see only this request's outcome.
		// failStatus is not reset and keeps the code of the last failure.
		success = null;
		failure = null;
		IResponseListener listener = new IResponseListener() {
			public void onSuccess(int requestTag, int responseStatus, BaseBean baseBean) {
				success = baseBean;
			}

			public void onSuccess(int requestTag, int responseStatus, File file) {
			}

			public void onFail(int requestTag, int responseStatus, AppException e) {
				failStatus = responseStatus;
				failure = e;
			}

			public void onFail(int requestTag, int responseStatus, AppException e, File file) {
			}

			public void onProgress(int requestTag, long bytesWritten, long totalSize) {
			}

			public void onRetry(int requestTag, int retryCount) {
			}
		};
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/Index/teamInfo";
		RequestParams params = new RequestParams();
		params.add("teamId", "7");
		HttpClientEngine.getInstance(context).request(new HttpRequestPackage(context, IRequestPackage.TYPE_POST, url,
				params, new JSONHttpResponseHandler<T>(listener, clazz)));
		// The loop gives up silently after ten seconds. A request that never completes shows up in
		// the asserts as a null success or failure.
		long end = System.currentTimeMillis() + 10000;
		while (success == null && failure == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	@Test
	public void envelopeCodes() {
		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":{\"id\":7,\"name\":\"Tigers\",\"userTotal\":3}}", TeamBean.class);
		assertNotNull("200 hands the bean on", success);
		assertEquals("Tigers", ((TeamBean) success).getName());
		assertEquals(3, ((TeamBean) success).getUserTotal());

		send("{\"errorCode\":202,\"message\":\"expired\",\"data\":\"\"}", BaseBean.class);
		assertNotNull("202 fails", failure);
		// The envelope's errorCode reaches onFail as the response status.
		assertEquals(202, failStatus);

		send("{\"errorCode\":301,\"message\":\"密码错误\",\"data\":\"\"}", BaseBean.class);
		assertNotNull("other codes fail", failure);
		assertEquals("密码错误", failure.getMessage());
	}

	@Test
	public void falseValuesAndPayloadsThatDoNotParse() {
		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":{\"id\":7,\"name\":\"false start\",\"sign\":false}}", TeamBean.class);
		// A boolean false elsewhere in the data, and the word false inside a string, both leave
		// the parsed name intact.
		assertEquals("text keeps its false", "false start", ((TeamBean) success).getName());

		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":{\"id\":\"seven\"}}", TeamBean.class);
		// An id that is not a number fails parsing instead of reaching onSuccess.
		assertEquals("JSON解析异常！", failure.getMessage());

		// Here data is a JSON string rather than an object. It fails with the handler's empty-data
		// message, not with a parse error.
		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":\"{\\\"datalist\\\":false,\\\"id\\\":\\\"seven\\\"}\"}", TeamBean.class);
		assertEquals("数据为空", failure.getMessage());
	}

	@Test
	public void requestsCarryAppAndSession() {
		ACache.get(context).remove("sessionKey");
		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":\"\"}", BaseBean.class);
		assertTrue(lastBody.contains("interfaceType=app"));
		assertTrue(lastBody.contains("teamId=7"));
		// With no cached session, the key is left out of the body entirely rather than sent empty.
		assertFalse(lastBody.contains("sessionKey"));

		ACache.get(context).put("sessionKey", "abc123");
		send("{\"errorCode\":200,\"message\":\"ok\",\"data\":\"\"}", BaseBean.class);
		assertTrue(lastBody.contains("sessionKey=abc123"));
	}
}
