/*
 * Cuts the visible window out of the strips, and counts a symbol index in a window.
 */
package com.h5g.math.util.logic;

/**
 * The symbols shown on each reel from its stop down, wrapping around the end of the strip.
 */
public class VisibleWindow {

	public static byte[][] generateVisibleWindow(int[] stops, byte[][] strips, int numberOfReels, int numberOfStops) {
		byte[][] window = new byte[numberOfReels][numberOfStops];
		for (int reel = 0; reel < numberOfReels; reel++) {
			for (int row = 0; row < numberOfStops; row++) {
				// Wraps at the strip's end: stop 11 on a 12-stop strip with three rows shows stops
				// 11, 0 and 1.
				window[reel][row] = strips[reel][(stops[reel] + row) % strips[reel].length];
			}
		}
		return window;
	}

	public static int countSymbolAppearances(byte[][] window, int symbol) {
		int count = 0;
		for (byte[] reel : window) {
			for (byte shown : reel) {
				// Compares symbol indexes, not types.
				if (shown == symbol) {
					count++;
				}
			}
		}
		return count;
	}
}
