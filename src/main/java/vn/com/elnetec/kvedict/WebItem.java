/*
 * Mutable holder for one web page entry, with an id, title and URL, which WebItemAdapter renders
 * as a list row.
 */
package vn.com.elnetec.kvedict;

public class WebItem {

    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }
}
