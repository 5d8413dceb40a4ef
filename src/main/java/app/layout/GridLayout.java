/*
 * Positions the children of a container in a grid of cells read from a byte stream. readFrom fills
 * parallel arrays with each cell's column, row and span, joins neighbouring cells listed in a
 * matrix, then reads per-cell fill, enabled and alignment settings. layout then walks the children
 * in order and gives each non-overlay child the next usable cell, centred unless alignment or fill
 * changes that. The cell arrays exist only after readFrom has run with nonzero columns and rows,
 * so it must come before layout.
 */
package app.layout;

import ui.Component;
import ui.Container;
import ui.Layout;
import ui.LayoutUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This Layout places all components of a container in a grid.
 */
public final class GridLayout implements Layout {

	/** The number of rows */
	private int rows;

	/** The number of columns */
	private int columns;

	/**
	 * The destination column and row of the cell allocation of every component
	 * 0 is the first cell.
	 */
	private int[] cellX;
	/**
	 * Parallel with cellX, cellWidth and cellHeight: index i means the same cell in all four, and
	 * a merge removes an index from all of them together.
	 */
	private int[] cellY;

	/**
	 * The width of the component in cells
	 */
	private int[] cellWidth;

	/**
	 * The height of the component in cells
	 */
	private int[] cellHeight;

	/**
	 * Flags whether a cell may hold a component; disabled cells are skipped
	 */
	private boolean[] cellEnabled;

	/** If not specified align will be center */
	private int[][] cellAlign;

	/** Flags whether to expand the width or height of this cell */
	private int[] cellFill;

	public GridLayout() {

		this.columns = 1;
		this.rows = 1;
	}

	/**
	 * Returns a copy one element shorter without the element at offset, e.g. [4, 5, 6] with offset
	 * 1 gives [4, 6]; offset must lie in 0 to length - 1.
	 */
	private static int[] removeAt(int[] arr, int offset) {
		int[] ret = new int[arr.length - 1];
		System.arraycopy(arr, 0, ret, 0, offset);
		System.arraycopy(arr, offset + 1, ret, offset, arr.length - offset - 1);
		return ret;
	}

	public void layout(Component component) {

		// A zero count would divide by zero in the cell sizes below.
		if (columns == 0 || rows == 0)
			return;

		Container container = (Container) component;

		int size = container.getInnerWidth();
		// Integer division, so leftover pixels stay at the right and bottom: an inner width of 250
		// over 3 columns gives cells of 83.
		int cellSizeX = size / this.columns;
		size = container.getInnerHeight();
		int cellSizeY = size / this.rows;
		int posX;
		int posY;
		int currentCell = 0;
		int maxCells = cellX.length;
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component current;
			// Overlay children are not placed and do not use up a cell.
			if ((current = container.getComponent(i)).getOverlay() != null) {
				continue;
			}

			if (cellEnabled != null && cellEnabled.length > currentCell) {
				// Disabled cells are skipped, so a child lands in the next enabled cell; with none left
				// it takes the last cell.
				while (cellEnabled.length > currentCell && !cellEnabled[currentCell] && currentCell < maxCells - 1) {
					currentCell++;
				}
			}

			// Centre of the cell's span: with cells of 100, column 1 and width 2 this is 300 - 100
			// = 200, the middle of 100 to 300.
			posX = cellSizeX * (cellX[currentCell] + cellWidth[currentCell]) - (cellSizeX * cellWidth[currentCell] >> 1);
			posY = cellSizeY * (cellY[currentCell] + cellHeight[currentCell]) - (cellHeight[currentCell] * cellSizeY >> 1);

			// Index 0 is the horizontal, index 1 the vertical mode: 0 start, 2 end
			if (cellAlign != null && cellAlign.length > currentCell) {

				// Mode 2 moves the centre so the child's far edge meets the span's end, mode 0 so
				// its near edge meets the start; other values keep it centred. For the span 100 to
				// 300 and a child 40 wide, mode 0 gives 200 - 80 = 120, and the child's x becomes
				// 100.
				if (cellAlign[currentCell][0] == 2) {
					posX += (cellSizeX * cellWidth[currentCell] >> 1) - (container.getComponent(i).getWidth() >> 1);
				}
				if (cellAlign[currentCell][0] == 0) {
					posX -= (cellSizeX * cellWidth[currentCell] >> 1) - (container.getComponent(i).getWidth() >> 1);
				}
				if (cellAlign[currentCell][1] == 0) {
					posY -= (cellSizeY * cellHeight[currentCell] >> 1) - (container.getComponent(i).getHeight() >> 1);
				}
				if (cellAlign[currentCell][1] == 2) {
					posY += (cellSizeY * cellHeight[currentCell] >> 1) - (container.getComponent(i).getHeight() >> 1);
				}
			}

			// 1 expands horizontally, 2 vertically, 3 both
			if (cellFill != null && cellFill.length > currentCell) {

				// Fill sizes the child to the whole span and recentres it, which drops any
				// alignment shift made above.
				if (cellFill[currentCell] == 1) {
					container.getComponent(i).setWidth(cellSizeX * cellWidth[currentCell]);
					posX = cellSizeX * (cellX[currentCell] + cellWidth[currentCell]) - (cellSizeX * cellWidth[currentCell] >> 1);
				}
				if (cellFill[currentCell] == 2) {
					container.getComponent(i).setHeight(cellSizeY * cellHeight[currentCell]);
					posY = cellSizeY * (cellY[currentCell] + cellHeight[currentCell]) - (cellHeight[currentCell] * cellSizeY >> 1);
				}
				if (cellFill[currentCell] == 3) {
					container.getComponent(i).setWidth(cellSizeX * cellWidth[currentCell]);
					container.getComponent(i).setHeight(cellSizeY * cellHeight[currentCell]);
					posX = cellSizeX * (cellX[currentCell] + cellWidth[currentCell]) - (cellSizeX * cellWidth[currentCell] >> 1);
					posY = cellSizeY * (cellY[currentCell] + cellHeight[currentCell]) - (cellHeight[currentCell] * cellSizeY >> 1);
				}
			}

			// posX and posY are centres, so half the child's size is taken off to get its corner.
			current.setX(posX - (current.getWidth() >> 1));
			current.setY(posY - (current.getHeight() >> 1));
			// The index stops at the last cell, so any extra children all go to that cell.
			if (currentCell < maxCells - 1) {
				currentCell++;
			}
		}
	}

	public ByteArrayInputStream readFrom(final ByteArrayInputStream is) throws IOException {

		this.columns = Math.abs(LayoutUtil.readUInt(is, 1));
		this.rows = Math.abs(LayoutUtil.readUInt(is, 1));

		if (columns != 0 && rows != 0) {

			final int maxCell = this.columns * this.rows;
			if (this.columns != 0 && this.rows != 0) {

				cellX = new int[maxCell];
				cellY = new int[maxCell];
				cellWidth = new int[maxCell];
				cellHeight = new int[maxCell];

				for (int i = 0; i < maxCell; i++) {
					// Cells are numbered row by row: with 3 columns, cell 4 is column 1, row 1.
					cellX[i] = 1 * (i % this.columns);
					cellY[i] = 1 * (i / this.columns);
					cellWidth[i] = 1;
					cellHeight[i] = 1;
				}
			}
		}

		// Each row of this matrix lists cell indices to be joined into one cell.
		int[][] merges = LayoutUtil.readIntMatrix(is);

		if (merges != null) {

			for (int i = 0; i < merges.length; i++) {

				int[] currentMerge = merges[i];

				// Copies of the geometry before this merge, used to undo it if it does not end in
				// a single cell.
				int[] bakX = new int[cellX.length];
				int[] bakY = new int[cellY.length];
				int[] bakW = new int[cellWidth.length];
				int[] bakH = new int[cellHeight.length];
				System.arraycopy(cellX, 0, bakX, 0, cellX.length);
				System.arraycopy(cellY, 0, bakY, 0, cellY.length);
				System.arraycopy(cellWidth, 0, bakW, 0, cellWidth.length);
				System.arraycopy(cellHeight, 0, bakH, 0, cellHeight.length);
				int[] bakFill = null;
				boolean[] bakEnabled = null;
				int[][] bakAlign = null;
				if (cellEnabled != null) {
					bakEnabled = new boolean[cellEnabled.length];
					System.arraycopy(cellEnabled, 0, bakEnabled, 0, cellEnabled.length);
				}
				if (cellAlign != null) {
					bakAlign = new int[cellAlign.length][];
					System.arraycopy(cellAlign, 0, bakAlign, 0, cellAlign.length);
				}
				if (cellFill != null) {
					bakFill = new int[cellFill.length];
					System.arraycopy(cellFill, 0, bakFill, 0, cellFill.length);
				}

				for (int j = 0; j < currentMerge.length; j++) {
					for (int k = 0; k < currentMerge.length; k++) {

						int x1 = currentMerge[j];
						int x2 = currentMerge[k];
						int mins = Math.min(x1, x2);
						int maxs = Math.max(x1, x2);

						// Need to check whether are horizontal or vertical
						boolean valid = false;
						// A pair joins only if the cells touch side by side in the same row with
						// equal height, or one above the other in the same column with equal
						// width.
						if (mins != maxs && mins < cellX.length && maxs < cellX.length) {
							if (cellX[mins] + cellWidth[mins] == cellX[maxs] && cellY[mins] == cellY[maxs]
									&& cellY[mins] + cellHeight[mins] == cellY[maxs] + cellHeight[maxs]) {
								valid = true;
							} else if (cellY[mins] + cellHeight[mins] == cellY[maxs] && cellX[mins] == cellX[maxs]
									&& cellX[mins] + cellWidth[mins] == cellX[maxs] + cellWidth[maxs]) {
								valid = true;
							}

							if (valid) {
								// Grow the lower cell and remove the higher one
								// from all members

								int max = Math.max(mins, maxs);
								int min = Math.min(mins, maxs);
								if (cellX[mins] + cellWidth[mins] == cellX[maxs] || cellX[maxs] + cellWidth[maxs] == cellX[mins]) {
									// The lower index keeps the joined cell and grows by the
									// other's span; the higher index is removed from the arrays,
									// shifting later cells down by one. In a 2 by 2 grid, joining
									// 0 and 1 gives cell 0 a width of 2 and leaves three cells.
									cellWidth[min] = cellWidth[mins] + cellWidth[maxs];
								}
								if (cellY[mins] + cellHeight[mins] == cellY[maxs] || cellY[maxs] + cellHeight[maxs] == cellY[mins]) {
									cellHeight[min] = cellHeight[mins] + cellHeight[maxs];
								}
								cellX = removeAt(cellX, max);
								cellY = removeAt(cellY, max);
								cellWidth = removeAt(cellWidth, max);
								cellHeight = removeAt(cellHeight, max);
								if (cellFill != null && cellFill.length > max) {
									cellFill = removeAt(cellFill, max);
								}
								if (cellEnabled != null && cellEnabled.length > max) {
									boolean[] enabled = new boolean[cellEnabled.length - 1];
									System.arraycopy(cellEnabled, 0, enabled, 0, max);
									System.arraycopy(cellEnabled, max + 1, enabled, max, cellEnabled.length - max - 1);
									cellEnabled = enabled;
								}
							}
						}
						if (!valid) {
							continue;
						}
						int max = j;
						if (currentMerge[k] > currentMerge[j]) {
							max = k;
						}
						// The removed index leaves the list, and larger indices drop by one so
						// they still name the same cells after the shift.
						int remove = currentMerge[max];
						currentMerge = removeAt(currentMerge, max);

						// Shift the remaining cell indices down
						for (int l = 0; l < currentMerge.length; l++) {
							if (remove < currentMerge[l]) {
								currentMerge[l] = currentMerge[l] - 1;
							}
						}
						j = 0;
						// The list has changed, so the inner scan stops and the outer loop
						// continues over the shortened list.
						break;
					}
				}
				// A merge whose cells could not all be joined, such as diagonal cells 0 and 3,
				// gets its geometry restored from the copies.
				if (currentMerge.length != 1) {
					cellX = new int[bakX.length];
					cellY = new int[bakX.length];
					cellWidth = new int[bakX.length];
					cellHeight = new int[bakX.length];
					System.arraycopy(bakX, 0, cellX, 0, bakX.length);
					System.arraycopy(bakY, 0, cellY, 0, bakX.length);
					System.arraycopy(bakW, 0, cellWidth, 0, bakX.length);
					System.arraycopy(bakH, 0, cellHeight, 0, bakX.length);
				}
			}
		}

		// These come after the merges in the stream, so they are indexed by the merged cell
		// numbers that layout uses.
		this.cellFill = LayoutUtil.readIntArray(is);
		this.cellEnabled = LayoutUtil.readBooleanArray(is);
		this.cellAlign = LayoutUtil.readIntMatrix(is);

		is.close();
		return null;
	}

	public void scale() {

	}

	public int getPreferredWidth(Container container) {
		int maxWidth = 0;
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container.getComponent(i).getWidth() > maxWidth) {
				maxWidth = container.getComponent(i).getWidth();
			}
		}
		// Every child counts, overlays included: 3 columns with a widest child of 40 give 120.
		return columns * maxWidth;
	}

	public int getPreferredHeight(Container container) {
		int maxHeight = 0;
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container.getComponent(i).getHeight() > maxHeight) {
				maxHeight = container.getComponent(i).getHeight();
			}
		}
		return rows * maxHeight;
	}
}
