import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The phone in a test: starts the game in MicroEmulator without a window, as the start script
 * does, and drives it with the phone's keys and touches. The game's classes live in the
 * emulator's class loader, so their state is read through reflection.
 */
final class Phone {

    /**
     * Key codes the emulated device reports for the soft keys and the navigation pad.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /** Starts the game once in this JVM and returns the running MIDlet. */
    static synchronized Object start() {
        // One emulator per JVM, shared by all tests, so game state carries from one test to the
        // next.
        if (game() == null) {
            Thread phone = new Thread(() -> Headless.main(new String[] {"--device", "phone/device.xml",
                    "--impl", "org.microemu.cldc.file.FileSystem", "--appclasspath", "target/classes",
                    "JaiGanesha"}));
            // A daemon thread does not keep the JVM alive once the tests end.
            phone.setDaemon(true);
            phone.start();
            // A non-empty screen means the game has set its first displayable.
            waitFor("the game to start", () -> game() != null && !screen().isEmpty());
        }
        return game();
    }

    /** After the game ended, starts it again as the phone's launcher does. */
    static void restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("the game to start again", () -> game() != null);
    }

    /** Starts the game if needed and waits for its main menu. */
    static Object menu() {
        Object game = start();
        waitFor("the menu", () -> screen().equals("MenuCanvas"));
        return get(game, "menu");
    }

    /** From the main menu, highlights the entry at index with Up and activates it with FIRE. */
    static void choose(int index) {
        Object menu = menu();
        // Up moves the highlight by one and wraps at the top, so this reaches any index; waiting
        // after each press keeps presses from piling up.
        while (number(menu, "selectedIndex") != index) {
            int before = number(menu, "selectedIndex");
            key(UP);
            waitFor("Up", () -> number(menu, "selectedIndex") != before);
        }
        key(FIRE);
    }

    static Object game() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Null when no MIDlet runs, as after Exit, or when another one is current.
        return midlet != null && midlet.getClass().getName().equals("JaiGanesha") ? midlet : null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The class name of the displayable shown, or "" when none is. */
    static String screen() {
        // display() is null until the emulator has a MIDlet's display.
        Displayable shown = display() == null ? null : display().getCurrent();
        return shown == null ? "" : shown.getClass().getSimpleName();
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static void touch(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 20 seconds; the failure names the screen then shown.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (screen " + screen() + ")");
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int number(Object target, String name) {
        // Only for int fields; any other type throws ClassCastException.
        return (Integer) get(target, name);
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        // Walks up the superclasses so inherited fields are found; the nearest declaration of a
        // name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + target.getClass());
    }
}
