/*
 * Holds a PDF outline as a tree of Bookmark nodes, each with a title, a target page index and
 * child nodes. getChildren returns the live list, so changes to it alter the tree directly.
 */
package com.evtania.app.jni;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF 文档（渲染引擎中的文档对象）。当前的调用方只使用其中的书签（目录）结构
 */
public class PdfDocument {

    /**
     * 文档目录中的一项：标题、目标页和下级目录
     */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        private String title;
        private long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
