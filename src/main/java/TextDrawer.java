import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in one shared font. Font type 0 is white small bold system text, drawn
 * over the black backgrounds of the text screens.
 */
final class TextDrawer {

    private static Font font;

    /**
     * Makes the shared font once; later calls keep it.
     */
    static void init() {
        if (font == null) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
    }

    static int getFontHeight() {
        // Needs init to have run; before that font is null and this throws.
        return font.getHeight();
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor, int fontType) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }
}
