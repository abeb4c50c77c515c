/*
 * Chooses reel stops, either by drawing each reel from its weights or by taking a gaffe's scripted
 * stops wrapped onto the strips. For free spins, a spin index the gaffe does not script falls back
 * to equal weights on the bonus strips.
 */
package com.h5g.math.util.logic;

import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.Rng;
import com.h5g.math.util.beans.Gaffe;

/**
 * Reel stops: weighted random, or scripted by a gaffe.
 */
public class ReelStops {

	public static int[] randomWeightedStops(Rng rng, int numberOfReels, int[][] weights) {
		int[] stops = new int[numberOfReels];
		for (int reel = 0; reel < numberOfReels; reel++) {
			// Each reel draws independently; weights[reel] needs one entry per stop of that strip
			// for the drawn index to be a valid stop.
			stops[reel] = rng.nextWeightedIndex(weights[reel]);
		}
		return stops;
	}

	/**
	 * The gaffe's stops, each modulo its strip's length.
	 */
	public static int[] gaffeBaseStops(Gaffe gaffe, byte[][] strips) {
		return onStrips(gaffe.getStops(), strips);
	}

	/**
	 * The gaffe's stops for that free spin, else uniform random stops on the bonus strips.
	 */
	public static int[] gaffeBonusStops(Gaffe gaffe, byte[][] bonusStrips, int spin, Rng rng, int numberOfReels) {
		int[][] scripted = gaffe.getBonusStops();
		// A missing array, an array too short, or a null entry all leave the spin unscripted.
		if (scripted != null && spin < scripted.length && scripted[spin] != null) {
			return onStrips(scripted[spin], bonusStrips);
		}
		return randomWeightedStops(rng, numberOfReels, ArrayHelper.generateEqualReelsWeights(bonusStrips));
	}

	private static int[] onStrips(int[] stops, byte[][] strips) {
		int[] onStrips = new int[stops.length];
		for (int reel = 0; reel < stops.length; reel++) {
			// Wraps stops that are out of range: 23 on a 12-stop strip becomes 11, and 10 on a
			// 10-stop strip becomes 0.
			onStrips[reel] = stops[reel] % strips[reel].length;
		}
		return onStrips;
	}
}
