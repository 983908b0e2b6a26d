// Stand-in for the signing SDK's page layout mode (com.caltemex.showpdf.PageMode), which is not in
// the tree: the two values the view uses.
package com.caltemex.showpdf;

public enum PageMode {
    MultiPage,
    SinglePage
}
