/*
 * Downloads a URL's body on an AsyncTask worker thread and writes it byte for byte to
 * directory/fileName, overwriting any existing file. No bitmap is decoded: the result is always
 * null and the outcome of the write is dropped, so callers cannot learn whether the download
 * succeeded.
 */
package com.brivetro.ticketn.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This Task downloads the content of the given url
 * and writes it to a file in the given directory.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    private String url, directory, fileName;

    public ImageDownloadTask(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1. Returns true once the file is
     * flushed and closed, and false when opening or writing fails, for example when the directory
     * does not exist.
     */
    private boolean writeStreamToFile(InputStream inputStream) {
        OutputStream output = null;
        // The outer try absorbs exceptions thrown by the close in the finally block, and the
        // method then falls through to return false.
        try {
            File file = new File( directory + File.separator + fileName );
            try {
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                output = new FileOutputStream( file );
                int read;
                while ((read = inputStream.read( buffer )) != -1) {
                    output.write( buffer, 0, read );
                }
                output.flush();
                output.close();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (output != null) {
                    output.close();
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            URL u = new URL( url );
            URLConnection con = u.openConnection();

            writeStreamToFile( con.getInputStream() );

        } catch (final Exception throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute( bitmap );
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate( values );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
