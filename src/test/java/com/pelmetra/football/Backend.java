package com.pelmetra.football;

import com.pelmetra.football.server.FootballServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The backend stand-in, started once per JVM on a free port; the setting football.server points the
 * app at it before HttpUtils first loads.
 */
public final class Backend {

	private static FootballServer server;

	public static synchronized FootballServer start() {
		if (server == null) {
			try {
				server = FootballServer.start(0, new File("stubs/server"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("football.server", server.url());
		}
		return server;
	}

	private Backend() {
	}
}
