import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

/** The sound choice, and /Back.mid on the front screen and in the maze only with On. */
public class SoundTest {

    static Player music() {
        return (Player) Phone.get(Phone.game(), "backgroundMusic");
    }

    /** Waits for the music to start where it is on, and to stop and close when the screen is left. */
    static void playsUntilLeft(Runnable leave) {
        // music() is read again on each poll because the field gets a new player.
        Phone.waitFor("the music", () -> music() != null && music().getState() == Player.STARTED);
        Player player = music();
        assertEquals("audio/midi", player.getContentType());
        leave.run();
        // Leaving clears the field; the old player must also be closed.
        Phone.waitFor("the music to stop", () -> music() == null);
        assertEquals(Player.CLOSED, player.getState());
    }

    /** Sound from the menu: toggles with the key given, confirms with the left soft key. */
    static void chooseSound(int key, boolean on) {
        Object welcome = Phone.get(Phone.game(), "welcomeCanvas");
        // Index 2 is the Sound entry.
        Phone.choose(2);
        Phone.waitFor("the sound choice", () -> Phone.screen().equals("WelcomeCanvas")
                && (Boolean) Phone.get(welcome, "soundChoiceActive"));
        // Right selects Off and Left selects On.
        Phone.key(key);
        Phone.waitFor("the toggle", () -> (Boolean) Phone.get(welcome, "soundOn") == on);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("the menu", () -> Phone.screen().equals("MenuCanvas"));
        assertEquals(on, musicOn());
    }

    static Object musicOn() {
        return Phone.get(Phone.get(Phone.game(), "settings"), "musicOn");
    }

    @Test
    public void onPlaysOnFrontScreenAndMazeOffPlaysNothing() {
        Phone.start();
        playsUntilLeft(Phone::menu);
        assertEquals(true, musicOn()); // On, as highlighted when the logo ends

        chooseSound(Phone.RIGHT, false);
        MazeTest.startMaze();
        // Gives music time to start if it were going to.
        Phone.pause(500);
        assertNull(music());
        Phone.key(Phone.RIGHT_SOFT);

        chooseSound(Phone.LEFT, true);
        MazeTest.startMaze();
        playsUntilLeft(() -> Phone.key(Phone.RIGHT_SOFT));
    }
}
