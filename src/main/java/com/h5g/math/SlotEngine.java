/*
 * Holds the configuration that slot games share, which Gson fills by field name, plus one random
 * source; subclasses supply initialization, spinning and the report. LadyHelsingExample.load calls
 * initializeEngine right after loading, before any doSpin or calculate.
 */
package com.h5g.math;

import com.h5g.math.util.Rng;

/**
 * Base of every slot engine: the configuration all slot games share, which the host loads from
 * JSON, and the random number generator the engine draws from.
 */
public abstract class SlotEngine {

	/**
	 * reel -> stop -> symbol index; its length also gives the number of reels.
	 */
	private byte[][] reelStrips;

	private byte[][] bonusReelStrips;

	// symbol index -> the type it counts as
	private int[] symbols;

	// line -> reel -> row
	private int[][] paylines;

	// rows shown per reel
	private int numberOfStops;

	private int maxOfAKind;

	// the engine makes its own; transient keeps it out of the JSON
	private transient Rng rng = new Rng();

	public abstract void initializeEngine();

	public abstract EngineResponse doSpin(EngineRequest request);

	public abstract String calculate();

	public Rng getRng() {
		return rng;
	}

	public byte[][] getReelStrips() {
		return reelStrips;
	}

	public byte[][] getBonusReelStrips() {
		return bonusReelStrips;
	}

	public int[] getSymbols() {
		return symbols;
	}

	public int[][] getPaylines() {
		return paylines;
	}

	public int getNumberOfStops() {
		return numberOfStops;
	}

	public int getMaxOfAKind() {
		return maxOfAKind;
	}

	public int getNumberOfReels() {
		// Counts reels from the base strips only, so reelStrips must be present in the config.
		return reelStrips.length;
	}

	public int getNumberOfSymbols() {
		return symbols.length;
	}
}
