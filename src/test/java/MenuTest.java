/*
 * Checks the main menu's navigation in the emulator: Up and Down wrap between the first and fifth
 * entries, the 8 key moves down, and FIRE, the left soft key, a touch release on a row and the OK
 * image each open the highlighted entry. Each text screen is left with Back, and the menu must
 * still highlight the entry that was opened.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main menu's keys and touches, and the highlight kept across Back. */
public class MenuTest {

    @Test
    public void keysAndTouchesMoveActivateAndKeepTheHighlight() {
        Object menu = Phone.menu();
        Object info = Phone.get(Phone.game(), "infoForm");
        Phone.key(Phone.UP);
        Phone.waitFor("Up to wrap to Exit", () -> Phone.number(menu, "selectedIndex") == 4);
        Phone.key(Phone.DOWN);
        Phone.waitFor("Down to wrap to Start", () -> Phone.number(menu, "selectedIndex") == 0);
        Phone.key('8');
        Phone.waitFor("8 to move to Info", () -> Phone.number(menu, "selectedIndex") == 1);

        // infoForm is the one text screen for both Info and About us, told apart by its title.
        Phone.key(Phone.FIRE);
        Phone.waitFor("FIRE to open Info", () -> Phone.screen().equals("TextScreen"));
        assertEquals("Info", Phone.get(info, "title"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("Back to the menu", () -> Phone.screen().equals("MenuCanvas"));
        assertEquals(1, Phone.get(menu, "selectedIndex"));

        // a touch on the fourth row highlights About us, its release there opens it
        Phone.display().pointerPressed(64, 48 + 3 * 20 + 5);
        // Rows start at y 48 and are 20 high, so y 113 falls in the fourth row, index 3.
        Phone.waitFor("the touch to highlight About us", () -> Phone.number(menu, "selectedIndex") == 3);
        Phone.display().pointerReleased(64, 48 + 3 * 20 + 5);
        Phone.waitFor("About us", () -> Phone.screen().equals("TextScreen"));
        assertEquals("About us", Phone.get(info, "title"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("Back to the menu", () -> Phone.screen().equals("MenuCanvas"));
        assertEquals(3, Phone.get(menu, "selectedIndex"));

        // Two Ups from About us highlight Info again, index 1.
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("the left soft key to open Info", () -> Phone.screen().equals("TextScreen"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("Back to the menu", () -> Phone.screen().equals("MenuCanvas"));
        assertEquals(1, Phone.get(menu, "selectedIndex"));

        Phone.touch(5, 155); // the OK image activates the highlighted entry
        Phone.waitFor("the OK image to open Info", () -> !Phone.screen().equals("MenuCanvas"));
        assertEquals("TextScreen", Phone.screen());
    }
}
