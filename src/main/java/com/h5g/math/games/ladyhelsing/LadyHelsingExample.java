/*
 * Runs an engine from the command line. Gson fills a LadyHelsing from the config file and
 * initializeEngine prepares it. Then either one request file is read and spun, and the response is
 * printed as JSON, or the calculate report is printed. Both files go through the one generic read
 * helper.
 */
package com.h5g.math.games.ladyhelsing;

import com.google.gson.Gson;
import com.h5g.math.EngineRequest;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the game server that hosts the engine, which is not part of this project: loads
 * the config JSON (first argument) onto a new engine, then prints the response to the request JSON
 * (second argument), or without one the base-game hit report.
 */
public class LadyHelsingExample {

	private static final Gson GSON = new Gson();

	public static void main(String[] args) throws IOException {
		LadyHelsing engine = load(args[0]);
		if (args.length > 1) {
			System.out.println(GSON.toJson(engine.doSpin(read(args[1], EngineRequest.class))));
		} else {
			System.out.print(engine.calculate());
		}
	}

	public static LadyHelsing load(String configPath) throws IOException {
		LadyHelsing engine = read(configPath, LadyHelsing.class);
		// Prepares the engine before it spins or reports; the test constructor reuses this method,
		// so tests get an engine prepared the same way.
		engine.initializeEngine();
		return engine;
	}

	private static <T> T read(String path, Class<T> type) throws IOException {
		// try-with-resources closes the file even when parsing throws.
		try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
			return GSON.fromJson(reader, type);
		}
	}
}
