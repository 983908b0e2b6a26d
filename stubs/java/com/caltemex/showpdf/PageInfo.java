// Stand-in for the signing SDK's page size record (com.caltemex.showpdf.PageInfo), which is not in
// the tree: written from the view's use of it (original and displayed page size).
package com.caltemex.showpdf;

public class PageInfo {
    public float pageOriW;
    public float pageOriH;
    public float pageW;
    public float pageH;
}
