package unnamed;

/**
 * Single shared instance holding the top ten scores for each of the four modes.
 */
public class ScoreTable {
	private static ScoreTable instance;
	ScoreList classicScores = new ScoreList();
	ScoreList arcadeScores = new ScoreList();
	ScoreList crazyScores = new ScoreList();
	ScoreList singleScores = new ScoreList();
	/**
	 * A mode index from 0 to 3 selects both the list here and its key prefix in scoreKeys, so the
	 * two arrays must keep the same order.
	 */
	ScoreList[] allScores = { classicScores, arcadeScores, crazyScores,
			singleScores };
	static String scoreKeys[] = { "classic_score", "arcade_score",
			"crazy_score", "single_score" };
	private Preferences storage;

	private ScoreTable() {
		storage = Engine.preferenceStore.open("fruit_sword");
		loadScores();
	}

	public static ScoreTable getInstance() {
		if (instance == null)
			instance = new ScoreTable();
		return instance;
	}

	public void loadScores() // Always run this on start...loads all scores.
	{
		// Keys are the prefix plus the rank, e.g. "crazy_score3". Stored order doesn't matter,
		// because insertScore sorts again.
		for (int i = 0; i < 10; ++i) {
			// Each time we insert into one of these lists, it maintains top 10.
			classicScores.insertScore(storage.getInt(scoreKeys[0] + (i + 0)));
			arcadeScores.insertScore(storage.getInt(scoreKeys[1] + (i + 0)));
			crazyScores.insertScore(storage.getInt(scoreKeys[2] + (i + 0)));
			singleScores.insertScore(storage.getInt(scoreKeys[3] + (i + 0)));
		}
	}

	public int getTopScore(int mode) {
		// The first ranked score in the list (highest).
		return allScores[mode].getBest();
	}

	/**
	 * Returns the list's own array, so changes made by the caller alter the ranking that gets
	 * saved.
	 */
	public int[] getScores(int mode) {
		// Get the entire array of scores
		return allScores[mode].scores;
	}

	public void addScore(int mode, int score) {
		allScores[mode].insertScore(score);
	}

	public void saveAll() {
		for (int i = 0; i < 4; ++i) {
			saveMode(i);
		}
	}

	public void saveMode(int mode) {
		for (int i = 0; i < 10; ++i) {
			storage.putInt(scoreKeys[mode] + (i), allScores[mode].getScore(i));
			storage.flush(); // Force saving to storage, instead of only in
								// memory.
		}
	}
}
