/*
 * Follows the game from launch to the menu through the welcome canvas's state byte: 0 while the
 * logo shows, 2 for the front screen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The logo, then the front screen, then the main menu with Start highlighted. */
public class StartUpTest {

    @Test
    public void logoThenFrontScreenThenMenu() {
        Object game = Phone.start();
        Object welcome = Phone.get(game, "welcomeCanvas");
        assertEquals("WelcomeCanvas", Phone.screen());
        // The expected value is a byte so it equals the boxed Byte the field returns.
        assertEquals((byte) 0, Phone.get(welcome, "state"));
        Phone.waitFor("the front screen", () -> (Byte) Phone.get(welcome, "state") == 2);
        assertEquals("WelcomeCanvas", Phone.screen());
        Object menu = Phone.menu();
        assertEquals(5, Phone.get(menu, "itemCount"));
        assertEquals(0, Phone.get(menu, "selectedIndex"));
    }
}
