/*
 * Drives the maze canvas in the emulator and checks the grids it generates and the screens that
 * follow each level. Tests enter through startMaze, read the live cells array by reflection, and
 * let path search the maze's own open walls for the keys that reach the exit. assertMazeRules
 * proves each grid a tree of passages before it is walked, and the after hook sends any test still
 * in the maze back to the menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Play the maze, time out, reset it, leave it. */
public class MazeTest {

    /** From the menu, highlights Start and activates it; returns the maze once it is drawn. */
    static Object startMaze() {
        Phone.choose(0);
        Object maze = Phone.get(Phone.game(), "mazeCanvas");
        // The grid can be null while the canvas is already shown, so both are awaited before any
        // cell is read.
        Phone.waitFor("the maze", () -> Phone.screen().equals("MazeCanvas") && Phone.get(maze, "grid") != null);
        return maze;
    }

    static int[][] cells(Object maze) {
        return (int[][]) Phone.get(Phone.get(maze, "grid"), "cells");
    }

    /** Walks the maze's own path through its exit and waits for the level's wallpaper. */
    static void walkToWallpaper(Object maze) {
        // The keys end at (columns-2, rows-2); the extra Right steps through the exit, and
        // doneTimer must pass 15 after mazeDone before the wallpaper is up.
        for (int key : path(cells(maze))) {
            Phone.key(key);
        }
        Phone.key(Phone.RIGHT);
        Phone.waitFor("Done !", () -> (Boolean) Phone.get(maze, "mazeDone"));
        Phone.waitFor("the wallpaper", () -> Phone.number(maze, "doneTimer") > 15);
    }

    /** The keys that walk the maze's own path from (1,1) to the cell beside the exit. */
    static List<Integer> path(int[][] cells) {
        int columns = cells.length, rows = cells[0].length;
        // from keeps the direction index that first reached each passage: -1 for unreached, 4 for
        // the start, both outside the directions 0 to 3.
        int[][] from = new int[columns][rows];
        for (int[] column : from) {
            Arrays.fill(column, -1);
        }
        int[] dx = {2, -2, 0, 0}, dy = {0, 0, 2, -2}, keys = {Phone.RIGHT, Phone.LEFT, Phone.DOWN, Phone.UP};
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[] {1, 1});
        from[1][1] = 4;
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            for (int d = 0; d < 4; d++) {
                int x = p[0] + dx[d], y = p[1] + dy[d];
                // A step of two cells is taken only to an unreached passage whose wall cell
                // halfway along is open.
                if (x > 0 && y > 0 && x < columns && y < rows && from[x][y] < 0
                        && cells[p[0] + dx[d] / 2][p[1] + dy[d] / 2] == 1) {
                    from[x][y] = d;
                    queue.add(new int[] {x, y});
                }
            }
        }
        List<Integer> path = new ArrayList<>();
        // Backtracks from the cell beside the exit, prepending keys[d] at each step. In a 5 x 5
        // grid with walls (2,1) and (3,2) open, (3,3) holds 2 and (3,1) holds 0, giving Right,
        // Down. An unreached target holds -1, so keys[-1] throws and fails the caller.
        for (int x = columns - 2, y = rows - 2; from[x][y] != 4; ) {
            int d = from[x][y];
            path.add(0, keys[d]);
            x -= dx[d];
            y -= dy[d];
        }
        return path;
    }

    /** Passages at odd/odd cells, walls on the border and at even/even cells, joined as one tree. */
    static void assertMazeRules(int[][] cells) {
        int columns = cells.length, rows = cells[0].length, open = 0;
        assertTrue(columns % 2 == 1 && rows % 2 == 1);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                boolean border = x == 0 || y == 0 || x == columns - 1 || y == rows - 1;
                if (x % 2 == 1 && y % 2 == 1) {
                    assertEquals(1, cells[x][y]);
                } else if (border || (x % 2 == 0 && y % 2 == 0)) {
                    assertEquals(0, cells[x][y]);
                } else {
                    // Only the wall cells between two neighbouring passages are left here; each
                    // open one joins two passages.
                    open += cells[x][y];
                }
            }
        }
        // n passages joined as one tree have n - 1 open walls: a 5 x 5 grid has 4 passages and 3
        // open walls. The call below then checks that the exit's neighbour is reached.
        assertEquals((columns / 2) * (rows / 2) - 1, open);
        path(cells); // reaches the cell beside the exit
    }

    @After
    public void leaveTheMaze() {
        // A test that ended on the maze presses the right soft key, so the next test starts from
        // the menu.
        if (Phone.screen().equals("MazeCanvas")) {
            Phone.key(Phone.RIGHT_SOFT);
        }
    }

    @Test
    public void playFiveLevelsThroughTheirExits() {
        Object maze = startMaze();
        Phone.pause(500);
        assertEquals("MazeCanvas", Phone.screen());
        assertEquals(1, Phone.number(maze, "level"));
        int seconds = Phone.number(maze, "secondsLeft");
        assertTrue(seconds <= 40 && seconds >= 38);
        Phone.waitFor("the timer to count down", () -> Phone.number(maze, "secondsLeft") < seconds);

        // Up from (1,1) meets the border wall. One of the walls to (3,1) or (1,3) is open in a
        // connected maze, and a one-passage move makes playerX + playerY equal 4.
        Phone.key(Phone.UP); // the border above (1,1) is a wall
        boolean right = cells(maze)[2][1] == 1;
        Phone.key(right ? Phone.RIGHT : Phone.DOWN);
        Phone.waitFor("a move through the open wall", () -> Phone.number(maze, "playerX") + Phone.number(maze, "playerY") == 4);
        assertEquals(right ? 3 : 1, Phone.number(maze, "playerX"));
        Phone.key(right ? Phone.LEFT : Phone.UP);
        Phone.waitFor("the way back", () -> Phone.number(maze, "playerX") == 1 && Phone.number(maze, "playerY") == 1);

        for (int level = 1; level <= 5; level++) {
            int[][] cells = cells(maze);
            assertMazeRules(cells);
            walkToWallpaper(maze);
            Phone.key(Phone.RIGHT_SOFT);
            Phone.waitFor("the level-cleared picture", () -> (Boolean) Phone.get(maze, "levelCleared"));
            Phone.set(maze, "frameCount", 45);
            if (level < 5) {
                int next = level + 1;
                Phone.waitFor("level " + next, () -> Phone.number(maze, "level") == next && Phone.get(maze, "grid") != null);
                assertEquals("MazeCanvas", Phone.screen());
                // Level 2 needs cellSize 7 and more than 38 seconds; level 5 needs cellSize 4 and
                // more than 98 seconds.
                assertEquals(9 - next, Phone.number(maze, "cellSize"));
                assertTrue(Phone.number(maze, "secondsLeft") > 20 * next - 2);
                assertFalse(Arrays.deepEquals(cells, cells(maze)));
            }
        }
        Phone.waitFor("the menu after level 5", () -> Phone.screen().equals("MenuCanvas"));
    }

    /** Walks level 1 to its wallpaper and presses the left soft key there. */
    static void saveLevelOneWallpaper() {
        walkToWallpaper(startMaze());
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("the menu after the save", () -> Phone.screen().equals("MenuCanvas"));
    }

    @Test
    public void leftSoftKeySavesTheWallpaperToPhotos() throws Exception {
        File photos = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
        File saved = new File(photos, "1.jpg");
        byte[] wallpaper = Files.readAllBytes(new File("src/main/resources/wallpaper/1.jpg").toPath());
        photos.mkdirs();
        // Three cases: an existing 1.jpg keeps its bytes, a missing one becomes a copy of the
        // level-1 wallpaper resource, and with the folder gone the save still returns to the menu
        // without creating it.
        Files.write(saved.toPath(), new byte[] {1, 2, 3});
        saveLevelOneWallpaper();
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));

        saved.delete();
        saveLevelOneWallpaper();
        assertArrayEquals(wallpaper, Files.readAllBytes(saved.toPath()));

        saved.delete();
        photos.delete();
        saveLevelOneWallpaper();
        assertFalse(photos.exists());
    }

    @Test
    public void timeOutShowsGameOverThenTheMenu() {
        Object maze = startMaze();
        // With one second left the countdown soon ends, and gameOver shows on the maze canvas
        // before the menu follows.
        Phone.set(maze, "secondsLeft", 1);
        Phone.waitFor("game over", () -> (Boolean) Phone.get(maze, "gameOver"));
        assertEquals("MazeCanvas", Phone.screen());
        Phone.waitFor("the menu", () -> Phone.screen().equals("MenuCanvas"));
    }

    @Test
    public void leftSoftKeyResetsTheMaze() {
        Object maze = startMaze();
        int[][] before = cells(maze);
        // A move off (1,1) and a lowered clock make the reset's restoring of both visible.
        Phone.key(before[2][1] == 1 ? Phone.RIGHT : Phone.DOWN);
        Phone.waitFor("a move", () -> Phone.number(maze, "playerX") + Phone.number(maze, "playerY") == 4);
        Phone.set(maze, "secondsLeft", 20);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("Maze Reset.", () -> (Boolean) Phone.get(maze, "resetPending"));
        // A new array, not only new contents, marks the reset's maze.
        Phone.waitFor("a new maze", () -> Phone.get(maze, "grid") != null && cells(maze) != before);
        assertFalse(Arrays.deepEquals(before, cells(maze)));
        assertEquals(1, Phone.number(maze, "playerX"));
        assertEquals(1, Phone.number(maze, "playerY"));
        assertTrue(Phone.number(maze, "secondsLeft") >= 39);
        assertEquals("MazeCanvas", Phone.screen());
    }

    @Test
    public void rightSoftKeyLeavesForTheMenu() {
        startMaze();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> Phone.screen().equals("MenuCanvas"));
    }
}
