import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Job 11: Exit writes the settings to record store "Boy" and ends the game. */
public class ExitTest {

    @Test
    public void exitWritesTheSettingsAndEndsTheGame() throws Exception {
        Phone.menu();
        Object settings = Phone.get(Phone.game(), "settings");
        Phone.set(settings, "musicOn", true);
        Phone.set(settings, "vibrateOn", true);
        Phone.choose(4);
        Phone.waitFor("the game to end", () -> Phone.game() == null);
        assertArrayEquals(new byte[][] {{0}, {1}, {0}}, SettingsTest.records());
    }
}
