// Stand-in for the PDF view library's page listener (com.joanzapata.pdfview).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    /** page is 1-based. */
    void onPageChanged(int page, int pageCount);
}
