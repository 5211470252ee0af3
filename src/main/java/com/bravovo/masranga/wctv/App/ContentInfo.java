/*
 * Plain record for one list row: title, URL, key and secondary title.
 */
package com.bravovo.masranga.wctv.App;

public class ContentInfo {
    public String title;
    public String url;
    public String key;
    public String otherTitle;
}
