/*
 * Holds one dictionary word with its row id. loadContent fetches the entry's content bytes through
 * DataAccess on every call and decodes them as UTF-8.
 */
package vn.com.elnetec.kvedict;

import java.nio.charset.StandardCharsets;

/**
 * A word of the dictionary by its row id in index.db; its content is read on demand.
 */
public class DictEntry {

    private int id;
    private String word;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * The entry's content as UTF-8 text, read from the data folder dir by the native library.
     */
    public String loadContent(String dir) {
        // Each call builds a new DataAccess for dir and reads again, because nothing is cached on
        // the entry.
        return new String(new DataAccess(dir).GetDataById(id, dir), StandardCharsets.UTF_8);
    }
}
