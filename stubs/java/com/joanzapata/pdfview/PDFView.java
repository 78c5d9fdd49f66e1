// Stand-in for the PDF view library (com.joanzapata.pdfview), a renderer: it opens the file, counts its pages and
// reports them through the listeners, drawing nothing.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based, as the pages reported to onPageChanged; 0 means the first. */
        public Configurator defaultPage(int page) {
            defaultPage = Math.max(page, 1);
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadCompleteListener = listener;
            return this;
        }

        public Configurator showMinimap(boolean show) {
            return this;
        }

        public void load() {
            int count;
            try {
                Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                for (count = 0; m.find(); count++) {
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + file, e);
            }
            if (loadCompleteListener != null) {
                loadCompleteListener.loadComplete(count);
            }
            if (pageChangeListener != null && count > 0) {
                pageChangeListener.onPageChanged(Math.min(defaultPage, count), count);
            }
        }
    }
}
