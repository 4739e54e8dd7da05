/*
 * Static file helpers for copying, moving, deleting and writing files, with checks before each
 * operation that throw IOException or FileNotFoundException with specific messages. Copy runs
 * through checkCopyArguments, copyFile and then doCopyFile; moveFile tries a rename and falls back
 * to copyFile. Deletion recurses: forceDelete sends directories to deleteDirectory, which empties
 * them through deleteContents, which calls forceDelete on each child. Writing goes through
 * openOutputStream and StringStreamWriter.
 */
package com.ironsource.sdk.utils;

import com.biz.adlibs.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Tries every child even after one fails, so as much as possible is removed; only the last
     * IOException caught is rethrown. The IllegalArgumentException from listFilesOrThrow is not
     * caught and stops the call before any deletion.
     */
    public static void deleteContents(File directory) throws IOException {
        IOException exception = null;
        for (File file : FileUtils.listFilesOrThrow(directory)) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }
        if (exception != null) {
            throw exception;
        }
    }
    /**
     * Shared null and existence checks for the copy path; nulls give NullPointerException, a
     * missing source gives FileNotFoundException.
     */
    private static void checkCopyArguments(File srcFile, File destFile) throws FileNotFoundException {
        if (srcFile == null) {
            throw new NullPointerException(StringTable.lookupString(-16402563779182L));
        }
        if (destFile == null) {
            throw new NullPointerException(StringTable.lookupString(-16505642994286L));
        }
        if (!srcFile.exists()) {
            throw new FileNotFoundException(StringTable.lookupString(-16630197045870L) + srcFile + StringTable.lookupString(-16668851751534L));
        }
    }
    /**
     * Defaults to keeping the source's last-modified time on the copy.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        FileUtils.copyFile(srcFile, destFile, true);
    }
    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        FileUtils.checkCopyArguments(srcFile, destFile);
        if (srcFile.isDirectory()) {
            throw new IOException(StringTable.lookupString(-15199972936302L) + srcFile + StringTable.lookupString(-15238627641966L));
        }
        // Comparing canonical paths also rejects a self-copy written as a different path string,
        // such as a relative path and an absolute path to the same file.
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException(StringTable.lookupString(-15358886726254L) + srcFile + StringTable.lookupString(-15397541431918L) + destFile + StringTable.lookupString(-15483440777838L));
        }
        File parentFile = destFile.getParentFile();
        // mkdirs returns false when the directory already exists, so the isDirectory check
        // separates "already there" from a real failure to create it.
        if (parentFile != null && !parentFile.mkdirs() && !parentFile.isDirectory()) {
            throw new IOException(StringTable.lookupString(-15547865287278L) + parentFile + StringTable.lookupString(-15607994829422L));
        }
        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException(StringTable.lookupString(-15736843848302L) + destFile + StringTable.lookupString(-15796973390446L));
        }
        FileUtils.doCopyFile(srcFile, destFile, preserveFileDate);
    }
    /**
     * A missing directory is a no-op. Otherwise the contents must all be deleted before the
     * directory itself can go.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        FileUtils.deleteContents(directory);
        if (!directory.delete()) {
            String message = StringTable.lookupString(-14259375098478L) + directory + StringTable.lookupString(-14379634182766L);
            throw new IOException(message);
        }
    }
    /**
     * Never throws and returns false on null. Failures while emptying a directory are ignored, and
     * the final delete then reports false if anything was left behind.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                FileUtils.deleteContents(file);
            }
        } catch (Exception ignored) {
        }
        try {
            return file.delete();
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Called only after copyFile's checks; it also rejects an existing directory at the
     * destination.
     */
    private static void doCopyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException(StringTable.lookupString(-15908642540142L) + destFile + StringTable.lookupString(-15968772082286L));
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            // 31457280 bytes is 30 MiB. A 100 MiB source (104857600 bytes) goes in chunks of
            // 31457280, 31457280, 31457280 and 10485760 bytes.
            while (pos < size) {
                // copy in chunks of at most 30 MB
                count = size - pos > 31457280L ? 31457280L : size - pos;
                long transferred = output.transferFrom(input, pos, count);
                // A transfer of zero bytes would make no progress, so the loop stops there; the
                // length check below then reports the short copy.
                if (transferred == 0) {
                    break;
                }
                pos += transferred;
            }
        } finally {
            // Closes all four channels and streams whether the loop finished or threw.
            IoUtils.closeAll(output, fos, input, fis);
        }
        long srcLen = srcFile.length();
        long dstLen = destFile.length();
        // Lengths are compared after the streams are closed, so a partial copy is reported instead
        // of being left silently.
        if (srcLen != dstLen) {
            throw new IOException(StringTable.lookupString(-16089031166574L) + srcFile + StringTable.lookupString(-16243649989230L) + destFile + StringTable.lookupString(-16273714760302L) + srcLen + StringTable.lookupString(-16359614106222L) + dstLen);
        }
        // The timestamp is copied only once the length check has passed.
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }
    /**
     * A path that does not exist is ignored rather than reported.
     */
    public static void forceDelete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            FileUtils.deleteDirectory(file);
        } else {
            boolean filePresent = file.exists();
            if (!file.delete()) {
                // filePresent was read just after the existence check, so this branch runs only if
                // the file disappeared between the two checks.
                if (!filePresent) {
                    throw new FileNotFoundException(StringTable.lookupString(-14061806602862L) + file);
                }
                String message = StringTable.lookupString(-14156295883374L) + file;
                throw new IOException(message);
            }
        }
    }
    /**
     * An existing target must be a writable file. A missing target gets its parent directories
     * created first. The append flag decides between truncating and adding to the end.
     */
    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException(StringTable.lookupString(-13228582947438L) + file + StringTable.lookupString(-13258647718510L));
            }
            if (!file.canWrite()) {
                throw new IOException(StringTable.lookupString(-13378906802798L) + file + StringTable.lookupString(-13408971573870L));
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException(StringTable.lookupString(-13507755821678L) + parent + StringTable.lookupString(-13559295429230L));
            }
        }
        return new FileOutputStream(file, append);
    }
    public static void moveFile(File srcFile, File destFile) throws IOException {
        if (srcFile == null) {
            throw new NullPointerException(StringTable.lookupString(-16741866195566L));
        }
        if (destFile == null) {
            throw new NullPointerException(StringTable.lookupString(-16844945410670L));
        }
        if (!srcFile.exists()) {
            throw new FileNotFoundException(StringTable.lookupString(-16969499462254L) + srcFile + StringTable.lookupString(-17008154167918L));
        }
        if (srcFile.isDirectory()) {
            throw new IOException(StringTable.lookupString(-17081168611950L) + srcFile + StringTable.lookupString(-17119823317614L));
        }
        if (destFile.exists()) {
            throw new IOException(StringTable.lookupString(-17192837761646L) + destFile + StringTable.lookupString(-17252967303790L));
        }
        if (destFile.isDirectory()) {
            throw new IOException(StringTable.lookupString(-17325981747822L) + destFile + StringTable.lookupString(-17386111289966L));
        }
        // Renaming is tried first. If it fails, the file is copied and the source deleted instead.
        boolean rename = srcFile.renameTo(destFile);
        if (!rename) {
            FileUtils.copyFile(srcFile, destFile);
            // If the source cannot be removed after the copy, the copy is deleted so the file is
            // not left in both places.
            if (!srcFile.delete()) {
                FileUtils.deleteQuietly(destFile);
                throw new IOException(StringTable.lookupString(-17459125733998L) + srcFile + StringTable.lookupString(-17600859654766L) + destFile + StringTable.lookupString(-17678169066094L));
            }
        }
    }
    /**
     * A missing path or a non-directory gives IllegalArgumentException. listFiles returning null
     * means the directory could not be read and gives IOException.
     */
    private static File[] listFilesOrThrow(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + StringTable.lookupString(-14388224117358L);
            throw new IllegalArgumentException(message);
        }
        if (!directory.isDirectory()) {
            String message = directory + StringTable.lookupString(-14456943594094L);
            throw new IllegalArgumentException(message);
        }
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException(StringTable.lookupString(-14542842940014L) + directory);
        }
        return files;
    }
    /**
     * Always truncates the file. A null data string still creates or empties the file but writes
     * no bytes.
     */
    public static void writeStringToFile(File file, String data, Charset charset) throws IOException {
        FileUtils.writeStringToFileAppend(file, data, charset, false);
    }
    public static void writeStringToFileAppend(File file, String data, Charset charset, boolean append) throws IOException {
        OutputStream out = null;
        try {
            out = FileUtils.openOutputStream(file, append);
            StringStreamWriter.writeString(data, out, charset);
            out.close(); // don't swallow close Exception if copy completes normally
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
