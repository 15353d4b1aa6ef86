/*
 * Declares storage of int and boolean values by string key, with default-taking getters and a
 * contains check.
 */
package unnamed;

/** <p>
 * 偏好设置接口.
 * </p>
 */
public interface Preferences {
  void flush();
  void putInt(String key, int val);
  void putBoolean(String key, boolean val);
  boolean contains(String key);
  int    getInt(String key);
  int    getIntWithDefault(String key, int defaultValue);
  boolean getBooleanWithDefault(String key, boolean defaultValue);
}
