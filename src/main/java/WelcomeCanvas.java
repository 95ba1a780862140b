/*
 * Shows the logo, the front picture and the sound on/off choice before the main menu. showNotify
 * loads the images the choice screen needs and starts the animation thread once. hideNotify pauses
 * the thread, stops the music and drops every image, so the images are reloaded on the next
 * showing. run advances count for the current state, and paint lazily loads the logo and front
 * pictures. Touch and key handlers flip soundOn; on confirmation they copy it into
 * settings.musicOn and hand back to the main menu through resetMenuSelection.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen splash canvas with three states, driven by its own thread every 100 ms: logo,
 * sound choice, then front screen before the menu.
 */
final class WelcomeCanvas extends FullCanvas implements Runnable {

    /**
     * The loop in run continues only while this field names the running thread.
     */
    Thread animThread = new Thread(this);
    private boolean started = false;
    /**
     * Layout uses the fixed 128 by 160 values set in the constructor, not the canvas's reported
     * size.
     */
    static int width;
    static int height;
    /**
     * Gates all input: taps and keys change soundOn, or confirm the choice, only while this is
     * true.
     */
    boolean soundChoiceActive = false;
    /**
     * Also read by playMusic, so music plays only while this is true.
     */
    boolean soundOn = true;

    /**
     * Tick counter reused by each state; states 0 and 2 compare it against their time limits.
     */
    private int count = 1;

    private Font font;

    private Image logoImage;

    private JaiGanesha midlet;

    private Image frontImage;

    private Image extraImage;

    private Image unselectedImage;

    private Image selectedImage;

    private Image on;

    private Image off;

    private Image ok;

    /**
     * True until showNotify runs, and true again after hideNotify. While it is set, run skips the
     * state step, the wait and the repaint.
     */
    private boolean pause = true;

    // 0: logo, 1: sound choice, 2: front screen
    public byte state = 0;
    
    public WelcomeCanvas(JaiGanesha jaiGanesha) {
        setFullScreenMode(true);
        midlet = jaiGanesha;
      
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        width = 128;
        height = 160;
        // These overwrite the field initializers of onShiftX and offShiftX, which run before the
        // constructor body.
        onShiftX = 6;
        offShiftX = 13;
    }

    public final void hideNotify() {
        midlet.stopMusic(1);        
        pause = true;
        releaseImages();
    }

    public final void showNotify() {
        setFullScreenMode(true);
        try{         
			Image.createImage("/upArrow.png");
			Image.createImage("/downArrow.png");
            // Only missing images are loaded, since hideNotify sets them all to null on each hide.
            if (unselectedImage == null) {
                unselectedImage = Image.createImage("/N-selection.png");
            }
            if (selectedImage == null) {
                selectedImage = Image.createImage("/selection.png");
            }
            if (on == null) {
                on = Image.createImage("/on.png");
            }
            if (off == null) {
                off = Image.createImage("/off.png");
            }
            if (ok == null) {
                ok = Image.createImage("/ok.png");
            }            			
        }catch(Exception e ){
            System.out.println("in wc create image "+"    "+e);
        }
        // started is set inside run. Together with isAlive, this keeps start from being called
        // again on a thread that has already run, which Thread does not allow.
        if (!started && !animThread.isAlive()) {
            animThread.start();
        }
        pause = false;
    }
    
    public final void releaseImages(){
        frontImage = null;
    	logoImage = null;
        extraImage = null;
        unselectedImage = null;
        selectedImage = null;
        ok = null;
        on = null;
        off = null;
        System.gc();
    }

    public final void run() {
        while (Thread.currentThread() == animThread) {
            started = true;
            try {
                if (!pause) {
                    switch (state) {
                    case 0:
                        // count starts at 1 and reaches 20 after 19 ticks, about 1.9 s of logo.
                        // State 1 is never reached from here; it is entered only through the Sound
                        // menu item.
                        count++;
                        // About 20 ticks of 100 ms show the logo, then the state moves straight to
                        // the front screen and sets music from the current soundOn value.
                        if (count >= 20) {
                            soundChoiceActive = true;
                            count = 0;
                            state = 2;
                            soundChoiceActive = false;
                            midlet.settings.musicOn = soundOn;
                        }
                        break;
                    case 1:
                    	// While sound is on, count cycles through 1, 2 and 0.
                    	if (soundOn) {
                    		count++;
                    		if (count > 2)
                    			count = 0;
                    	}
                        break;
                    case 2:
                        // From 0, count climbs to 41 over 41 ticks, and the next tick resets it
                        // and opens the main menu: about 4.2 s of front screen.
                        if (count <= 40) {
                            count++;
                        } else {
                        	count=0;
                            midlet.resetMenuSelection();
                        }
                        break;
                    default:
                        break;
                    }
                    // wait needs this object's monitor; here it serves as a 100 ms pause.
                    synchronized (this) {
                        wait(100);
                    }
                    repaint();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void pointerReleased(int x, int y) {
        // Hit boxes mirror the x positions used in paint for the two selection highlights, offset
        // by onShiftX and offShiftX.
        int xs = width / 3 - selectedImage.getWidth() + on.getWidth() / 2
                + onShiftX;
        int xe = width / 3 + selectedImage.getWidth() + off.getWidth() / 8
                - offShiftX;
        // With height 160, both highlight boxes span y from 77 down by the highlight's height.
        // Tapping either box flips soundOn rather than setting a fixed value.
        if (x >= xs && x <= (xs + selectedImage.getWidth()) && y >= height/2-3
                && y <= (height/2-3 + selectedImage.getHeight()) && soundChoiceActive) {
            if (soundOn) {
                soundOn = false;

            } else {
                soundOn = true;
               
            }
            repaint();
        } else if (x >= xe && x <= (xe + selectedImage.getWidth())
                && y >= height/2-3 && y <= (height/2-3 + selectedImage.getHeight()) && soundChoiceActive) {
            if (soundOn) {
                soundOn = false;
            } else {
                soundOn = true;
            } 
        } else if (x >= 0 && x <=( ok.getWidth()+40) && y >= height - ok.getHeight()-40
                && y <= height && soundChoiceActive) {
            soundChoiceActive = false;
            midlet.settings.musicOn = soundOn;
            midlet.resetMenuSelection();
        }
        repaint();    
    }

    public final void keyPressed(int keyCode) {

        // The left soft key or fire confirms. Clearing soundChoiceActive first means the switch
        // below is skipped for that same key.
        if ((keyCode == midlet.softKeyLeft || keyCode == midlet.fireKey) && soundChoiceActive) {
            soundChoiceActive = false;
            midlet.settings.musicOn = soundOn;
            midlet.resetMenuSelection();
        }

        if (soundChoiceActive) {
            // Left and right both flip the choice, since there are only two options.
            switch (getGameAction(keyCode)) {

            case Canvas.LEFT:
            case Canvas.RIGHT:
                if (soundOn) {
                    soundOn = false;
                } else {
                    soundOn = true;
                }
                repaint();
                break;
            }
        }

    }

    private int onShiftX = 0, offShiftX = 0;

    public final void paint(Graphics g) {
        try {    
           
            g.setFont(font);
            switch (state) {
            case 0:
                if (logoImage == null) {
                    logoImage = Image.createImage("/logo.jpg");
                }                
			
                g.setColor(255, 255, 255 );
                g.fillRect(0, 0, width, height);
                g.drawImage(logoImage, width / 2,height /2, Graphics.VCENTER| Graphics.HCENTER);
                break;
            case 1:
            	// The logo reference is dropped on every paint of the choice screen, because state
            	// 1 never draws it.
            	if(logoImage!=null)
            	logoImage=null;
            	g.setColor(0, 0, 0);
            	g.fillRect(0, 0, width, height);
            	TextDrawer.drawText(g,"JAI GANESHA ",width/2, 5, Graphics.HCENTER|Graphics.TOP, 0);
				TextDrawer.drawText(g,"Enable Sound ?",width/2, height/3+5, Graphics.HCENTER|Graphics.TOP, 0);				
				if(unselectedImage!=null){
				// With width 128, width/3 is 42 and width/5 is 25 in integer division. The two
				// unselected boxes sit at these bases plus offsets taken from the image widths.
				g.drawImage(unselectedImage,width/3-unselectedImage.getWidth()+on.getWidth()/2, height/2,0);
					g.drawImage(unselectedImage,width/5+unselectedImage.getWidth() + off.getWidth()/3, height/2,0);					
		}
				
           
			// Only one highlight is drawn: over On when soundOn is true, otherwise over Off.
			if (soundOn) {				
					g.drawImage(selectedImage,width/3-selectedImage.getWidth()+ on.getWidth()/2+onShiftX,height/2-3,0);
			} else {
						g.drawImage(selectedImage,width/5+selectedImage.getWidth()+off.getWidth()/3-offShiftX,height/2-5,0);								
			}
			
			if(on!=null)
					g.drawImage(on,width/3 - unselectedImage.getWidth() +on.getWidth()-5,height/2+on.getHeight()/3+2,0);
			
			if(off!=null)
					g.drawImage(off,width/3 + unselectedImage.getWidth() +off.getWidth()/6,height/2+off.getHeight()/3+2,0);
								
			if(ok!=null){
				
				g.drawImage(ok,2, height-ok.getHeight(),0);	
			}
                  
                break;
            case 2:

                if (frontImage == null) {
                   
                    frontImage = Image.createImage("/front.jpg");
                }
                	// Called on every paint of the front screen; playMusic creates the player only
                	// once and does nothing while soundOn is false.
                	midlet.playMusic(1);
                if (frontImage != null)
                {
                	
                    g.drawImage(frontImage, 0, 0, 0);

                }
                
                
                break;
            default:
                
               
                break;
            }
        } catch (Exception e) {
            // Any failure while painting, such as an image that cannot be loaded, falls back to a
            // single line of text.
            TextDrawer.drawText(g, "This is splash Screen", 0, height/2,Graphics.TOP |Graphics.LEFT, 0);
            System.out.println("error in welcome paint "+e);
            
        }
    }
}
