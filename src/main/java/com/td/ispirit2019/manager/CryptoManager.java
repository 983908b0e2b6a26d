/*
 * Lazily created singleton whose working methods are all native, implemented in a library that is
 * loaded once when the class is first initialised. Data goes in and out as raw byte arrays, apart
 * from the version string.
 */
package com.td.ispirit2019.manager;

public class CryptoManager {
    private static CryptoManager m_pInstance;

    static {
        // This runs in the static initialiser, so the load is attempted only once per class
        // loader, before the first getInstance call returns.
        try {
           System.loadLibrary("native-lib");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CryptoManager() { }

    static public CryptoManager getInstance() {
        // Locking on the class object means at most one instance is created, even when several
        // threads call this at once.
        synchronized (CryptoManager.class) {
            if (m_pInstance == null)
                m_pInstance = new CryptoManager();
            return m_pInstance;
        }
    }

    public native String getVersion();
    public native byte[] getPubkey();
    public native byte[] RsaPublicDecrypt(byte[] encrypted_data);
    public native void ComputeKey(byte[] server_pubkey);
    public native byte[] aesGcmEncrypt(byte[] plain_text);
    public native byte[] aesGcmDecrypt(byte[] encrypted_text);
}
