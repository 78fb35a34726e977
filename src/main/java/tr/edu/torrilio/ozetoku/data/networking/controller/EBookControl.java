/*
 * Downloads a chapter's EPUB from the course-summary service into the app's EPUBS folder.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;

/**
 * ebook **
 */
public class EBookControl implements IController {
    Context mContext;
    LoadingDialog mLoadingDialog;

    public EBookControl(Context context, LoadingDialog loadingDialog) {
        mContext = context;
        mLoadingDialog = loadingDialog;
    }

    /**
     * Saves the chapter's EPUB as files/EPUBS/fileName and returns its path, reporting the bytes
     * read against the Content-Length. The download goes to a temporary file first, so a failure
     * throws and leaves no partial book in EPUBS.
     */
    public String SaveFile(ChapterModel chapter, String fileName) throws Exception {
        File root = new File(mContext.getFilesDir() + File.separator + "EPUBS");
        if (!root.exists()) {
            root.mkdir();
        }
        File file = new File(root, fileName);
        HttpURLConnection connection = ServiceClient.open("Epub/" + chapter.getMetarial().getID());
        File temp = File.createTempFile("epub", null, mContext.getCacheDir());
        try {
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    mLoadingDialog.setPercentage(total, length);
                }
                if (length >= 0 && total != length) {
                    throw new IOException("Eksik indirme: " + total + " / " + length);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Kaydedilemedi: " + file.getPath());
            }
        } finally {
            temp.delete();
            connection.disconnect();
        }
        return file.getPath();
    }
}
