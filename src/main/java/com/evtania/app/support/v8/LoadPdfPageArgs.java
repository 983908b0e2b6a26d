/*
 * Collects the page indices to load through a native API handle, plus a flag marking an initial
 * load. The copy constructor takes the handle and the flag from the source but starts with an
 * empty page list.
 */
package com.evtania.app.support.v8;

import com.evtania.app.jni.DocsignAndroidApi;

import java.util.ArrayList;
import java.util.List;

public class LoadPdfPageArgs {
  private List<Integer> pages = new ArrayList<>();
  private final DocsignAndroidApi natives;
  
  private final boolean initial;
  
  public LoadPdfPageArgs(DocsignAndroidApi natives, boolean initial) {
    this.natives = natives;
    this.initial = initial;
  }
  
  public LoadPdfPageArgs(LoadPdfPageArgs src) {
    this.natives = src.natives;
    this.initial = src.initial;
  }
  
  public void add(int pageIndex) {
    // Negative indices are ignored, and so is every index when there is no native handle; args
    // built without one therefore stay empty.
    if (natives != null && pageIndex > -1) {
      this.pages.add(pageIndex);
    }
  }
  
  public DocsignAndroidApi getNatives()
  {
    return natives;
  }
  
  public List<Integer> getPages() {
    // Returns the live list, so callers can change it directly.
    return pages;
  }
  
  public boolean isEmpty() {
    return pages == null || pages.isEmpty();
  }
  
  public boolean isInitial() {
    return initial;
  }
}
