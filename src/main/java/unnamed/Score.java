package unnamed;

public class Score {
   private static int score;
   private static int bonusScore;
   private static int streak;
   private static int best;
   private static int fruitsIssued;
   private static int fruitsCut;

   public static void setStats(int fruitsCut, int fruitsIssued) {
      Score.fruitsCut = fruitsCut;
      Score.fruitsIssued = fruitsIssued;
   }

   public static void reset() {
      score = 0;
      bonusScore = 0;
      streak = 0;
   }

   /**
    * Bumps both score and fruitsCut, and raises best to the score. reset leaves best and the
    * fruit totals untouched; those change only through setStats and here.
    */
   public static void increment() {
      ++score;
      ++fruitsCut;
      if (score > best) {
         best = score;
      }
   }

   public static int getFruitsIssued() {
      return fruitsIssued;
   }

   public static int getFruitsCut() {
      return fruitsCut;
   }

   public static int getScore() {
      return score;
   }

   public static int getBest() {
      return best;
   }
}
