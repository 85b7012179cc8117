package callback;

/**
 * Marks a screen that receives news content through NewsContentUtil callbacks; it declares no
 * method of its own.
 */
public interface NewsInfoCallback {
}
