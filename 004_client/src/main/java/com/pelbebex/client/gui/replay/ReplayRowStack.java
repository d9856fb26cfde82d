package com.pelbebex.client.gui.replay;

/**
 * Hands out button positions one after another along a screen edge, wrapping to the row above when
 * the row is full.
 *
 * The strip starts at {@code edge} and may not cross {@code limit}; with {@code fromRight} it grows
 * leftwards, otherwise rightwards.
 */
public final class ReplayRowStack {

    private final int edge;
    private final int limit;
    private final boolean fromRight;

    private int cursor;
    private int y;

    public ReplayRowStack(int edge, int limit, int y, boolean fromRight) {
        this.edge = edge;
        this.limit = limit;
        this.fromRight = fromRight;
        this.cursor = edge;
        this.y = y;
    }

    /**
     * The x for the next button of the given width, wrapping first if it would cross {@link #limit}.
     *
     * A button wider than the whole strip is still placed, alone at the start of its row.
     */
    public int place(int width) {
        int x = fromRight ? cursor - width : cursor;
        boolean fits = fromRight ? x >= limit : x + width <= limit;
        // Wrapping happens only on a non-empty row, so an oversized button never wraps forever.
        if (!fits && cursor != edge) {
            // Rows stack upward, 18 px apart.
            y -= 18;
            cursor = edge;
            x = fromRight ? cursor - width : cursor;
        }
        // Leaves a 4 px gap. With fromRight, edge 300 and limit 100, place(40) returns 260 and
        // moves the cursor to 256.
        cursor = fromRight ? x - 4 : x + width + 4;
        return x;
    }

    public int getY() {
        return y;
    }

    /** The span the strip may occupy on its own row. */
    public int getRowWidth() {
        return Math.abs(edge - limit);
    }
}
