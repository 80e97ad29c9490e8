/*
 * Lets a caller switch a sticker's edit display on or off.
 */
package unnamed;

public interface StickerControl {
    void setInEdit(boolean inEdit);
}
