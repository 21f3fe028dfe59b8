/*
 * Builds small archives in a temporary folder and extracts each with ZipHelper into an out folder
 * beside it. The tests then check the extracted files, the error callback and that the archive
 * file is closed afterwards.
 */
package vn.com.elnetec.kvedict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ZipHelper extracts an archive and refuses an entry that would land outside it. */
@RunWith(RobolectricTestRunner.class)
public class ZipHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private boolean failed;
    private File zip;

    /** Whether this process still holds a file descriptor on the file (Linux's /proc). */
    private static boolean isOpen(File file) throws Exception {
        // Each entry in /proc/self/fd links to an open file, so resolving the links finds the
        // archive if it is still open. Off Linux this folder is missing and the call throws.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors)
                if (descriptor.toFile().getCanonicalFile().equals(file.getCanonicalFile()))
                    return true;
        }
        return false;
    }

    /**
     * Arguments alternate entry name and text, so an odd count runs past the end of the array. The
     * error callback's flag is stored in failed.
     */
    private File unzip(String... namesAndTexts) throws Exception {
        zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        File target = new File(folder.getRoot(), "out");
        new ZipHelper() {
            @Override
            public void onError(boolean isError) {
                failed = isError;
            }
        }.unzip(zip.getPath(), target);
        return target;
    }

    @Test
    public void extractsFilesAndTheirFolders() throws Exception {
        // No folder entries are written, so ZipHelper must create a/b itself; the Vietnamese texts
        // check that the bytes survive as UTF-8.
        File target = unzip("a/b/one.txt", "một", "two.txt", "hai");
        assertFalse(failed);
        assertFalse(isOpen(zip));
        assertEquals("một", new String(Files.readAllBytes(new File(target, "a/b/one.txt").toPath()), "UTF-8"));
        assertEquals("hai", new String(Files.readAllBytes(new File(target, "two.txt").toPath()), "UTF-8"));
    }

    @Test
    public void refusesAnEntryOutsideTheFolder() throws Exception {
        unzip("../outside.txt", "x");
        assertTrue(failed);
        assertFalse(isOpen(zip));
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
        // out and outX share a prefix, so a check on the path string alone would let this entry
        // through; it must be written nowhere.
        unzip("../outX/sibling.txt", "x");
        assertFalse(new File(folder.getRoot(), "outX/sibling.txt").exists());
    }
}
