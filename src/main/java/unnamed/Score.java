package unnamed;

public class Score {
   private static int score;
   private static int bonusScore;
   private static int streak;
   private static int best;
   private static int stage;
   private static int count;

   public static void setStats(int count, int stage) {
      Score.count = count;
      Score.stage = stage;
   }

   public static void reset() {
      score = 0;
      bonusScore = 0;
      streak = 0;
   }

   /**
    * Bumps both score and count, and raises best to the score. reset leaves best, count and stage
    * untouched; those change only through setStats and here.
    */
   public static void increment() {
      ++score;
      ++count;
      if (score > best) {
         best = score;
      }
   }

   public static int getStage() {
      return stage;
   }

   public static int getCount() {
      return count;
   }

   public static int getScore() {
      return score;
   }

   public static int getBest() {
      return best;
   }
}
