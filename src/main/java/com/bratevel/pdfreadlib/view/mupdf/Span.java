/*
 * Holds a start and end pair that is written only through setRange.
 */
package com.bratevel.pdfreadlib.view.mupdf;

final class Span {
    private int start;
    private int end;

    private Span() {
    }

    /**
     * The byte argument is unused, and both bounds stay 0 until setRange is called.
     */
    Span(byte b) {
        this();
    }

    public final int getStart() {
        return start;
    }

    final void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getEnd() {
        return end;
    }
}
