/*
 * Carries one spin request as Gson reads it: the bet, an optional gaffe that scripts stops and
 * replacements, and an optional version number.
 */
package com.h5g.math;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Gaffe;

/**
 * One spin request from the host: the bet, an optional scripted outcome and an optional dynamic
 * game-play version (1..7).
 */
public class EngineRequest {

	private Bet bet;

	private Gaffe gaffe;

	private Integer versionConfig;

	public Bet getBet() {
		return bet;
	}

	public Gaffe getGaffe() {
		return gaffe;
	}

	public Integer getVersionConfig() {
		return versionConfig;
	}
}
