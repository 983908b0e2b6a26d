/*
 * Holds named Parcelable attributes together with a session id and a caller class, and flattens
 * all three into a Parcel and rebuilds them from one. Two sessions compare equal when both their
 * ids and their callers match. In a non-strict comparison, a RuntimeSessionId argument always
 * counts as equal. merge copies another session's attributes in, and destroy clears the attributes
 * but keeps the id and the caller.
 */
package com.evtania.app.support.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class AbstractSessionImpl implements SerializableSessionId {
  
  private String mId;
  private final Class mCaller;
  
  /**
   * Attribute store; setAttribute keeps null keys out and turns a null value into a removal.
   */
  private Map<String,Parcelable> map = new HashMap<>();
  
  /**
   * Reads fields in exactly the order writeToParcel writes them: the count, then each key and
   * value pair, then the id, then the caller. Changing one side without the other breaks reading.
   */
  protected AbstractSessionImpl(Parcel source) {
    int size = source.readInt();
    map = new HashMap<>(size);
    for(int i=0;i<size;i++) {
      // Goes through setAttribute, so a pair read back with a null key or a null value is dropped
      // rather than stored.
      setAttribute(source.readString(), source.readParcelable(AbstractSessionImpl.class.getClassLoader()));
    }
    mId = source.readString();
    mCaller = (Class) source.readSerializable();
  }
  
  AbstractSessionImpl(Class aClass){
    mCaller = aClass;
  }
  
  
  @Override
  public void destroy() {
    map.clear();
  }
  
  @Override
  public boolean equals(SerializableSessionId sessionId) {
    return compareInternal(sessionId, false);
  }
  
  
  @Override
  public Object getAttribute(String key) {
    return map.get(key);
  }
  
  @Override
  public Map<String, Parcelable> getAttributes() {
    // Read-only view of the live map, so later changes to this session show through it.
    return Collections.unmodifiableMap(map);
  }
  
  @Override
  public Class getCaller() {
    return mCaller;
  }
  
  @Override
  public String getId() {
    return mId;
  }
  
  
  @Override
  public void merge(SerializableSessionId other) {
    if (other.getAttributes() != null && !other.getAttributes().isEmpty()) {
      // Keys already present here are overwritten by the other session's values.
      this.map.putAll(other.getAttributes());
    }
  }
  
  @Override
  public Object removeAttribute(String key) {
    return map.remove(key);
  }
  
  @Override
  public void setAttribute(String key, Parcelable value) {
    // A null key is ignored; a null value removes any existing entry for that key.
    if (key != null) {
      if (value != null) {
        map.put(key, value);
      } else {
        map.remove(key);
      }
    }
  }
  
  @Override
  public boolean strictEquals(SerializableSessionId sessionId) {
    return compareInternal(sessionId, true);
  }
  
  /**
   * Android calls this to rebuild a session on the receiving side of a Parcel.
   */
  public static final Parcelable.Creator<AbstractSessionImpl> CREATOR = new Parcelable.Creator<AbstractSessionImpl>() {
    @Override
    public AbstractSessionImpl createFromParcel(Parcel source) {
      return new AbstractSessionImpl(source);
    }
    
    @Override
    public AbstractSessionImpl[] newArray(int size) {
      return new AbstractSessionImpl[size];
    }
  };
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The count goes first so the constructor knows how many pairs to read.
    dest.writeInt(map.size());
    for (Map.Entry<String, Parcelable> entry : map.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeParcelable(entry.getValue(), flags);
    }
    
    dest.writeString(mId);
    dest.writeSerializable(mCaller);
  }
  
  private boolean compareInternal(SerializableSessionId sessionId, boolean strict) {
    if (sessionId != null) {
      /*
      不是严格比较且是 RuntimeSessionId 时，直接返回相等
       */
      if (!strict && sessionId instanceof RuntimeSessionId) {
        return true;
      }
      
      String id = getId();
      Class caller = getCaller();
      
      String paramId = sessionId.getId();
      Class paramCaller = sessionId.getCaller();
      // Objects.equals treats two nulls as equal, so two sessions with no id and the same caller
      // class compare equal.
      return Objects.equals(id, paramId) && Objects.equals(caller, paramCaller);
    }
    return  false;
  }
}
