/*
 * Downloads a file by HTTP GET into a hidden .BT folder on external storage, saving it under the
 * given name plus ".pdf", and reports success as a boolean. Before any bytes are written, the
 * resolved target path is checked to stay inside that folder. Any exception along the way returns
 * false.
 */
package com.priritix.training.config;

import com.priritix.training.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloader {

    public boolean downLoadPdf(String pdfPath,String pdfName){

        try {

            // Only spaces are encoded, as %20; every other character in the path reaches URL
            // unchanged.
            URL url = new URL(Utility.replace(pdfPath," ","%20"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            String PATH = android.os.Environment.getExternalStorageDirectory() + "/.BT/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file, pdfName +".pdf");
            // A name containing "../" would resolve outside .BT. Such names are refused and the
            // connection is closed before the file is opened.
            if (!isInsideFolder(file, outputFile)) {
                c.disconnect();
                return false;
            }
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();

            c.disconnect();

            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The trailing
     * separator keeps a sibling folder such as .BT2 from matching the .BT prefix.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }
}
