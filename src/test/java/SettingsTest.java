/*
 * Checks that the options persist in record store "Boy" across starts; records reads the store
 * directly, and the test edits it between an exit and a restart.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A first start writes the default settings, a later start reads the stored ones. */
public class SettingsTest {

    static byte[][] records() throws Exception {
        // With false the store is not created, so this throws if the game never wrote it.
        RecordStore store = MIDletBridge.getRecordStoreManager().openRecordStore("Boy", false);
        byte[][] records = new byte[store.getNumRecords()][];
        for (int i = 0; i < records.length; i++) {
            records[i] = store.getRecord(i + 1);
        }
        store.closeRecordStore();
        return records;
    }

    @Test
    public void firstStartWritesDefaultsLaterStartReadsThem() throws Exception {
        Phone.start();
        // A byte of 1 means the option is off, so a first start stores all three options off.
        assertArrayEquals(new byte[][] {{1}, {1}, {1}}, records());
        Phone.choose(4);
        Phone.waitFor("the game to end", () -> Phone.game() == null);
        RecordStore store = MIDletBridge.getRecordStoreManager().openRecordStore("Boy", false);
        // Music and vibration are set to 0, on, while the game is stopped; effects stays 1.
        store.setRecord(1, new byte[] {0}, 0, 1);
        store.setRecord(3, new byte[] {0}, 0, 1);
        store.closeRecordStore();

        Phone.restart();
        Object settings = Phone.get(Phone.game(), "settings");
        assertEquals(true, Phone.get(settings, "musicOn"));
        assertEquals(false, Phone.get(settings, "sfxOn"));
        assertEquals(true, Phone.get(settings, "vibrateOn"));
    }
}
