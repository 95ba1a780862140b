import javax.microedition.rms.RecordStore;

/**
 * The player's options, kept in record store "Boy": record 1 is music, record 2 sound effects and
 * record 3 vibration, each one byte that is 1 when the option is off.
 */
final class GameSettings {

    boolean dirty;
    boolean musicOn;
    boolean sfxOn;
    boolean vibrateOn;

    /**
     * The options start off; JaiGanesha.loadSettings fills them from the store.
     */
    GameSettings(JaiGanesha midlet) {
    }

    /**
     * Writes the three records only when something changed, then clears the flag. Records that
     * exist are replaced and missing ones added.
     */
    void save() {
        // Nothing changed since the last save or load, so the store is not opened at all.
        if (!dirty) {
            return;
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("Boy", true);
            byte[][] records = { { offByte(musicOn) }, { offByte(sfxOn) }, { offByte(vibrateOn) } };
            for (int i = 0; i < records.length; i++) {
                // Record ids start at 1, so entry i goes to record i + 1; a store holding fewer
                // than three records gets the rest appended in order.
                if (i < rs.getNumRecords()) {
                    rs.setRecord(i + 1, records[i], 0, 1);
                } else {
                    rs.addRecord(records[i], 0, 1);
                }
            }
            rs.closeRecordStore();
            // Reached only after every write; when any step throws, dirty stays set and the next
            // save tries again.
            dirty = false;
        } catch (Exception e) {
            System.out.println("settings not saved " + e);
        }
    }

    /**
     * Reads record 3; the music and effects records are read by JaiGanesha.loadSettings.
     */
    void load(byte[] data) {
        // Only a stored 1 means off; any other byte turns vibration on. An empty array throws.
        vibrateOn = data[0] != 1;
    }

    private static byte offByte(boolean on) {
        return (byte) (on ? 0 : 1);
    }
}
