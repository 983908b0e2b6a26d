/*
 * Session whose caller defaults to the context's class and which holds the context only weakly, so
 * getContext returns null once the context is collected or after destroy.
 */
package com.evtania.app.support.session;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextSession extends AbstractSessionImpl {
  
  private final WeakReference<Context> mContextRef;
  
  public ContextSession(Context context) {
    super(context.getClass());
    mContextRef = new WeakReference<>(context);
  }
  
  public ContextSession(Context context, Class aClass) {
    super(aClass);
    mContextRef = new WeakReference<>(context);
  }
  
  
  @Override
  public void destroy() {
    super.destroy();
    // Drops the context reference as well as the attributes.
    mContextRef.clear();
  }
  
  public Context getContext() {
    return mContextRef.get();
  }
  
}
