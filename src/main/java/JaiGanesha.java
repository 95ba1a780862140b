/*
 * Drives the game's screen flow. The constructor builds the settings, splash, maze, menu and text
 * screens, loads the stored settings, and then shows the splash. Every screen change goes through
 * showScreen, keyed by a screen id: a child id is the parent id times ten plus a 1-based item
 * index, so the main menu is 1 and its items are 11 to 15. commandAction turns menu Select and
 * Back/Ok into those ids and keeps the per-depth saved selections in step with menuDepth.
 * Background music is one shared Player, created by playMusic and torn down by stopMusic.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class JaiGanesha extends MIDlet implements CommandListener {

    /**
     * Raw key codes read by WelcomeCanvas.keyPressed, where softKeyLeft and fireKey confirm the
     * sound choice.
     */
    int softKeyLeft = -6, softKeyRight = -7, fireKey = -5;

    boolean stateFlag = false;

    // Command variables.
    private Command okCommand = new Command("Ok", Command.OK, 2);

    private Command backCommand = new Command("Back", Command.CANCEL, 1);

    private Command exitCommand = new Command("Exit", Command.CANCEL, 2);

    private Command selectCommand = new Command("Select", Command.OK, 1);

    private Command endCommand = new Command("End", Command.EXIT, 0);

    /**
     * Id of the screen last shown. commandAction derives child ids from it, and Back/Ok returns to
     * screenId / 10. Case 13 of showScreen leaves it unchanged, so it stays 1 while the sound
     * choice is on screen.
     */
    private int screenId;

    /**
     * WelcomeCanvas calls this when the splash or the sound choice ends. It rebuilds the main menu
     * and highlights the first item.
     */
    public void resetMenuSelection() {
        showScreen(1);
        menu.selectedIndex = 0;
    }
    TextScreen infoForm = null;



    /**
     * Menu selection saved at depths 0 to 3 before Select descends, and restored by Back/Ok at the
     * same depth.
     */
    private int savedPosition0, savedPosition1, savedPosition2, savedPosition3;
    /**
     * Incremented on each Select and decremented on each Back/Ok. Rebuilding the main menu sets it
     * back to 0, so it cannot drift after a return there.
     */
    private int menuDepth = 0;

    /**
     * Rebuilds the shared menu canvas in place for the given id; any id other than 1 or 13 only
     * re-runs initLayout.
     */
    private void setupMenuScreen(int screenId) {
        menu.initLayout();
        switch (screenId) {
            case 1:
                menuDepth = 0;
                int count = menu.itemCount;
                // itemCount shrinks with every removal, so it is captured first and item 0 is
                // removed that many times; with 5 items the loop runs 5 times and empties the
                // list.
                for (int i = 0; i < count; i++) {
                    menu.removeItem(0);
                }
                menu.setTitle("");           
                try {
                    menu.addItem("Start");
                    menu.addItem("Info");
                    menu.addItem("Sound");
                    menu.addItem("About us");
                    menu.addItem("Exit");
                } catch (Exception e) {
                }           
                // The main menu has no parent to return to, so it offers Exit in place of Back.
                menu.removeCommand(backCommand); 
                menu.addCommand(exitCommand);
                   
                break;
                
            case 13:
                int count1 = menu.itemCount;
                for (int i = 0; i < count1; i++) {
                    menu.removeItem(0);
                }
                menu.setTitle("Sound");
                try {
                    menu.addItem("On");
                    menu.addItem("Off");
                } catch (Exception e) {
                }
               
                // The submenu swaps the commands the other way, so the Back/Ok handling in
                // commandAction returns to id 1.
                menu.removeCommand(exitCommand);
                menu.addCommand(backCommand);
        }
    }

    /**
     * Change display to given screen id.
     */
    public void showScreen(int screenId) {
        System.out.println("ScreenID--------------->" + screenId);

        switch (screenId) {
            case 0:
                display.setCurrent(welcomeCanvas);
                this.screenId = 0;
                break;

            case 1:
                this.screenId = screenId;
                // Rebuilding the items on every visit also resets menuDepth to 0 through
                // setupMenuScreen.
                setupMenuScreen(screenId);
                if (screenId != 1) {
                    if (screenId / 100 != 0) {
                        int nodeId = screenId / 1000;
                    }
                }
                display.setCurrent(menu);
                this.screenId = screenId;

                break;
                
            case 10:
                System.out.println("in  showwind case 1 00000000000000000000  ");
                this.screenId = 10;
                break;

            case 11:
                menu.fileApiAvailable = false;

                // Starting always goes back to level 1 with a fresh layout and reset game state,
                // whatever level was reached before.
                if (mazeCanvas != null)
                {
                    mazeCanvas.level = 1;
                    mazeCanvas.setupLevel();
                    mazeCanvas.initScreen();
                    mazeCanvas.resetGame();
                    System.out.println("in maze start============ ");
                }
                display.setCurrent(mazeCanvas);
                this.screenId = screenId;
                break;

            case 12:
                // Info and About share one TextScreen, and each visit overwrites its title and
                // text before showing it.
                infoForm.title = "Info";

                String s="This is an intresting maze puzzle game having 5 levels. In " +
         		"first 3 levels Mushak has to reach the modak to collect it for Ganesha. " +
         		"At third level Devil catches the Mushak and Ganesha comes to save his life " +
         		"from Devil. So in last two levels Ganesha has to find the path to reach the " +
         		"Mushak to save him. Be aware for time duration to complete the levels." +
         		"User also has the option to save the wallpaper in the phone.\n" +
         		"\nReset Maze:-\n" +
               " While playing if user gets stuck somewhere and unable to find path, he has the option of" +
               " resetting the maze. By this way user will get new maze layout.\n" +
         		"\nKeys :-\nLeft Soft Key   :- " +
         		"\n" +
         		"To Reset the maze.\nRight Soft Key :-\nCome to Main menu.\n" +
         		"Left/Right/Up/Down Arrow key :- \n" +
         		"To move the object on the maze.";

                infoForm.setText(s);
                display.setCurrent(infoForm);
                this.screenId = screenId;
                break;
                    
            case 13:
                // The sound option reuses the splash canvas: state 1 with soundChoiceActive shows
                // the On/Off choice, and confirming there calls resetMenuSelection to come back to
                // the main menu.
                welcomeCanvas.state = 1;
                welcomeCanvas.soundChoiceActive = true;
               
                display.setCurrent(welcomeCanvas);
                break;

            case 14:
                infoForm.title = "About us";

                String s2=	"Copyright 2012 : All rights reserved by Sample Games Studio, Sample City." +
				"\nSample Games Studio is leading player in the mobile games space in India, Middle East and Africa offering a range of branded" +
				"\nand original mobile content that is highly relevant to the culturally diverse consumer base in the country.\n" +
				"\nYou can reach us on www.studio.example\nEmail us at info@studio.example" +
				"\n\nDeveloped By : Sample Games Studio\nApplication name : Jai Ganesha" +
				"\nVersion : 1.0";
               
                infoForm.setText(s2);
                display.setCurrent(infoForm);
                this.screenId = screenId;
                break;
                
            case 15:
                // Exit item: index 5 under the main menu.
                destroyApp(true);
                break;
        }
    }

    protected void startApp() {
       
    }

    protected void pauseApp() {
    }

    /**
     * Save settings, stop the music and quit.
     */
    protected void destroyApp(boolean unconditional) {
        // Settings are saved before the music player is released and notifyDestroyed ends the
        // MIDlet; dirty is set before save, as loadSettings also does.
        settings.dirty = true;
        try {
            Thread.sleep(50);
        } catch (Exception e) {
           
        }
        settings.save();
        stopMusic(1);
        notifyDestroyed();
    }

    private boolean unusedFlag = false;

    /**
     * Respond to commands.
     */
    public void commandAction(Command c, Displayable d) {
        // destroyApp is called here but the method does not return, so the log and checks below
        // still run for End and Exit.
        if(c==endCommand || c==exitCommand)
        {
          destroyApp(true);  
        }
       
        System.out.println("in cmd action c=== "+c.getLabel());
        if (c == List.SELECT_COMMAND || c == selectCommand) {
            int index = 0;
            // Under screens 0 to 9 the index is made 1-based. On the main menu, selectedIndex 0
            // (Start) gives index 1 and screen 11. Deeper screens use the 0-based index as it is.
            if (screenId/10 == 0) {
                index = menu.selectedIndex + 1;
            } else {
                index =  menu.selectedIndex;
            }
            // Choosing the last main-menu item (Exit: selectedIndex 4, index 5 of 5 items) skips
            // the depth bookkeeping and moves the highlight to item 3. The showScreen(15) call
            // below still runs.
            if (index == menu.itemCount && (screenId == 1)) {
                menu.selectedIndex = (menu.itemCount - 2);
            } else {
                if (menuDepth == 0) {
                    savedPosition0 = menu.selectedIndex;
                }
                if (menuDepth == 1) {
                    savedPosition1 = menu.selectedIndex;
                }
                if (menuDepth == 2) {
                    savedPosition2 = menu.selectedIndex;
                }
                if (menuDepth == 3) {
                    savedPosition3 = menu.selectedIndex;
                }
                menuDepth++;
                // On the main menu only Start (index 1) keeps the current highlight; every other
                // choice resets it to 0 for the next screen.
                if (screenId == 1 && index < 2) {
                } else {
                menu.selectedIndex = 0;
                }
            }
            // child screen id is the parent id times ten plus the chosen index
            showScreen(screenId * 10 + index);
        } else if (c == backCommand || c == okCommand) {
            // Back/Ok goes to the parent id. From Info (12) or About (14), 12 / 10 = 1 rebuilds
            // the main menu, which zeroes menuDepth, so savedPosition0 is the value restored.
            menuDepth--;
            showScreen(screenId / 10);
            if (menuDepth == 0) {
                menu.selectedIndex = savedPosition0;
            }
            if (menuDepth == 1) {
                menu.selectedIndex = savedPosition1;
            }
            if (menuDepth == 2) {
                menu.selectedIndex = savedPosition2;
            }
            if (menuDepth == 3) {
                menu.selectedIndex = savedPosition3;
            }
        }
    }

    //------------------------------------------------------------------
    // required vars
    //------------------------------------------------------------------
    public Display display;
    private MazeCanvas mazeCanvas;
    WelcomeCanvas welcomeCanvas;
    public GameSettings settings;
	/**
	 * Single player shared by playMusic and stopMusic; it is null whenever no music is loaded.
	 */
	private Player backgroundMusic;
    /**
     * True when the device reports a FileConnection version property at construction time.
     */
    boolean fileApiAvailable ;


    //------------------------------------------------------------------
    // required methods
    //------------------------------------------------------------------
    public byte[] readResource(String resource) {
        // Reads the resource twice: once to count its length, then again into a buffer of exactly
        // that size, which readFully fills whatever each underlying read returns.
        byte b[] = new byte[resourceLength(resource)];
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resource));
        try {
            dis.readFully(b);
            dis.close();
        } catch (Exception e) {
        }
        return b;
    }


    /**
     * Counts bytes by reading the stream one byte at a time to its end. Exceptions are swallowed,
     * so a failed read returns the count reached so far.
     */
    public int resourceLength(String resource) {
        int l = 0;
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resource));
        try {
            while (dis.read() != -1) {
                l++;
            }
            dis.close();
        } catch (Exception e) {
        }
        return l;
    }

    public void playMusic(int id) {
        try {
            // sound not enabled on the welcome screen
            if (!welcomeCanvas.soundOn) {
                return;
            }
            switch (id) {
                case 1:
                	// Creating the player only when none exists lets paint call this on every
                	// frame without restarting the track. A loop count of -1 repeats the track
                	// indefinitely.
                	if(backgroundMusic==null){
                		backgroundMusic = Manager.createPlayer(new DataInputStream((getClass()
						.getResourceAsStream("/Back.mid"))), "audio/midi");
						backgroundMusic.setLoopCount(-1);
						backgroundMusic.start();
                	}
				
                    break;
            }
        } catch (Exception e) {
            // Any failure while creating or starting the player tears it down, so a later call
            // starts again from null.
            stopMusic(id);
        }
    }

    public void stopMusic(int id) {
        try {
            switch (id) {
                case 1:
                    // stop, deallocate and close release the player in that order. Setting it to
                    // null lets the next playMusic create a new one.
                    if (backgroundMusic != null) { 
                    	backgroundMusic.stop(); 
                    	backgroundMusic.deallocate(); 
                    	backgroundMusic.close(); 
                    	backgroundMusic=null; 
                    	System.gc(); 
                    	}
                    
                    break;
            }
        } catch (Exception e) {
            // nothing needs to be done here
        }
    }

    public JaiGanesha() {
        try {
	        	display = Display.getDisplay(this);
	        	if (System.getProperty("microedition.io.file.FileConnection.version") != null) {
	        		fileApiAvailable = true;
	        	}
	        	// Order matters here. settings must exist before loadSettings fills it, and
	        	// welcomeCanvas must exist before showScreen(0) displays it. An exception anywhere
	        	// is swallowed, and the later fields stay unset.
	        	settings = new GameSettings(this);
	        	TextDrawer.init();
	         	
				welcomeCanvas = new WelcomeCanvas(this);
	            
	            mazeCanvas = new MazeCanvas(this);

	            loadSettings();
	            
	            menu = new MenuCanvas("Menu", this);
	            menu.setCommandListener(this);
	            menu.addCommand(selectCommand);

	            infoForm = new TextScreen(this);
	            infoForm.setCommandListener(this);
	             infoForm.addCommand(okCommand);

	            showScreen(0);
        } 
        catch (Exception e) {
           
        }
    }
MenuCanvas menu;
    /**
     * Expects three records. Records 1 and 2 hold a flag in their first byte, where 1 means off.
     * Record 3 is handed to settings.load.
     */
    private void loadSettings() {
        try {
            // active record name "Boy"
            RecordStore rs = RecordStore.openRecordStore("Boy", true);

            // A store with fewer than 3 records, such as a newly created one, is closed and
            // replaced by defaults with vibration, music and effects off, which are then saved.
            if (rs.getNumRecords() < 3) {
				rs.closeRecordStore();	
				settings.dirty =true ;
				settings.vibrateOn = settings.musicOn = settings.sfxOn = false;
            	settings.save() ;
			}	
			else
			{
	            byte[] data = rs.getRecord(1);
	            // Any first byte other than 1, for example 0, turns music on.
	            if (data[0] == 1) {
	            	
	                settings.musicOn = false;
				
				}	
	            else
	            	settings.musicOn=true;
	            data = rs.getRecord(2);
	            if (data[0] == 1) {
					settings.sfxOn = false ;
				} else {
					settings.sfxOn = true;
				} 
	            settings.load(rs.getRecord(3));
	         
	            rs.closeRecordStore();
			}
        } catch (Exception e) {
        	
        }
    }
}
