/*
 * STAND-IN for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer.PDFView), not served
 * here. Written from the app's caller (ShowWebActivity: pdfView.fromStream(in).load() and
 * pdfView.fromFile(file).load(); the view sits in a layout). It cannot render PDF pages: load()
 * reads the bytes, checks the "%PDF" header, counts the pages it can see in the file, and shows a
 * plain text line such as "PDF 文档 · 3 页 · 12 KB".
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private volatile int pageCount = -1;
    private volatile int byteCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    /** Pages found by the last load(); 0 when the bytes were no PDF, -1 before any load or when unknown. */
    public int getPageCount() {
        return pageCount;
    }

    /** Size in bytes of the document read by the last load(). */
    public int getByteCount() {
        return byteCount;
    }

    public class Configurator {
        private final InputStream stream;
        private final File file;

        Configurator(InputStream stream, File file) {
            this.stream = stream;
            this.file = file;
        }

        /** Reads the whole document (closing the stream) and shows its summary. */
        public void load() {
            String text;
            try {
                byte[] bytes = file != null ? read(new FileInputStream(file)) : read(stream);
                byteCount = bytes.length;
                pageCount = countPages(bytes);
                if (pageCount == 0) {
                    text = "无法识别的 PDF 文件";
                } else {
                    String size = (bytes.length + 1023) / 1024 + " KB";
                    text = pageCount > 0 ? "PDF 文档 · " + pageCount + " 页 · " + size
                            : "PDF 文档 · " + size;
                }
            } catch (IOException | RuntimeException e) {
                pageCount = -1;
                byteCount = 0;
                text = "PDF 读取失败";
            }
            final String shown = text;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setText(shown);
            } else {
                post(() -> setText(shown));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no input");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * 0 if there is no "%PDF" header in the first KB. Otherwise the number of page objects in
     * the plain part of the file, or failing that the largest page-tree /Count, or -1 when the
     * page objects are all inside compressed streams.
     */
    static int countPages(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        int header = s.indexOf("%PDF");
        if (header < 0 || header > 1024) {
            return 0;
        }
        int pages = 0;
        Matcher m = PAGE.matcher(s);
        while (m.find()) {
            pages++;
        }
        if (pages > 0) {
            return pages;
        }
        int max = -1;
        Matcher c = COUNT.matcher(s);
        while (c.find()) {
            try {
                max = Math.max(max, Integer.parseInt(c.group(1)));
            } catch (NumberFormatException ignored) {
                // a number too long to be a page count
            }
        }
        return max > 0 ? max : -1;
    }
}
