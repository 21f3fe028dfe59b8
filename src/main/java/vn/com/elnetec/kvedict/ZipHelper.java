/*
 * Extracts every entry of a zip archive into a directory, creating folders as needed. unzip walks
 * the entries in order and hands each to extractEntry, which checks that the entry's resolved path
 * stays inside the target directory before writing to it. Failures are not thrown to the caller
 * but passed to onError(true), which does nothing in this class.
 */
package vn.com.elnetec.kvedict;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelper {

    /**
     * Creates the directory and any missing parents; an existing directory is only logged, and a
     * failed mkdirs becomes an unchecked exception.
     */
    private void createDir(File dir){
        if(!dir.exists()){
            if(!dir.mkdirs())
            {
                throw  new RuntimeException("Can't create directory "+dir);
            }
        }else{
            Log.d("control", "ZipHelper.createDir() - Exists directory: "+dir.getName());
        }
    }

    public void onError(boolean isError){

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {

        byte[] bytes = new byte[1024];
        int counter = 0;
        while (  (counter =is.read(bytes)) != -1)
            os.write(bytes, 0, counter);
    }

    /**
     * Compares canonical paths, so names with .. segments or symbolic links are judged by where
     * they really lead; with base /d/x, entry a/../../y resolves to /d/y, fails the prefix check
     * and is rejected. The separator is added to the prefix so that a sibling such as /d/xy does
     * not pass.
     */
    private File resolveEntryFile(File directory, String entryName) throws IOException {
        File outFile = new File(directory, entryName);
        String basePath = directory.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = outFile.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return outFile;
    }

    private void extractEntry(ZipFile zipFile, ZipEntry entry, File fileoutputDirectory)throws IOException{

        // Directory entries only create the folder; no file is written.
        if(entry.isDirectory()){
            createDir(resolveEntryFile(fileoutputDirectory, entry.getName()));
            return ;
        }

        File outFile = resolveEntryFile(fileoutputDirectory, entry.getName());
        if(!outFile.getParentFile().exists()){
            createDir(outFile.getParentFile());
        }
        BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
        try{
            // A copy failure is reported through onError, and both streams are still closed in
            // finally.
            copyStream(inputStream, outputStream);
        }catch (Exception ex){
            onError(true);
        }finally {
            outputStream.close();
            inputStream.close();
        }

    }

    public void unzip(String zipfilePath, File directory){

        try (ZipFile zfile = new ZipFile(zipfilePath)) {
            Enumeration<? extends ZipEntry> entries = zfile.entries();
            // An exception from any entry ends the loop, so later entries are not extracted; the
            // ZipFile is closed by try-with-resources either way.
            while (entries.hasMoreElements()){
                extractEntry(zfile, entries.nextElement(), directory);
            }

        }catch (Exception ex){
            onError(true);
        }

    }

}
