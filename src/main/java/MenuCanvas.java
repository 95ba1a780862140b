/*
 * Draws a full-screen menu of image rows over a black background, highlights the selected row, and
 * turns key presses and touches into calls on a CommandListener with a primary or a secondary
 * command. showNotify frees images held by the welcome and info screens, loads the menu images and
 * starts or wakes a repaint thread that repaints about every 40 ms while the canvas is shown.
 * hideNotify drops the images and lets that thread block. Navigation wraps selectedIndex through
 * the items, and adjustWindow keeps the drawn range firstIndex..lastIndex covering it.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements Runnable {
    private int screenWidth;
    private int screenHeight;
    /**
     * Y of the first drawn row; each later row sits itemSpacing + extraSpacing pixels lower.
     */
    private int menuTop;
    private int itemSpacing;
    private CommandListener commandListener;
    private JaiGanesha app;
    private String title;
    int itemCount = 0;
    int selectedIndex = 0;
    int defaultSpacing = 20;
    /**
     * Item texts; addItem writes at slot itemCount, so at most 10 items fit.
     */
    private String[] items = new String[10];
    /**
     * firstIndex and lastIndex bound the inclusive range of item positions paint draws, at most
     * visibleCount wide.
     */
    private int firstIndex = 0;
    private int lastIndex = 0;
    private Command primaryCommand;
    private Command secondaryCommand;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private int extraSpacing = 0;
    private int visibleCount;
    private int margin;
    private int screenBottom;
    private Thread repaintThread;
    private byte xOffset = 5;
    boolean isShown;
    boolean fileApiAvailable;
    private int touchIndex;
    private boolean pressed = false;
    private Image okImage;
    private Image exitImage;
    /**
     * Indexed by item position, so row i uses normalImages[i] or, when selected,
     * selectedImages[i].
     */
    private Image[] normalImages = new Image[5];
    private Image[] selectedImages = new Image[5];

    public MenuCanvas(String title, JaiGanesha app) {
        setFullScreenMode(true);
        this.title = title;
        this.app = app;
        initLayout();
    }

    /**
     * Uses a fixed 128 x 160 layout rather than the canvas size. paint calls this on every frame,
     * so xOffset is always back to 2 and itemSpacing to defaultSpacing when rows are placed.
     */
    public final void initLayout() {
        screenWidth = 128;
        screenHeight = 160;

        menuTop = 48;
        itemSpacing = defaultSpacing;
        visibleCount = 5;
        margin = 2;
        screenBottom = screenHeight;
        xOffset = 2;
    }

    public final void showNotify() {
        setFullScreenMode(true);
        // Only the welcome screen's reference is cleared here; memory from the other screens is
        // released before the menu images load.
        if (app.welcomeCanvas.animThread != null) {
            app.welcomeCanvas.animThread = null;
        }
        app.welcomeCanvas.releaseImages();
        app.infoForm.upArrow = null;
        app.infoForm.downArrow = null;
        app.infoForm.spareImage = null;
        app.infoForm.backImage = null;
        System.gc();
        System.out.println("in shownotify menu 1111111111111 ");
        loadImages();
        isShown = true;
        // The first show starts the repaint thread; later shows wake the existing thread out of
        // its wait in run.
        if (repaintThread == null) {
            repaintThread = new Thread(this);
            repaintThread.start(); // Ensure the thread starts running
        } else {
            synchronized (this) {
                this.notify(); // Notify the thread if it is already running
            }
        }
    }

    /**
     * Clearing the images lets them be reclaimed while hidden; loadImages fills the null slots
     * again on the next show or paint.
     */
    public final void hideNotify() {
        isShown = false;
        for (int i = 0; i < normalImages.length; i++) {
            normalImages[i] = null;
        }
        for (int i = 0; i < selectedImages.length; i++) {
            selectedImages[i] = null;
        }
        okImage = null;
        exitImage = null;
        System.gc();
        System.out.println("in hidenotify main aaya=====");
    }

    /**
     * Loads only slots that are still null, so calls from paint cost just null checks once all
     * images exist. One try covers every load, so a failure skips the loads after it in that call;
     * the next call retries them.
     */
    private void loadImages() {
        try {
            if (normalImages[0] == null) {
                normalImages[0] = Image.createImage("/menu/start.png");
            }
            if (normalImages[1] == null) {
                normalImages[1] = Image.createImage("/menu/info.png");
            }
            if (normalImages[2] == null) {
                normalImages[2] = Image.createImage("/menu/sound.png");
            }
            if (normalImages[3] == null) {
                normalImages[3] = Image.createImage("/menu/about.png");
            }
            if (normalImages[4] == null) {
                normalImages[4] = Image.createImage("/menu/exit.png");
            }
            if (selectedImages[0] == null) {
                selectedImages[0] = Image.createImage("/menu/start1.png");
            }
            if (selectedImages[1] == null) {
                selectedImages[1] = Image.createImage("/menu/info1.png");
            }
            if (selectedImages[2] == null) {
                selectedImages[2] = Image.createImage("/menu/sound1.png");
            }
            if (selectedImages[3] == null) {
                selectedImages[3] = Image.createImage("/menu/about1.png");
            }
            if (selectedImages[4] == null) {
                selectedImages[4] = Image.createImage("/menu/exit1.png");
            }
            if (okImage == null) {
                okImage = Image.createImage("/ok.png");
            }
            if (exitImage == null) {
                exitImage = Image.createImage("/exit.png");
            }
        } catch (Exception e) {
            // Images that fail to load are left as they are
        }
    }

    public final void run() {
        // The loop runs only while repaintThread still refers to this thread.
        while (Thread.currentThread() == repaintThread) {
            try {
                if (isShown) {
                    repaint();
                    synchronized (this) {
                        this.wait(40); // Update at ~25fps
                    }
                } else {
                    synchronized (this) {
                        // isShown is checked again under the lock so the thread does not wait if
                        // showNotify already set the flag before it could notify.
                        if (!isShown) {
                            this.wait(); // Wait if not shown
                        }
                    }
                }
            } catch (Exception e) {
                // Ignored; the loop keeps running
            }
        }
    }

    public final void paint(Graphics g) {
        try {
            loadImages();
            initLayout();
            g.setFont(font);
            int visibleIndex = 0;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            TextDrawer.drawText(g, "JAI GANESHA ", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER,0);
            g.setColor(0, 0, 0);
            // visibleIndex counts drawn rows from 0 at firstIndex. For example, the third drawn
            // row goes at 48 + 2 * 20 = 88 and is centred on x = 64 + 2 = 66.
            for (int i = firstIndex; i <= lastIndex; i++) {
                if (selectedIndex == i) {
                    if (selectedImages[i] != null) {
                        g.drawImage(selectedImages[i], screenWidth / 2 + xOffset, menuTop + visibleIndex * (itemSpacing + extraSpacing), Graphics.TOP | Graphics.HCENTER);
                    }
                }else {
                    // Set normal text color
                    g.setColor(0, 0, 0);
                    if (normalImages[i] != null) {
                        g.drawImage(normalImages[i], screenWidth / 2 + xOffset, menuTop + visibleIndex * (itemSpacing + extraSpacing), Graphics.TOP | Graphics.HCENTER);
                    }
                }
                visibleIndex++;
            }
            if (okImage != null) {
                // Anchor 0 places the OK image at the bottom-left, for example at y = 160 - 16 =
                // 144 for a 16-pixel-high image.
                g.drawImage(okImage, 2, screenHeight - okImage.getHeight(), 0);
            }
        } catch (Exception e) {
            System.out.println("ex in paint MENU  " + e);
        }
    }

    /**
     * BACK, CANCEL and EXIT commands go to the right soft key and any other type to the left soft
     * key, FIRE or the OK image. Each slot holds one command, so a later command of the same kind
     * replaces the earlier one.
     */
    public final void addCommand(Command cmd) {
        int commandType = cmd.getCommandType();
        if (commandType == Command.BACK || commandType == Command.CANCEL || commandType == Command.EXIT) {
            secondaryCommand = cmd;
        } else {
            primaryCommand = cmd;
        }
    }

    /**
     * Clears a slot only when the same Command object is passed.
     */
    public final void removeCommand(Command cmd) {
        if (cmd == primaryCommand) {
            primaryCommand = null;
        } else if (cmd == secondaryCommand) {
            secondaryCommand = null;
        }
    }

    public final void setCommandListener(CommandListener listener) {
        commandListener = listener;
    }

    public final void addItem(String item) {
        items[itemCount] = item; // Add the item to the menu
        itemCount++; // Increment item count
        // Widens the drawn range while it has fewer than visibleCount rows and there are items
        // beyond it. Adding five items moves lastIndex from 0 to 4, and a sixth leaves it at 4.
        if ((lastIndex - firstIndex < visibleCount - 1) && (lastIndex < itemCount - 1)) {
            lastIndex++;
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void keyPressed(int keyCode) {
        // The soft-key codes come from the app. FIRE and the left soft key both trigger the
        // primary command.
        if (keyCode == app.softKeyLeft || getGameAction(keyCode) == FIRE) { // OK button
            if (primaryCommand != null && commandListener != null) {
                commandListener.commandAction(primaryCommand, this);
            }
            repaint();
        } else if (keyCode == app.softKeyRight) { // Exit button
            if (secondaryCommand != null && commandListener != null) {
                commandListener.commandAction(secondaryCommand, this);
            }
            repaint();
        } else if (getGameAction(keyCode) == UP || keyCode == '2') { // Up
            if (itemCount > 0) {
                // Adding itemCount before the final modulo wraps the negative remainder. With 5
                // items, moving up from 0 gives ((-1 % 5) + 5) % 5 = 4.
                selectedIndex = ((selectedIndex - 1) % itemCount + itemCount) % itemCount;
                adjustWindow();
                repaint();
            }
        } else if ((getGameAction(keyCode) == DOWN || keyCode == '8') && itemCount > 0) { // Down
            selectedIndex = (selectedIndex + 1) % itemCount;
            adjustWindow();
            repaint();
        }
    }

    public final void pointerPressed(int x, int y) {
        // The bounds simplify to x from 2 to 130 with the current layout.
        if (x >= (screenWidth / 2 - screenWidth / 2 + xOffset) && x <= (screenWidth / 2 + screenWidth / 2 + xOffset)) {
            // Integer division truncates toward zero, so with menuTop 48 and spacing 20, y = 90
            // gives row 2 and any y from 29 to 67 gives row 0. The row number is used directly as
            // the item position.
            touchIndex = (y - menuTop) / (itemSpacing + extraSpacing);
            int previousIndex = selectedIndex;
            selectedIndex = touchIndex;
            System.out.println(" in menu pointer press currentSelect=== " + selectedIndex + " CE " + lastIndex + "  CS " + firstIndex);
            // A touch outside the rows currently drawn, such as on the OK image, keeps the
            // highlight where it was.
            if (selectedIndex < firstIndex || selectedIndex > lastIndex) {
                selectedIndex = previousIndex;
            }
            // Marks that a press landed in the menu column. pointerReleased fires the selected row
            // only after such a press.
            pressed = true;
            repaint();
        }
    }

    public final void pointerReleased(int x, int y) {
        // Hit area for the OK image: from the left edge to 15 pixels past its width, and from 20
        // pixels above its top to the screen bottom.
        if ((x >= 0 && x <= (okImage.getWidth() + 15)) && (y >= (screenHeight - okImage.getHeight() - 20) && y <= screenHeight)) {
            if (primaryCommand != null && commandListener != null) {
                commandListener.commandAction(primaryCommand, this);
            }
        } else if ((x >= (screenWidth / 2 - screenWidth / 2 + xOffset) && x <= (screenWidth / 2 + screenWidth / 2 + xOffset) && (y >= (menuTop + (selectedIndex) * (itemSpacing + extraSpacing))) && (y <= (menuTop + (selectedIndex) * (itemSpacing + extraSpacing) + selectedImages[0].getHeight())) && pressed)) {
            if (primaryCommand != null && commandListener != null) {
                commandListener.commandAction(primaryCommand, this);
            }
            pressed = false;
        }
        repaint();
    }

    public final void removeItem(int index) {
        if (itemCount > 0) {
            // Shifts every stored item one slot toward the front, so slot 0 is dropped, then
            // clears the old last slot and shrinks the count.
            for (int i = 0; i < itemCount; i++) {
                items[i] = items[i + 1];
            }
            items[itemCount] = null;
            itemCount--;
            adjustWindow();
            repaint();
        }
    }

    /**
     * Keeps selectedIndex inside the drawn range. With 7 items and range 0..4, moving down to 5
     * gives 1..5. Wrapping up from 0 to 6 gives 2..6, and moving back down to 0 gives 0..4.
     */
    private void adjustWindow() {
        // Adjust the window for displaying items
        if (selectedIndex < firstIndex) {
            firstIndex = selectedIndex;
            lastIndex = firstIndex + visibleCount - 1;
        } else if (selectedIndex > lastIndex) {
            lastIndex = selectedIndex;
            firstIndex = lastIndex - visibleCount + 1;
        } else if ((lastIndex - firstIndex < visibleCount - 1)) {
            firstIndex--;
        }
        // The clamps run last so the range stays within 0..itemCount-1 whichever branch ran.
        if (lastIndex >= itemCount) {
            lastIndex = itemCount - 1;
        }
        if (firstIndex < 0) {
            firstIndex = 0;
        }
    }
}
