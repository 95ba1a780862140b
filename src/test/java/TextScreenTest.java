/*
 * Opens Info and About us from the menu, both shown by the one infoForm text screen, and checks
 * their titles, opening text, scrolling and the way back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Info and About us texts and the way back to the menu. */
public class TextScreenTest {

    @Test
    public void infoWrapsAndScrollsWithKeysAndDrags() {
        Object text = Phone.get(Phone.start(), "infoForm");
        Phone.choose(1);
        Phone.waitFor("Info", () -> Phone.screen().equals("TextScreen"));
        assertEquals("Info", Phone.get(text, "title"));
        // Info is long enough to wrap into more than ten lines.
        assertTrue(Phone.number(text, "lineCount") > 10);
        assertTrue(((String[]) Phone.get(text, "lines"))[0].startsWith("This "));

        // Up at the top leaves firstLine at 0, so the Down after it gives 1.
        Phone.key(Phone.UP);
        Phone.key(Phone.DOWN);
        Phone.waitFor("Down to scroll", () -> Phone.number(text, "firstLine") == 1);
        // Dragging 10 pixels down scrolls one more line, to 2.
        Phone.display().pointerPressed(64, 100);
        Phone.display().pointerDragged(64, 110);
        Phone.waitFor("a drag to scroll", () -> Phone.number(text, "firstLine") == 2);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.waitFor("Up to scroll back", () -> Phone.number(text, "firstLine") == 0);
        // A third Up at the top must not scroll below 0; the pause gives it time to act.
        Phone.key(Phone.UP);
        Phone.pause(200);
        assertEquals(0, Phone.number(text, "firstLine"));

        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> Phone.screen().equals("MenuCanvas"));
        // Back keeps Info, index 1, highlighted.
        assertEquals(1, Phone.get(Phone.get(Phone.game(), "menu"), "selectedIndex"));
    }

    @Test
    public void aboutShowsItsTextAndTouchGoesBack() {
        Object text = Phone.get(Phone.start(), "infoForm");
        Phone.choose(3);
        Phone.waitFor("About us", () -> Phone.screen().equals("TextScreen"));
        assertEquals("About us", Phone.get(text, "title"));
        assertTrue(((String[]) Phone.get(text, "lines"))[0].startsWith("Copy"));
        Phone.touch(120, 155);
        Phone.waitFor("the menu", () -> Phone.screen().equals("MenuCanvas"));
    }
}
