package com.evtania.app.support.session;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the context weakly, so the session does not keep it alive.
 */
public class ContextSession extends AbstractSessionImpl {
  
  private final WeakReference<Context> mViewRef;
  
  /**
   * The caller defaults to the context's own runtime class.
   */
  public ContextSession(Context context) {
    super(context.getClass());
    mViewRef = new WeakReference<>(context);
  }
  
  public ContextSession(Context context, Class aClass) {
    super(aClass);
    mViewRef = new WeakReference<>(context);
  }
  
  
  @Override
  public void destroy() {
    super.destroy();
    // After this, getContext returns null.
    mViewRef.clear();
  }
  
  /**
   * Null once destroyed or once the context has been collected.
   */
  public Context getContext() {
    return mViewRef.get();
  }
  
}
