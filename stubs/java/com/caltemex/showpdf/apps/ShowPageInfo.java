// Stand-in for the signing SDK's on-screen page record (com.caltemex.showpdf.apps.ShowPageInfo),
// which is not in the tree: written from the view's use of it (where a page is drawn, and its size).
package com.caltemex.showpdf.apps;

public class ShowPageInfo {
    public float x;
    public float y;
    public float w;
    public float h;
    public float orix;
    public float oriy;
    public int pageIndex;
}
