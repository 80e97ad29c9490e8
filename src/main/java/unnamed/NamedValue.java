/*
 * Holds one string passed to the constructor; nothing here reads it back.
 */
package unnamed;

public class NamedValue {

    private String text;

    public NamedValue(String text) {
        this.text = text;
    }
}
