/*
 * Unpacks selected files from a zip archive into a destination directory on a background thread
 * pool, skipping entries that were already extracted. extract reads a one-line file to choose a
 * variant marker, then walks the archive and keeps non-directory entries whose names end with a
 * fixed suffix and contain that marker. It compares each entry's timestamp with one stored through
 * SdkRuntime under the entry's full name. Entries whose timestamp differs go to an ExtractTask,
 * which copies the entry and then stores the new timestamp.
 */
package com.ironsource.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.biz.adlibs.StringTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {
    private final static String logTag = "lllllliiOllllllii0O0OO";

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static ZipExtractor instance = new ZipExtractor();
    /**
     * A cached pool adds threads as needed, so many stale entries can be extracted at the same
     * time.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Static and overwritten by each extract call. Each queued task keeps the destination of the
     * call that queued it.
     */
    private static String destinationDir = StringTable.lookupString(-3861259274862L);

    private ZipExtractor() {
    }

    @SuppressLint("DefaultLocale")
    private String resolveVariant(String value) {
        String variant = StringTable.lookupString(-3680870648430L);
        // A null value keeps the default variant. Otherwise it is lower-cased before matching, the
        // first marker found wins, and with no match the default variant is kept.
        if (value == null) {
            return variant;
        }
        if (value.toLowerCase().contains(StringTable.lookupString(-3715230386798L))) {
            variant = StringTable.lookupString(-3732410255982L);
        } else if (value.toLowerCase().contains(StringTable.lookupString(-3766769994350L))) {
            variant = StringTable.lookupString(-3783949863534L);
        } else if (value.toLowerCase().contains(StringTable.lookupString(-3801129732718L))) {
            variant = StringTable.lookupString(-3822604569198L);
        }
        return variant;
    }

    // Reads the first line of a file and returns the part after the separator.
    private String readFirstLineValue() {
        String value = null;
        try {
            FileReader fr = new FileReader(StringTable.lookupString(-3599266269806L));
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            // The limit of 2 keeps any later separators inside the returned value. Returns null
            // when the file cannot be read, is empty, or the line has no separator.
            if (text == null) {
                return null;
            }
            String[] array = text.split(StringTable.lookupString(-3659395811950L), 2);
            if (array.length >= 2) {
                value = array[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static ZipExtractor getInstance() {
        return instance;
    }

    public void extract(Context ctx, String zipFile, String destination) {
        ZipFile zip = null;
        // The variant is worked out again on every call, so a change in the source file takes
        // effect on the next extract.
        String variant = resolveVariant(readFirstLineValue());
        long startTimeMillis = System.currentTimeMillis();
        destinationDir = destination;
        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();
                if (entryName.endsWith(StringTable.lookupString(-3844079405678L)) && entryName.contains(variant)) {
                    long modifiedTime = entry.getTime();
                    long preModifiedTime =
                            SdkRuntime.getLongConfig(ctx, entryName);
                    // The stored time is written only after a successful extraction, so an entry
                    // whose task failed is queued again on the next call. A second call made while
                    // a task is still running can also queue the same entry twice.
                    if (modifiedTime == preModifiedTime) {
                        // extracted file up to date.
                        continue;
                    }
                    // Runs asynchronously, so extract returns before any file is written. Each
                    // task opens the archive itself.
                    executor.execute(new ExtractTask(ctx, zipFile, entry, modifiedTime, destination));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endTimeMillis = System.currentTimeMillis();
    }

    private class ExtractTask implements Runnable {

        private String zipFile;
        private String destination;
        private ZipEntry entry;
        private long entryTime;
        private String entryName;
        private Context context;

        ExtractTask(Context ctx, String zip, ZipEntry entry, long entryTime, String destination) {
            zipFile = zip;
            this.destination = destination;
            context = ctx;
            this.entry = entry;
            // Directory parts of the entry name are dropped, so files land flat in destination.
            // Same-named entries from different folders map to one output file.
            this.entryName = trimToLastPart(entry.getName());
            this.entryTime = entryTime;
        }

        /**
         * Sizes the copy buffer from available(). For example, 4096 bytes available gives a
         * 4096-byte buffer, while 0 or a negative estimate falls back to 1024. A null stream gives
         * 0.
         */
        private int bufferSize(InputStream inputStream) throws IOException {
            if (inputStream == null) {
                return 0;
            }
            final int size = inputStream.available();
            if (size <= 0) {
                return 1024;
            }
            return size;
        }

        /**
         * Opens its own ZipFile because extract closes its archive right after queuing the tasks.
         * An existing output file with the same name is overwritten.
         */
        private void extractEntry() throws IOException {
            ZipFile zip = new ZipFile(zipFile);
            InputStream is = zip.getInputStream(entry);
            OutputStream os =
                    new FileOutputStream(new File(destination, entryName));
            copyStream(is, os);
            zip.close();
        }

        /**
         * lastIndexOf gives -1 when the separator is absent, so adding 1 starts at index 0 and the
         * whole name is kept. For example, a name with no separator maps to itself.
         */
        private final String trimToLastPart(final String fullName) {
            return fullName.substring(fullName.lastIndexOf(StringTable.lookupString(-12678827133550L)) + 1);
        }

        /**
         * Null streams are skipped. Otherwise the data is copied until end of stream, and both
         * buffered wrappers are closed, which also closes the underlying streams.
         */
        public void copyStream(InputStream is, OutputStream os) throws IOException {
            if (is == null || os == null) {
                return;
            }
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            final int bufferSize = bufferSize(bis);
            byte[] data = new byte[bufferSize];
            for (int count = 0; ((count = bis.read(data, 0, bufferSize)) != -1); ) {
                bos.write(data, 0, count);
            }
            bos.flush();
            bos.close();
            bis.close();
        }

        @Override
        public void run() {
            try {
                extractEntry();
                // The timestamp is stored under the full entry name that extract looks up, not the
                // trimmed output file name.
                SdkRuntime.putLongConfig(context, entry.getName(),
                        entryTime);
                String message = StringTable.lookupString(-12687417068142L) + entry.getName();
            } catch (IOException e) {
                // IOExceptions are logged and not rethrown, so a failure leaves the stored
                // timestamp unchanged.
                Log.e(logTag,
                        StringTable.lookupString(-12781906348654L) + e.toString());
                e.printStackTrace();
            }
        }
    }
}
