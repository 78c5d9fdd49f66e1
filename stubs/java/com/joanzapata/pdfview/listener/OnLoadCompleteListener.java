// Stand-in for the PDF view library's load listener (com.joanzapata.pdfview).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
