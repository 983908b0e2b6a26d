/*
 * Session that matches any other session: both comparisons return true whatever the argument, even
 * null.
 */
package com.evtania.app.support.session;

/**
 * 运行时临时会话
 */
public class RuntimeSessionId extends AbstractSessionImpl {
  
  /**
   * 使用创建对象的类创建
   */
  public RuntimeSessionId(Class o) {
    super(o);
  }
  
  /**
   * 不进行比较，直接返回 true
   */
  @Override
  public boolean equals(SerializableSessionId sessionId) {
    return true;
  }
  
  @Override
  public boolean strictEquals(SerializableSessionId sessionId) {
    // Even a strict comparison is skipped.
    return true;
  }
  
}
