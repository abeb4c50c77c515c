/*
 * Tests the LadyHelsing engine against the shipped config: command-line output, hand-checked
 * gaffed wins, mystery group draws, free-spin scripting, the pick bonus, mixed scatter pays and
 * version switching. The last test checks the exact report on a tiny hand-made config. Expected
 * numbers rest on that config's strips and pays, so changing it means rechecking them.
 */
package com.h5g.math.games.ladyhelsing;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.util.Rng;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.outcome.PickBonusOutcome;
import com.h5g.math.util.logic.Replacement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LadyHelsingTest {

	/**
	 * A relative path, resolved against the working directory.
	 */
	private static final String CONFIG = "src/main/resources/ladyhelsing.json";

	private static final Gson GSON = new Gson();

	/**
	 * An instance field: JUnit makes a new instance per test, so a version switched in one test
	 * never carries into another.
	 */
	private final LadyHelsing engine;

	LadyHelsingTest() throws IOException {
		engine = LadyHelsingExample.load(CONFIG);
	}

	/**
	 * Parses the request JSON as the host would, then spins this test's engine.
	 */
	private EngineResponse spin(String request) {
		return engine.doSpin(GSON.fromJson(request, EngineRequest.class));
	}

	@Test
	void exampleSpinsTheShippedConfig(@TempDir Path dir) throws IOException {
		// The request goes to a file because main takes its second argument as a path.
		Path request = Files.write(dir.resolve("request.json"), "{\"bet\":{\"lineBet\":1,\"lines\":10}}".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Captures System.out to read the JSON that main prints; the finally restores the console
		// even if main throws.
		System.setOut(new PrintStream(out));
		try {
			LadyHelsingExample.main(new String[]{CONFIG, request.toString()});
		} finally {
			System.setOut(console);
		}
		JsonObject response = JsonParser.parseString(out.toString()).getAsJsonObject();
		long credits = 0;
		for (JsonElement spin : response.getAsJsonArray("spins")) {
			// Five reels: each spin, base or free, has one stop and one replacement per reel.
			assertEquals(5, spin.getAsJsonObject().getAsJsonArray("stops").size());
			assertEquals(5, spin.getAsJsonObject().getAsJsonArray("replacement").size());
			assertFalse(spin.getAsJsonObject().get("visibleWindow").toString().contains("9"), "blanks replaced");
			for (JsonElement outcome : spin.getAsJsonObject().getAsJsonArray("outcomes")) {
				credits += outcome.getAsJsonObject().get("creditsValue").getAsLong();
			}
		}
		// totalWin must equal the credits of every outcome across all spins, base and free.
		assertEquals(credits, response.get("totalWin").getAsLong());
	}

	@Test
	void gaffedBaseSpinPaysPlayedLinesByHand() {
		// reel 0 wraps from stop 11 (23 on a 12-stop strip) to 0 and 1; blanks take the replacement
		SpinRecord base = spin("{\"bet\":{\"lineBet\":3,\"lines\":8},"
				+ "\"gaffe\":{\"stops\":[23,1,0,1,5],\"replacement\":[0,0,0,3,4]}}").getSpins().get(0);
		// Each inner array is one reel, from its stop down, with blanks already replaced by that
		// reel's replacement symbol.
		assertArrayEquals(new byte[][]{{5, 0, 3}, {4, 0, 0}, {2, 5, 0}, {0, 3, 5}, {5, 0, 4}}, base.getVisibleWindow());
		// line 0 shows 0 0 5 0 0: two 0s, the 5 breaks the run (2 x 3); line 8 (0 0 0 5 0, 10 a line)
		// is not played
		assertEquals(6, base.getWin());
	}

	@Test
	void mysteryGroupsShareTheirDrawnSymbol() {
		// A single schema of weight 1, so every draw uses it and only the group draws vary.
		ArrayList<Integer> weights = new ArrayList<Integer>(Arrays.asList(1));
		for (int draw = 0; draw < 100; draw++) {
			byte[] replacement = Replacement.randomReplacement(new Rng(), 5, new byte[][]{{0, 1, 0, 1, 1}},
					new short[][][]{{{0, 1, 1, 0}, {1, 0, 0, 1}}}, weights);
			// Reels 0 and 2 form group 0, which can draw only 1 or 2; reels 1, 3 and 4 form group
			// 1, which can draw only 0 or 3.
			assertEquals(replacement[0], replacement[2]);
			assertTrue(replacement[0] == 1 || replacement[0] == 2, "only weighted symbols");
			assertEquals(replacement[1], replacement[3]);
			assertEquals(replacement[1], replacement[4]);
		}
	}

	@Test
	void freeSpinsFollowTheGaffeThenPlayAtRandom() {
		// 6, 7 and 6 are three symbols of the bonus type: five free spins, and no mixed pay for the
		// three of them with the 8 beside them; the second free spin is scripted
		List<SpinRecord> spins = spin("{\"bet\":{\"lineBet\":1,\"lines\":10},\"gaffe\":{\"stops\":[0,4,4,4,0],"
				+ "\"bonusStops\":[null,[10,0,0,0,0]],\"bonusReplacements\":[null,[2,2,2,2,2]]}}").getSpins();
		// The base spin plus five free spins.
		assertEquals(6, spins.size());
		assertEquals(0, spins.get(0).getWin());
		assertFalse(spins.get(0).isBonus());
		for (SpinRecord free : spins.subList(1, 6)) {
			assertTrue(free.isBonus());
		}
		// Index 2 is the second free spin, matching the gaffe entry at index 1; the null at index
		// 0 leaves the first free spin random.
		SpinRecord scripted = spins.get(2);
		// Stop 10 wraps to 0 on the 10-stop bonus strips.
		assertArrayEquals(new int[]{0, 0, 0, 0, 0}, scripted.getStops());
		assertArrayEquals(new byte[]{2, 2, 2, 2, 2}, scripted.getReplacement());
		assertArrayEquals(new byte[][]{{0, 2, 3}, {1, 2, 4}, {2, 2, 5}, {3, 2, 0}, {4, 2, 1}}, scripted.getVisibleWindow());
		// five 2s on line 0
		assertEquals(100, scripted.getWin());
		// unscripted free spins land on the 10-stop bonus strips
		for (int stop : spins.get(5).getStops()) {
			assertTrue(stop < 10);
		}
	}

	@Test
	void pickBonusRevealsEveryOptionAndPaysThePicked() {
		EngineResponse response = spin("{\"bet\":{\"lineBet\":2,\"lines\":10},"
				+ "\"gaffe\":{\"stops\":[4,0,6,0,4],\"replacement\":[1,1,1,1,1]}}");
		// Relies on the pick outcome being listed first among the base spin's outcomes.
		PickBonusOutcome pick = (PickBonusOutcome) response.getSpins().get(0).getOutcomes().get(0);
		List<Integer> options = new ArrayList<Integer>(pick.getOptions());
		long credits = 0;
		for (int position : pick.getPicked()) {
			// Each picked option pays its absolute value times 20, the total bet for line bet 2 on
			// 10 lines, so negative options still pay.
			credits += Math.abs(options.get(position)) * 20;
		}
		// Both the outcome's credits and the response total must match, so nothing else in this
		// request pays.
		assertEquals(credits, pick.getCreditsValue());
		assertEquals(credits, response.getTotalWin());
		// Sorting a copy leaves the outcome's own order alone; the sorted list is the whole set of
		// sixteen options.
		options.sort(null);
		assertEquals(Arrays.asList(-20, -5, -3, -1, 0, 0, 0, 1, 1, 2, 2, 2, 3, 4, 5, 10), options);
	}

	@Test
	void mixedScatterCountsBonusAndPickTypes() {
		// 6 and 7 (of type 6) and one 8: three pay 1 x total bet 20; no line pays
		assertEquals(20, spin("{\"bet\":{\"lineBet\":2,\"lines\":10},"
				+ "\"gaffe\":{\"stops\":[0,4,4,0,0],\"replacement\":[4,4,4,4,4]}}").getTotalWin());
	}

	@Test
	void versionWeightsLastOneRequest() {
		String bet = "{\"bet\":{\"lineBet\":1,\"lines\":10}";
		// Version 3 replaces the base reel weights and base schema weights; assertSame checks that
		// the engine holds those very arrays, not equal copies.
		spin(bet + ",\"versionConfig\":3}");
		assertSame(engine.getVersion3WeightedReels().getStopWeights(), engine.getReelWeights());
		assertSame(engine.getVersion3BaseSchemaWeights(), engine.getSchemaWeights());
		// Version 6 replaces both base and bonus reel weights and sets schema weights back to
		// default, so version 3's schema weights are not carried over.
		spin(bet + ",\"versionConfig\":6}");
		assertSame(engine.getVersion6WeightedReels().getStopWeights(), engine.getReelWeights());
		assertSame(engine.getVersion6BonusWeightedReels().getStopWeights(), engine.getBonusReelWeights());
		assertSame(engine.getDefaultSchemaWeights(), engine.getSchemaWeights());
		// Both a request without versionConfig and an out-of-range 9 must bring the default reel
		// weights back.
		for (String request : new String[]{bet + "}", bet + ",\"versionConfig\":9}"}) {
			// Switches to version 6 first so that the revert can be seen.
			spin(bet + ",\"versionConfig\":6}");
			spin(request);
			assertSame(engine.getDefaultReelWeights(), engine.getReelWeights());
			assertSame(engine.getDefaultBonusReelWeights(), engine.getBonusReelWeights());
		}
	}

	@Test
	void reportIsExactWithSharedMysteryGroups() {
		// reels 0 and 1 are one group, 0 or 1 at even odds; reels 2-4 are the other, always 1.
		// Strips 0|blank, blank|1, 0|1, 0|blank, 0|1.
		// 5 x 0: reels 0 and 1 both 0 only when the group is 0 (1/2 x 1/2), then 1/2 a reel: 1/32.
		// 3 x 1 then no 1: group 1 (1/2), reel 0 blank (1/2), reel 2 on 1 (1/2), reel 3 on 0 (1/2): 1/16.
		LadyHelsing tiny = GSON.fromJson("{\"symbols\":[0,1,2],\"maxOfAKind\":5,\"blankSymbolIndex\":2,"
				+ "\"reelStrips\":[[0,2],[2,1],[0,1],[0,2],[0,1]],\"bonusReelStrips\":[[0]],"
				+ "\"pays\":[[0,0,0,0,0,10],[0,0,0,1,0,0],[0,0,0,0,0,0]],\"schemas\":[[0,0,1,1,1]],"
				+ "\"perturbs\":[[[1,1,0],[0,1,0]]],\"schemaWeights\":[1]}", LadyHelsing.class);
		// Needs initializeEngine before calculate, as a loaded config does.
		tiny.initializeEngine();
		String report = tiny.calculate();
		assertTrue(report.startsWith("BASE HIT PROBABILITIES:"));
		// Matches the report's probability and 1-in-N cell format.
		assertTrue(report.contains("0.03125000 (1 in 32.0)"), report);
		assertTrue(report.contains("0.06250000 (1 in 16.0)"), report);
	}
}
