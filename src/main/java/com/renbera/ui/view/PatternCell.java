package com.renbera.ui.view;

/**
 * One cell of the 3x3 gesture-password grid, by row and column (both 0 to 2). It is stored as
 * JSON, hence the no-argument constructor and the setters.
 */
public class PatternCell {

    private int row;
    private int column;

    public PatternCell() {
    }

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        return new PatternCell(row, column);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
