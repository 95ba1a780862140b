import java.util.Random;

/**
 * A random maze of columns x rows cells, indexed [column][row]: 1 is open, 0 is wall. Passage
 * cells sit at odd column and row; the wall cell between two passages is opened where the maze
 * joins them, so every passage is reached from (1,1) by exactly one path.
 */
final class MazeGrid {

    int[][] cells;

    MazeGrid(int columns, int rows) {
        cells = new int[columns][rows];
        Random random = new Random();
        // Depth-first carving with an explicit stack of passage cells, packed as x * rows + y.
        int[] stack = new int[(columns / 2) * (rows / 2) + 1];
        int top = 0;
        cells[1][1] = 1;
        stack[top++] = 1 * rows + 1;
        int[] dx = { 2, -2, 0, 0 };
        int[] dy = { 0, 0, 2, -2 };
        int[] choices = new int[4];
        while (top > 0) {
            int x = stack[top - 1] / rows, y = stack[top - 1] % rows;
            int count = 0;
            for (int d = 0; d < 4; d++) {
                int nx = x + dx[d], ny = y + dy[d];
                // Steps of two keep x and y odd; only unopened passages strictly inside the border
                // are candidates.
                if (nx > 0 && nx < columns - 1 && ny > 0 && ny < rows - 1 && cells[nx][ny] == 0) {
                    choices[count++] = d;
                }
            }
            if (count == 0) {
                top--;
                continue;
            }
            int d = choices[random.nextInt(count)];
            // Opens the wall cell halfway between, then the passage beyond.
            cells[x + dx[d] / 2][y + dy[d] / 2] = 1;
            cells[x + dx[d]][y + dy[d]] = 1;
            stack[top++] = (x + dx[d]) * rows + y + dy[d];
        }
    }
}
