/*
 * Runs a timed maze game over five levels on a full-screen canvas. showNotify starts one
 * background thread, or wakes it on later shows. That thread repaints about every 100 ms, counts
 * secondsLeft down once per second, and after about 50 loops moves on from the level-cleared or
 * game-over state. paint builds a new MazeGrid whenever grid is null, then draws the header, the
 * player, the button panel and an overlay chosen by the flags mazeDone, levelCleared and gameOver.
 * Key and pointer handlers move the player through cells marked 1, set resetPending (which paint
 * carries out) or change those flags; the thread, paint and the handlers all share these fields.
 */
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MazeCanvas extends Canvas implements Runnable {
	
	JaiGanesha midlet;
	private MazeGrid  grid;
	/**
	 * paint tests mazeDone, then levelCleared, then gameOver, so the first one set decides which
	 * overlay is drawn.
	 */
	private boolean   gameOver = false, resetPending = false;
	private boolean   levelCleared = false, mazeDone = false;
	/**
	 * Counts paints since mazeDone was set. The first 15 show "Done !". The save and continue
	 * inputs act only once it is above 15.
	 */
	private int       doneTimer = 0;
	private Command   primaryCommand, secondaryCommand;
	private Font      font;
	private int       secondsLeft;
	/**
	 * Time in milliseconds of the last counted second. run advances it by exactly 1000 per tick so
	 * that leftover milliseconds carry into the next second.
	 */
	private long      lastTick;
	private int       cellSize, cellSizeLimit, widthDivisor;
	private int       originX = 3, headerHeight=0;
	private int       rowCount, colCount;
	private int       spacing, cellsAcross;
	/**
	 * Cell the player just left; the next paint fills it white. Player coordinates start at (1,1)
	 * and change by 2, so they stay odd.
	 */
	private int       prevX = 1, prevY = 1;
	private int       playerX = 1, playerY = 1;
	
	private Thread    thread;
	private boolean   running = false;
	int level=1;
	private  int sizeCode = 3;
	private  int maxLevel = 5;
	
	private int screenWidth;
	private int screenHeight;
	private int canvasHeight;
	private byte  saveMargin, okMargin, titleY,timerY,timerX;
	
	private Image
	    panelImage, resetImage, levelClearImage, overlayImage, saveImage, okImage,
	    wallpaperImage, backImage,
	    mouseImage, ganeshaImage, spareImage;
	
    private int frameCount = 0;
	/**
	 * Counts paints while resetPending is set, not elapsed time.
	 */
	private byte  resetFrames = 0;
	
	/**
	 * Prefix joined directly to the file name in savePicture; System.getProperty gives null when
	 * the device does not define this key.
	 */
	private String photosDir = System.getProperty("fileconn.dir.photos");
	
	
    /**
     * Sets the cell size and time limit for the current level and sizes the grid to fit. Level 1
     * gives 8-pixel cells and 40 s; each later level takes 1 pixel off the cell and adds 20 s. A
     * level outside 1 to 5 keeps the previous sizeCode and secondsLeft.
     */
    final void setupLevel()
    {
        if (level == 1)
        { sizeCode = 8; secondsLeft = 40; }   
        else if (level == 2)
        { sizeCode = 7; secondsLeft = 60; }    
        else if (level == 3)
        { sizeCode = 6; secondsLeft = 80; }  
        else if (level == 4)
        { sizeCode = 5; secondsLeft = 100; }  
        else if (level == 5)
        { sizeCode = 4; secondsLeft = 120; }  

        // Cells are never smaller than 2 pixels, even if sizeCode is below that.
        cellSize = (sizeCode < 2) ? 2 : sizeCode;
           
        // The count is forced odd so that odd player cells are separated by even wall or passage
        // cells and a border column remains. Example: width 240 and cell 8 give 30, which becomes
        // 29.
        colCount = this.getWidth() / cellSize; 
        if (colCount % 2 == 0)
        	colCount--;
        
        // Uses the height captured in the constructor and ignores the header. Example: 320 / 8 =
        // 40, which becomes 39 rows.
        rowCount = canvasHeight / cellSize;
        if (rowCount % 2 == 0)
        	rowCount--;
       
        // Dropping the grid makes the next paint build and draw a new one.
        grid     = null;
    }
    
    /**
     * Does not pass the command to Canvas, so it is only recorded. BACK, EXIT and CANCEL become
     * the secondary command; every other type replaces the primary one.
     */
    public final void addCommand(Command command)
    {
        int type = command.getCommandType();
        if ((type == Command.BACK) || (type == Command.EXIT) || (type == Command.CANCEL))
        { secondaryCommand = command; }
        else
        { primaryCommand = command; }
    }

    public final void removeCommand(Command command)
    {
        if (command == primaryCommand)
        { primaryCommand = null; }
        else if (command == secondaryCommand)
        { secondaryCommand = null; }
    }

    /**
     * The listener is discarded. Soft keys are handled directly in keyPressed instead.
     */
    public final void setCommandListener(CommandListener commandListener)
    { }
    
	/**
	 * Sets the layout numbers used by paint. It runs on every show because full-screen mode can
	 * change getWidth and getHeight.
	 */
	final void initScreen()
    {
    	 setFullScreenMode(true);
    	 
         screenWidth   = getWidth();
         screenHeight  = getHeight();       
         // Example: a height of 320 gives a 40-pixel header.
         headerHeight= screenHeight/8;
         saveMargin  = 8;                      
         okMargin    = 8;
         titleY =5;
         timerY =5;
         timerX = 14;
     }

    /**
     * Throws when the display cannot fit 15 cells of 5 pixels in both directions.
     */
    public MazeCanvas(final JaiGanesha midlet) throws Exception
    {
        this.midlet = midlet;
        
        final int width  = getWidth();
        final int height = getHeight();
        // Read before showNotify switches on full-screen mode, so this is the height at
        // construction time.
        canvasHeight = height;
        System.out.println("in cusntruc..width===. "+width+" height===== "+height+"starty== "+headerHeight);
        
        // Provisional grid size at 5-pixel cells; setupLevel replaces cellSize, colCount and
        // rowCount.
        cellSize      = 5;
        widthDivisor  = 3;
        spacing      = width / widthDivisor;
        if (spacing % 2 == 0)
        	spacing--;
        
        colCount = width / cellSize;
        if (colCount % 2 == 0)
        	colCount--;
                      
        rowCount = height / cellSize;
        if (rowCount % 2 == 0)   
        	rowCount--;
        
        cellsAcross = 15;
        
        // The limit is the smaller of width/15 and height/15. Example: 240 by 320 gives 16 and 21,
        // so 16, which passes; any side under 75 pixels fails.
        cellSizeLimit = width / cellsAcross;
        int heightCellLimit = height / cellsAcross;
        if (cellSizeLimit > heightCellLimit)
        {
            cellSizeLimit = heightCellLimit;
        }

        if (cellSizeLimit < cellSize)
        {
            throw new Exception("Display too small");
        }

     }

    public final void showNotify()
    {
    	initScreen();
    	
    	// Loads only the images that hideNotify released. A failed load leaves that field null,
    	// and paint skips null images.
    	try
        {
            if (resetImage == null)       
            { resetImage       = Image.createImage("/penal/resate.png"); }
            
            if (levelClearImage == null)  
            { levelClearImage  = Image.createImage("/level_comp.png"); }
            
            if (backImage    == null)     
            { backImage    = Image.createImage("/back.png"); } 
            
            if (panelImage     == null)   
            {panelImage     = Image.createImage("/penal/penal.png");}
            
            if(mouseImage == null)
            {mouseImage = Image.createImage("/penal/mouse.png");}
            if(ganeshaImage == null)
            {ganeshaImage = Image.createImage("/penal/ganesha.png");}
            
        }
        catch (Exception e)
        {
            // Images may simply be missing (low memory, etc.)
        }
    	running   = true;
    	// Only one thread is ever created. Later shows wake it from the wait() in run's hidden
    	// branch.
    	if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
        else
        {
            synchronized (this)
            {
                notify();
            }
        }
         // Restarts the second count so that time spent hidden is not charged against secondsLeft.
         lastTick  = System.currentTimeMillis();
         midlet.playMusic(1);
         System.out.println("in maze shownotify last================== ");
    
    }
    
 
    public final void hideNotify()
    {
    	// The thread blocks on its next loop once it sees this.
    	running = false;
    	midlet.stopMusic(1);
    	
    	// free big images...
        panelImage      = null; 
    	resetImage      = null;
        levelClearImage = null;
        overlayImage    = null;
        wallpaperImage  = null;
        spareImage      = null;
        mouseImage      = null;
        ganeshaImage    = null;
    	backImage       = null;
    	midlet.resetMenuSelection();
        System.gc();
    }

    /**
     * Loops for as long as the thread field still refers to this thread. Exceptions are printed
     * and the loop goes on.
     */
    public final void run()
    {
    	final Thread currentThread = Thread.currentThread();

        while (currentThread == thread)
        {
        	try
            {
                if (running)
                {
                    if (levelCleared)
                    {
                        // One count per loop of about 100 ms, so 50 counts are about 5 seconds.
                        frameCount++;

                        if (level < maxLevel && frameCount >= 50)   // ~5 seconds
                        {
                            levelCleared = false;
                            frameCount= 0;
                            level++;
                            // setupLevel must come first so that resetGame's repaint builds the
                            // grid at the new level's size.
                            setupLevel();
                            resetGame();
                        }
                        else if (level == maxLevel && frameCount >= 50)
                        {
                            levelCleared = false;
                            frameCount = 0;
                            // After the last level there is nothing to advance to, so control goes
                            // back to the midlet.
                            midlet.resetMenuSelection();
                        }
                    }
                    else if (gameOver)
                    {
                        // Same 50-loop delay before leaving the game-over picture.
                        frameCount++;
                        if (frameCount >= 50)
                        {
                            gameOver = false;
                            frameCount = 0;
                            midlet.resetMenuSelection();
                        }
                    }
                    // Adding 1000 instead of setting the current time keeps the count exact. After
                    // a long stall it catches up one second per loop.
                    if (System.currentTimeMillis() - lastTick >= 1000)
                    {
                        lastTick += 1000;
                        secondsLeft--;

                        // Running out of time ends the game only while the maze is still being
                        // played.
                        if (secondsLeft <= 0 && !levelCleared && !mazeDone)
                        { gameOver = true; }
                    }
                    synchronized (this)
                    {
                        // Waiting under the monitor sets the frame pace and lets showNotify's
                        // notify wake a hidden thread.
                        wait(100);
                    }
                    repaint();
                }
                else
                {
                    // While hidden, the thread blocks until showNotify wakes it. running is read
                    // again under the monitor, so a show that came just before is not missed.
                    synchronized (this)
                    {
                        if (!running)
                        { wait(); }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }    	
         
        }

    }
    

	/**
	 * Returns the player to (1,1) and clears every state flag and counter. It does not touch
	 * secondsLeft, which setupLevel sets.
	 */
	final void resetGame()
    {
        levelCleared   = false;
        mazeDone       = false;
        gameOver       = false;
        doneTimer      = 0;
        frameCount     = 0;
        resetFrames    = 0;
        grid = null;
        playerX        = 1;
        playerY        = 1;
        prevX          = 1;
        prevY          = 1;
        repaint();
    }
	 /**
	  * Repaints in layers: the header bar, then the maze (only when the grid is new), then the
	  * player, the header text, the bottom panel and finally any state overlay. Later frames draw
	  * only the player and its old cell over what is already on screen.
	  */
	 protected final void paint(Graphics g)
	    {
        // header bar
        g.setColor(0);
        // A black strip, then a grey rounded bar, then a black strip at the header's lower edge.
        // Together they frame the title and timer.
        g.fillRect(0, 0, screenWidth, 7);
        g.setGrayScale(75);
        g.fillRoundRect(0, 4, screenWidth, headerHeight - 7, 8, 8);
        g.setColor(0);
        g.fillRect(0, headerHeight - 7, screenWidth, 7);

        if (grid == null)
        {
            int width  = getWidth();
            
            // The grid is built here, not in setupLevel, so a reset or level change shows on the
            // next frame.
            grid = new MazeGrid(colCount, rowCount);
            	
            	for (int x = 0; x < colCount; x++)
	                for (int y = 0; y < rowCount; y++)
	                {
	                    // Cells holding 0 are drawn purple and all other cells white. Each cell is
	                    // offset by originX and by the header height.
	                    if (grid.cells[x][y] == 0)
	                    {
	                        g.setColor(128,0,128);
	                    }
	                    else
	                    {
	                        g.setColor(0xffffff);
	                    }
	                    g.fillRect(originX + (x * cellSize), 
	                    		   headerHeight + (y * cellSize), 
	                    		   cellSize, cellSize);
	                }
	            
	            // Paints the last column purple as a right border from the header to the bottom
	            // edge.
	            g.setColor(128,0,128);
	            g.fillRect(originX + (colCount - 1) * cellSize, headerHeight, 
	            		   width, canvasHeight);
	            // Opens the border white from row rowCount-2 downward. This is the exit beside the
	            // bottom-right player cell, which keyPressed lets the player step into.
	            g.setColor(0xffffff);
	            g.fillRect(originX + (colCount - 1) * cellSize,  headerHeight + (rowCount-2) * cellSize,
	            		   width, canvasHeight);
	            // Closes the bottom row purple along the full width.
	            g.setColor(128,0,128);
	            g.fillRect(originX,  headerHeight + (rowCount-1) * cellSize,
	                       width, canvasHeight);
            }

        // player
        g.setColor(255,0, 0);
        // The corner arc equals the cell size, so the player is drawn as a filled circle.
        g.fillRoundRect(originX + cellSize * playerX,
                        headerHeight + cellSize * playerY,
                        cellSize, cellSize, cellSize, cellSize);
        
        // clear previous position
        if ((prevX != playerX) || (prevY != playerY))
        {
        g.setColor(0xffffff);
        g.fillRect(originX + cellSize * prevX,
                   headerHeight + cellSize * prevY,
                   cellSize, cellSize);
        }
        
        // Shows the reset message for 15 paints, then resets on the 16th. resetGame runs before
        // setupLevel, and both clear grid.
        if (resetPending)
            {
                resetFrames++;
                if (resetFrames <= 15)
                {
                    drawMessage(g, " Maze Reset. ");
                }
                else
                {
                    resetPending = false;
                    resetGame();
                    setupLevel();
                    resetFrames = 0;
                }
            }

            // Captures the default font before switching to monospace. The timer widths below are
            // measured with this captured font.
            font = g.getFont();
            g.setColor(0xffffff);
            
            g.drawString("T :  ", timerX, timerY-1, 0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Maze : " + this.level, (screenWidth / 2 + font.stringWidth("Maze")/3), titleY, 0);
          // The timer's x position is half the width minus 63, plus the text width, plus timerX.
          // Under 10 the width is measured as "0"+n, giving the same two-character width as larger
          // values. Example: a width of 240 gives 57 + width + 14.
          if(secondsLeft<10)
          {
           g.drawString("" +this. secondsLeft, ((screenWidth / 2)-63) +  font.stringWidth("0"+secondsLeft)+timerX,timerY , 0);
          }
          else
          {
          g.drawString("" + this.secondsLeft, ((screenWidth / 2)-63) +  font.stringWidth(""+secondsLeft)+timerX,timerY , 0);
          }
          
	        try{
	        if(panelImage!=null)
	        {
	        	g.drawImage(panelImage, 0, screenHeight-(panelImage.getHeight()), 0);
	        }
	        if (resetImage != null){
	            g.drawImage(resetImage, 4,(screenHeight-resetImage.getHeight())-4, 0);}
	      
	        if (backImage    != null){
	        	g.drawImage(backImage, screenWidth-backImage.getWidth(), screenHeight -backImage.getHeight(), 0);}
	        
	        // The centre panel picture depends on the level: mouseImage up to level 3,
	        // ganeshaImage above.
	        if(mouseImage !=null && this.level<=3)
	        {
	        	g.drawImage(mouseImage, (screenWidth/2)-mouseImage.getWidth()/2+1, (screenHeight-(mouseImage.getHeight())-1), 0);
	        	
	        }
	        if(ganeshaImage !=null && this.level>3)
	        {
	        	g.drawImage(ganeshaImage, (screenWidth/2)-ganeshaImage.getWidth()/2+1, (screenHeight-(ganeshaImage.getHeight())-1), 0);
	        	
	        }
	        
	        }catch (Exception e) {
			}
          
          try
          {
          // The first 15 paints show "Done !". After that the save and ok images and a full-screen
          // wallpaper are drawn.
          if (mazeDone)
          {
              doneTimer++;
              if (doneTimer <= 15)
              {
                  drawMessage(g, "Done !");
              }
              else
              {
                  if (saveImage == null) { saveImage = Image.createImage("/save.png"); }
                  if (okImage == null) { okImage = Image.createImage("/ok1.png"); }
                  
                  
                  // Level 2 loads 4.jpg and level 3 loads 1.jpg; every other level loads the file
                  // named after its number. A wallpaper already loaded is reused.
                  if (level == 2)
                  {
                      if (wallpaperImage == null) { wallpaperImage = Image.createImage("/wallpaper/4.jpg"); }
                  }
                  else if (level == 3)
                  {
                      if (wallpaperImage == null) { wallpaperImage = Image.createImage("/wallpaper/1.jpg"); }
                  }
                 
                  else
                  {
                      if (wallpaperImage == null) { wallpaperImage = Image.createImage("/wallpaper/" + level + ".jpg"); }
                  }
                
                  if (wallpaperImage != null)
                  {
                      g.drawImage(wallpaperImage, 0, 0, 0);
                  }
                  
                  // The save button appears only when the midlet reports that the file API is
                  // available.
                  if (saveImage != null && midlet.fileApiAvailable)
                  {
                      g.drawImage(saveImage, 2, screenHeight-(saveImage.getHeight() / 2) - saveMargin, 0);
                  }

                  if (okImage != null)
                  {
                      g.drawImage(okImage, screenWidth - okImage.getWidth(), screenHeight -(okImage.getHeight() / 2) - okMargin, 0);
                  }
              }
          
              // Returns before the other overlays so the wallpaper stays on top.
              return;
          }
      
          else if (levelCleared)
          {
              // Releases these images so the next level's mazeDone loads its own wallpaper.
              // Example: level 2's 4.jpg is dropped, so level 3 loads 1.jpg.
              wallpaperImage = null;
              saveImage      = null;
              okImage        = null;

              g.setColor(0, 0, 0);
              g.fillRect(0, 0, screenWidth, screenHeight);

              
              // Below the last level the level-complete image is centred; on the last level the
              // congratulation image is loaded and drawn on every paint.
              if (levelClearImage != null && level < maxLevel)
              {
                  g.drawImage(levelClearImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                  return;
              }
              else if (level == maxLevel)
              {
                  Image cong = Image.createImage("/cong.png");
                  g.drawImage(cong, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                  return;
              }
          }
      

          else if (gameOver)
          {
              wallpaperImage = null;
              saveImage      = null;
              okImage        = null;

              g.setColor(0, 0, 0);
              g.fillRect(0, 0, screenWidth, screenHeight);

              
              // The picture is loaded anew on every paint during game over. A load failure ends in
              // the empty catch and leaves the black screen.
              Image gameOverPicture = Image.createImage("/gameover.png");
              g.drawImage(gameOverPicture, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      
              
              return;
          }
    
      }
          catch (Exception e)
          {
          }
    
      }
        
     
     
    /**
     * Centres the message on the whole canvas and draws it in red on a white box 2 pixels wider
     * than the text. Example: width 240 and text width 60 put it at x 90.
     */
    private void drawMessage(Graphics g, String msg)
    {
        int w = getWidth(), h = getHeight();
        this.font = g.getFont();
        int fh = this.font.getHeight();
        int fw = this.font.stringWidth(msg);

        g.setColor(0xffffff);
        g.fillRect( (w - fw) / 2,(h - fh) / 2,  fw + 2,fh);
        g.setColor(255, 0, 0);
        g.setFont(this.font);
        g.drawString(msg,(w - fw) / 2,  (h - fh) / 2,Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Writes data as a new file named folder+filename and alerts the result. An existing file is
     * never overwritten. Any throwable, such as a denied file permission, shows the settings
     * advice instead.
     */
    private void savePicture(byte data[], String folder, String filename)
	{
		FileConnection fconn = null;
		OutputStream wr = null;
		try
		{
			String path = folder+filename;
			fconn = (FileConnection) Connector.open(path, Connector.READ_WRITE);
			
			if(!fconn.exists())
			{
				fconn.create();
				wr = fconn.openOutputStream();
			
				// Writes one byte per call for the whole array.
				for(int j=0;j<data.length;j++)
				{
					wr.write(data[j]);
				}
					
				fconn.close();
				wr.close();
				showAlert("Picture Saved ");
			}
			else
			{
				showAlert("File Already exists ");
			}
		}
		
		catch (Throwable t)
		{
			showAlert("Please change your phone setting to save the wallpaper, " +
					"Go to option > Application Access > Data Access > Read User Data" +
					" > Ask Every Time > Application Access > Data Access > " +
					"Add And Edit Data  > Ask Every Time");
			t.printStackTrace();
		}
		finally
		{
			// Closes what a failure or an existing file left open; closing twice does nothing.
			try
			{
				if (wr != null) { wr.close(); }
				if (fconn != null) { fconn.close(); }
			}
			catch (Exception e) { }
		}
	
	}
    /**
     * Replaces the current display with an information alert using the default timeout.
     */
    private void showAlert(String txt)
    {
    	Alert al = new Alert("Info");
    	al.setString(txt);
    	midlet.display.setCurrent(al);
    }
    

    /**
     * Pointer handling 
     */
    public final void pointerPressed(final int x, final int y)
    {
    }

    /**
     * Hit zones in the bottom panel: x 0 to 70 on the left and the last 40 pixels on the right,
     * from the panel image's top edge down. Each zone's meaning depends on the game state. Every
     * release ends with a repaint.
     */
    public final void pointerReleased(final int x, final int y)
    {
                // On the left, a tap during play asks paint to reset; after "Done !" it saves the
                // current level's wallpaper.
                if(x>=0&& x<=70 && y>=(screenHeight-(panelImage.getHeight())) && y<=screenHeight )
                {
                	if(!levelCleared && !mazeDone && !gameOver)
                	{
                		resetPending = true;  //Reset Pressed
                	}
                	
                	if (mazeDone)
                    {
                        if (doneTimer > 15 && midlet.fileApiAvailable)
                        {
                        	savePicture(midlet.readResource("/wallpaper/" + level + ".jpg"),photosDir,level + ".jpg" );
                        }
                    }
                	
                }
                 else  if (x>=(screenWidth-40) && x<=screenWidth && y>=(screenHeight-(panelImage.getHeight())) && y<=screenHeight )
                 {
                	// On the right, a tap during play returns to the menu. After "Done !" it turns
                	// mazeDone into levelCleared, so run advances the level about 5 s later.
                	if(!levelCleared && !mazeDone && !gameOver)
                	{midlet.resetMenuSelection();}
                	else if (mazeDone)
                    {
                        if (doneTimer > 15)
                        {
                            mazeDone   = false;
                            levelCleared = true;
                            doneTimer  = 0;
                        }
                    }    // Back Pressed
                	
                }
    
         repaint();
    }
    

    /**
     * Key Handling 
     */
    public final void keyPressed(final int keyCode)
    {
    	// Moves, resets and menu return work only during play. The mazeDone checks at the end
    	// serve the save and continue soft keys.
    	if(!levelCleared && !mazeDone && !gameOver)
    	{
    		// Until the next paint builds the new grid after a reset or level change, moves are
    		// ignored.
    		if (grid == null)
    		{ }
    		else if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 || 
            	keyCode == '4')
        	{
            		// Each move checks the cell between the current and target cells and moves by
            		// 2 only if that cell is 1. Moving left also requires the player not to be in
            		// column 1.
            		if (grid.cells[playerX - 1][playerY] == 1 && playerX != 1)
                    {
            			prevX = playerX;
                        prevY = playerY;
                        playerX-=2;                     
                        repaint();
                    }
        	}   
        
        	else if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 || keyCode == '6')
        	{
        		// A normal right move through a passage cell.
        		if (grid.cells[playerX + 1][playerY] == 1)
                {
        			prevX = playerX;
                    prevY = playerY;    
                    playerX+=2;
                     repaint();
                }
        		else if (playerX == (grid.cells.length - 2)
        				&& playerY == (grid.cells[0].length - 2))
        		{
        			// From the last odd cell of the last odd row the player may step right into
        			// the opened border, which finishes the maze. In a grid of 29 by 39 cells that
        			// cell is (27, 37).
        			prevX = playerX;
                    prevY = playerY;
        			playerX+=2;
        			mazeDone = true;
        			repaint();
        		}
        
        	}
        	else if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == '2')
        	{
        		if (grid.cells[playerX][playerY - 1] == 1)
                {
        			prevX = playerX;
                    prevY = playerY;
        			playerY-=2; 
        			repaint();
                }
        		
        	}
        	else if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 || keyCode == '8')
        	{
        		if (grid.cells[playerX][playerY + 1] == 1)
                {
        			prevX = playerX;
                    prevY = playerY;
        			playerY+=2; 
        			repaint();
                }
        	}
        	
        	// Soft keys are checked apart from the move chain, so a soft-key press first goes
        	// through the game-action tests.
        	if(keyCode==midlet.softKeyLeft)
        	{
        		resetPending= true;
        	}
        	
        	
        	else if(keyCode==midlet.softKeyRight)
        	{
        		midlet.resetMenuSelection();
        	}
        	
        	
      }
        	
        	// Once mazeDone is past its 15 paints, the left soft key saves the wallpaper and the
        	// right one moves on, as with the panel taps.
        	if(keyCode==midlet.softKeyLeft && mazeDone)
        	{if (doneTimer > 15 && midlet.fileApiAvailable)
            {
                savePicture(midlet.readResource("/wallpaper/" + level + ".jpg"),photosDir,level + ".jpg" );
            }
           
            }
        	else if(keyCode==midlet.softKeyRight&&mazeDone)
        	{
        		 if (doneTimer > 15)
                 {
                     mazeDone   = false;
                     levelCleared = true;
                     doneTimer  = 0;
                 }
        	}
        	
        }
}
