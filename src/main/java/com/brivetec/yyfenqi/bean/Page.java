package com.brivetec.yyfenqi.bean;

/**
 * Paging settings shared by the list screens.
 */
public class Page {
    /**
     * Page size of the paged lists; a reply shorter than this is the last page.
     */
    public static final int limit = 10;
}
