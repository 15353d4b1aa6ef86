package unnamed;

/** <p>
 * 路径抽象
 * </p>
 */
public interface Path {
	  /**
	   * Writes one point to out[0] and out[1], so out needs at least two slots.
	   */
	  void getPoint(float[] out);
	  Path copy();
	  void setPoint(float[] points);
}
