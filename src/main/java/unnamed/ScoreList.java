package unnamed;

class ScoreList {
	// Ordered Array list with only top 10 always.
	int[] scores;

	public ScoreList() {
		scores = new int[10];
	}

	/**
	 * Scores stay in descending order. A score equal to one already held is dropped. Empty slots
	 * hold 0, so only scores above zero can enter. Inserting 50 into 90, 40, ... gives 90, 50, 40,
	 * ... and drops the tenth entry.
	 */
	public void insertScore(int score) {

		// Insert in order, shift down the lower scores.
		for (int i = 0; i < 10; ++i) {
			// Already exists, make sure it stays high.
			if (score == scores[i]) {
				break;
			}
			if (score > scores[i]) {
				// Shift down
				for (int j = 10 - 1; j > i; --j) {
					scores[j] = scores[j - 1];
				}
				scores[i] = score;
				break;
			}

		}
	}

	public int getBest() {
		return scores[0];
	}

	public int getScore(int i) {
		return scores[i];
	}
}
