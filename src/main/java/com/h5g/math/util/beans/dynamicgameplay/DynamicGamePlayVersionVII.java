/*
 * Lets a game switch its weights to one of seven versions and back. switchToTargetVersion maps a
 * request's number to the matching update method, and implementations decide what each method
 * changes.
 */
package com.h5g.math.util.beans.dynamicgameplay;

/**
 * A game with seven dynamic game-play versions that a request can switch to.
 */
public interface DynamicGamePlayVersionVII {

	void updateToLowerRTP();

	void updateToTwoHundredRTP();

	void updateToLowVolatility();

	void updateToGuaranteedBonusTrigger();

	void updateToHighHitFrequency();

	void updateToLikelyFreeGameBonus();

	void updateToLikelyOtherBonus();

	void revert();

	/**
	 * Versions 1..7 in the order above; any other number reverts to the defaults.
	 */
	static void switchToTargetVersion(DynamicGamePlayVersionVII game, Integer version) {
		// Numbers are 1-based in declaration order: 4 calls updateToGuaranteedBonusTrigger, while
		// 0, 8 or any negative number calls revert.
		switch (version) {
			case 1:
				game.updateToLowerRTP();
				break;
			case 2:
				game.updateToTwoHundredRTP();
				break;
			case 3:
				game.updateToLowVolatility();
				break;
			case 4:
				game.updateToGuaranteedBonusTrigger();
				break;
			case 5:
				game.updateToHighHitFrequency();
				break;
			case 6:
				game.updateToLikelyFreeGameBonus();
				break;
			case 7:
				game.updateToLikelyOtherBonus();
				break;
			default:
				game.revert();
		}
	}
}
