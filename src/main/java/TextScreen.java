/*
 * Word-wraps a text into lines and draws a scrollable window of them under a fixed heading and an
 * optional title. setText fills lines and lineCount. paint draws from firstLine while lines fit
 * and records lastVisible, which keyPressed uses to limit scrolling down. Drags are turned into
 * the same key codes. A right soft key or a tap near the back image forwards primaryCommand to the
 * stored listener. Layout uses a fixed 128 by 160 size set in the constructor, and images load in
 * showNotify.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This custom Form is capable of displaying an array of texts (Strings).
 * 
 */
public final class TextScreen extends FullCanvas implements Runnable {
    
	/**
	 * Starts with room for 5 lines; ensureCapacity grows it in steps of 5.
	 */
	private String[] lines = new String[5];
    private int lineCount;
    private int firstLine;
    private int lineTotal;      //total count
    /**
     * Index one past the last line drawn by the previous paint.
     */
    private int lastVisible;    // Last line count
    private int screenWidth, screenHeight;
    private boolean shown;
    private int lineIndex, lineY;
   
   private  Command  primaryCommand,  secondaryCommand;
    private CommandListener commandListener;
    /**
     * Static, so they are loaded once and shared by every instance.
     */
    static Image upArrow, downArrow;
    private int lineHeight, titleY, textX; 
    private int firstLineY, bottomMargin;
    int centerX, bottomY;
    private JaiGanesha midlet;
    private Font font ;
    Image backImage, spareImage;
    private int rightInset = 55;
    /**
     * Y position of the last pointer press, used as the reference for drags.
     */
    private  int dragStartY;
    String title;
    
    /**
     * Creates new form
     */
    public TextScreen(JaiGanesha midlet) {
    	 
         super();  
         setFullScreenMode(true);
         font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);    	 
    	 this.midlet = midlet;
    	 // Fixed size rather than getWidth and getHeight; paint, the wrap width and the hit zones
    	 // all use it.
    	 screenWidth    = 128;
         screenHeight  = 160;
         textX  = 18;
         // Body text starts 25 pixels below the title line. With a width of 128 that is 25.6
         // rounded down to 25, plus 25, giving 50.
         firstLineY = screenWidth / 5 + 25;
         bottomMargin = 8;
         // Two pixels of spacing between lines.
         lineHeight = TextDrawer.getFontHeight() + 2;
         titleY = screenWidth / 5;
         centerX = screenWidth / 2;
         bottomY     = screenHeight - 1;
         rightInset = 65;
    	}
    
    public final void run()
    {
    	while (Thread.currentThread() == null)
        {
            try
            {
                synchronized (this) { this.wait(); }
            }
            catch (Exception e)
            {
               
            }
        }
    }
   
    public final void paint(Graphics g)
    {
        try
        {
            lineY = 1; lineIndex = 0;
            g.setFont(font);
           
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            
            TextDrawer.drawText(g, "JAI GANESHA ", screenWidth/2, 5, Graphics.TOP|Graphics.HCENTER, 0);

            if (title != null)
            {
                TextDrawer.drawText(g, title, screenWidth / 2, titleY, Graphics.TOP | Graphics.HCENTER, 0);
            }
            
             // The body starts below the title at firstLineY whether or not a title is set.
             lineY = firstLineY;

            // Long text 
        	if (lineCount == 1)
        	{
        		// A one-line text is centred; longer texts are left-aligned at textX.
        		TextDrawer.drawText(g, lines[0], screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER, 0);
        	}
        	else
        	{
        		 lineIndex = firstLine;
        		
                 // A line is drawn only if its bottom stays above screenHeight - bottomMargin.
                 // Example: if the font is 12 high, lineHeight is 14, so lines start at 50, 64 and
                 // so on up to 134, giving 7 lines; 148 + 14 is not below 152.
                 while ((lineIndex < lineCount)
                        && ((lineY + lineHeight) < (screenHeight - bottomMargin)))
                 {
                	 
                     TextDrawer.drawText(g, lines[lineIndex], 
                    		 			textX, lineY,
                    		 			Graphics.TOP | Graphics.LEFT,0);
                    
                     lineY+= lineHeight;
                     lineIndex++;
                 }

                 // keyPressed reads this to decide whether a down move can still show more lines.
                 // The one-line branch leaves it unchanged.
                 lastVisible = lineIndex;
                 
        	}  
        	
             // Scroll arrows 
 	               if (upArrow   != null && firstLine   > 0 && lineCount > 1)
 	               {
 	                   // Drawn above the down arrow, and only when there are earlier lines to
 	                   // scroll back to.
 	                   g.drawImage(upArrow, centerX, bottomY - upArrow.getHeight() - 2,Graphics.BOTTOM| Graphics.HCENTER);
 	               }
 	              
 	               if (downArrow != null && lastVisible < lineCount && lineCount > 1)
 	               {
 	                    g.drawImage(downArrow, centerX, bottomY,
 	                              Graphics.BOTTOM | Graphics.HCENTER);
 	               }

	         if (backImage    != null)
	         {
	        	 g.drawImage(backImage, screenWidth-backImage.getWidth(), screenHeight-(backImage.getHeight()), 0);
	         } 
        }
    
        catch (Exception e)
        {
        	   System.out.println("ex in FORM paint      "+e);
        	    // A failure while drawing replaces this screen with an alert showing the exception
        	    // text until it is dismissed.
        	    Alert alert = new Alert("In Form Paint:",  e + "", null, null);
                alert.setTimeout(Alert.FOREVER);
                
                midlet.display.setCurrent(alert);
        }

    }
   
    
    public final void removeCommand(Command command)
    {
        if (command == primaryCommand)
        {
            primaryCommand = null;
        }
        else if (command == secondaryCommand)
        {
            secondaryCommand = null;
        }
    }
    
    /**
     * Only records the command. BACK, EXIT and CANCEL become the secondary one; every other type
     * replaces primaryCommand, which the back key and tap send.
     */
    public final void addCommand(Command command)
    {
        int type = command.getCommandType();

        if ((type == Command.BACK)|| (type == Command.EXIT) || (type == Command.CANCEL))
        {
            secondaryCommand = command;
        }
        else
        {
            primaryCommand = command;
        }
    }

    public final void setCommandListener(CommandListener commandListener)
    {
        this.commandListener = commandListener;
    }
    
    /**
	 * Park the text to lcd
	 * @param text - Long Text
	 */
    public final void setText(String text)
    {
       
    	// Wrap width is the screen width minus one "M" and rightInset. Example: an 8-pixel "M"
    	// gives 128 - 8 - 65 = 55 pixels.
    	int wrapWidth  = this.screenWidth - font.stringWidth("M") - rightInset;         
        int i                   = 0;
        
        this.firstLine  = 0;
        this.lineCount  = 0;
        this.lines[this.lineCount] = "";

        int startIndex   = 0;
        int currentWidth = 0;
        int wordWidth    = 0;
        boolean pastSpace = false;

        // A trailing space makes the last word go through the space branch, so it is appended.
        char[] chars = (text + " ").toCharArray();
                       
        
         for (i = 0; i < chars.length; i++)
         {
            // Width of the current word so far, including this character.
            wordWidth    += font.charWidth(chars[i]);          
            
            // A line break closes the current line with the pending characters and starts an empty
            // one. Example: "ab\ncd" gives "ab" and "cd ".
            if ((chars[i] == '\r') || (chars[i] == '\n'))
            {
                this.lines[this.lineCount] += new String(chars, startIndex, i -startIndex);
               
                this.lineCount++;
                this.ensureCapacity(this.lineCount);
                this.lines[this.lineCount] = "";
                currentWidth = 0;
                wordWidth = 0;
                startIndex = i + 1;
                pastSpace = false;
            }
            else if (chars[i] == ' ')
            {
                // A space appends the finished word and the space, then measures the whole line
                // again.
                this.lines[this.lineCount]= this.lines[this.lineCount] + new String(chars, startIndex, i - startIndex) + " ";
                wordWidth = 0;
                currentWidth = font.stringWidth(this.lines[this.lineCount]);
                startIndex = i + 1;
               pastSpace = true;
            }
             
            else            
            {            	
            	  // Adding this character would pass the wrap width.
            	  if ((wordWidth + currentWidth) > wrapWidth)
                  {
                      // If the line already holds a whole word, the partial word moves to a new
                      // line and keeps growing there.
                      if (pastSpace)
                      {
                          this.lineCount++;
                          this.ensureCapacity(this.lineCount);
                          this.lines[this.lineCount] = new String(chars,startIndex, i - startIndex);
                          pastSpace = false;
                       }
                      else
                       {
                          // A single word wider than the line is cut: its prefix ends this line
                          // and the rest continues on an empty one.
                          this.lines[this.lineCount] += new String(chars, startIndex, i - startIndex);
                          this.lineCount++;
                          this.ensureCapacity(this.lineCount);
                         this.lines[this.lineCount] = "";
                      }                                     
                    
                    // Widths restart from this character, which stays pending because startIndex
                    // points at it.
                    wordWidth = font.charWidth(chars[i]); 
                    currentWidth = font.stringWidth(this.lines[this.lineCount]);
                    
                    startIndex = i;                    
                  
                }
            }  
            
        }
        
        // Turns the last index into a count. lineTotal keeps it for the scrolling check.
        this.lineCount++;
        this.ensureCapacity(this.lineCount);
        this.lineTotal = this.lineCount;
    }
    
    /* Grows the line array by five when the index reaches its length */   
    private void ensureCapacity(int requiredCapacity)
    {
        // Called after every single increment, so equality is enough to catch an index one past
        // the end. Example: index 5 grows the array from 5 to 10.
        if (requiredCapacity == this.lines.length)
        {
            String[] grown = new String[requiredCapacity + 5];
            System.arraycopy(this.lines, 0, grown, 0, this.lines.length);

            this.lines = null;
            this.lines = grown;
            System.gc();
        }
        }
  
	public final void pointerPressed(int x, int y)
	{
	  dragStartY = y;
	}

	public final void pointerDragged(int x, int y )
	{
			// Drags count only when they start below 128/3 + 50 = 92 and above 160 - 8 + 30 = 182.
			// A drag downward or with no vertical movement sends -2; a drag upward sends -1.
			if (dragStartY  >  (screenWidth/3)+50) 
			{
			 if(dragStartY < (screenHeight-bottomMargin+30))
			   {
				 if(y>= dragStartY)
					{
						keyPressed(-2);
					}
				 else if(y<= dragStartY)
					{
						keyPressed(-1);
					}
			   }  
			  }
	}
  
	public final void pointerReleased(int x, int y)
	{
		  // The hit box is the back image widened by 20 pixels to the left and upward.
		  if(x >=(screenWidth-(backImage.getWidth())-20) && x<=screenWidth && y >=(screenHeight-(backImage.getHeight())-20) && y<=screenHeight)
		  {
			  if (this.primaryCommand != null && this.commandListener != null)
		        	{
		        		this.commandListener.commandAction(this.primaryCommand,this);
		        	}
		  }
	} 

    public final void keyPressed(final int keyCode)
    {
        if (getGameAction(keyCode) == Canvas.DOWN || keyCode==Canvas.KEY_NUM8 || keyCode=='8')
           {
            // Scrolls down only while lines remain below the last one drawn.
            if (this.lineTotal > this.lastVisible)
              {
                this.firstLine++;
              }
           }
           else if (getGameAction(keyCode) == Canvas.UP ||keyCode == Canvas.KEY_NUM2 || keyCode=='2')
           {
            if (this.firstLine > 0)
              {
        	    this.firstLine--; 
              }
           }
        
          //--Back
            if(keyCode==midlet.softKeyRight)
            {
            	// The right soft key acts like the back image and sends primaryCommand to the
            	// listener, if both are set.
            	if (this.primaryCommand != null && this.commandListener != null)
	                {
	                        this.commandListener.commandAction(this.primaryCommand,this);
	                }
            }
            
              repaint();                    
             
    }              
    
    public final void showNotify()
    {

    	try
    	{
    		setFullScreenMode(true);
    		 try
    	        {
    	            // Loads each image only when it is not yet held. A failure leaves that image
    	            // null, and paint skips it.
    	            if(upArrow == null)
    	            { upArrow = Image.createImage("/upArrow.png"); }
    	            
    	            if(downArrow == null)
    	            { downArrow = Image.createImage("/downArrow.png");}
    	            
    	            if (backImage    == null) 
    	            { backImage    = Image.createImage("/back.png"); } 
    	            
    	        }
    	        catch (Exception e)
    	        {
    	            System.out.println("ex in form createimage");
    	                   }
    	        repaint();
        }

    	catch (Exception e)
        {
    		Alert alert = new Alert("In Form sh:",  e + "", null, null);
            alert.setTimeout(Alert.FOREVER);
            
            midlet.display.setCurrent(alert);
        }
    }

    public final void hideNotify()
    {
        this.shown = false;
    }
	
}
