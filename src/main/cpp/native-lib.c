/*
 * native-lib: the IM link's cryptography for com.td.ispirit2019.manager.CryptoManager.
 *
 * - getPubkey: this process's X25519 public key (32 bytes), sent in clear with the handshake (cmd 2000).
 *   The key pair is made once per process.
 * - ComputeKey: takes the server's X25519 public key from the handshake reply; the session key is
 *   SHA-256 of the shared secret (AES-256).
 * - aesGcmEncrypt / aesGcmDecrypt: AES-256-GCM with the session key; a sealed buffer is
 *   12-byte random nonce || ciphertext || 16-byte tag.
 * - RsaPublicDecrypt: RSA (PKCS#1 v1.5) public-key decryption, block by block, with the policy
 *   server's public key POLICY_PUBLIC_KEY_PEM below.
 *
 * The work is done by OpenSSL's libcrypto (3.x), opened at run time with dlopen, so the library
 * builds with a plain gcc and no OpenSSL headers. Failures throw a Java exception.
 */
#include <jni.h>
#include <dlfcn.h>
#include <pthread.h>
#include <string.h>
#include <stdlib.h>

#define X25519_KEY_LEN 32
#define SESSION_KEY_LEN 32
#define GCM_NONCE_LEN 12
#define GCM_TAG_LEN 16

/* OpenSSL constants (openssl/obj_mac.h, evp.h, rsa.h) */
#define OSSL_NID_X25519 1034
#define OSSL_EVP_CTRL_AEAD_SET_IVLEN 0x9
#define OSSL_EVP_CTRL_AEAD_GET_TAG 0x10
#define OSSL_EVP_CTRL_AEAD_SET_TAG 0x11
#define OSSL_RSA_PKCS1_PADDING 1

/* The policy server's RSA public key (PEM): the key of the policy server's stand-in, whose private half
 * stubs/servers/com/td/stub/OaServerStub.java holds. */
static const char POLICY_PUBLIC_KEY_PEM[] =
    "-----BEGIN PUBLIC KEY-----\n"
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5zZ7d2r26OXQtANxtwL/\n"
    "740PLBU48E/56TuPRhWJKM6pJN83bYSIISkHOT5tOkXnPa4T1F1PU5qXYhta+oKY\n"
    "IVLl2GOrgJ+Z2Vhvj6jYFp5UZqERRsn3je9C5bCBg43PLWouMnMkSFZO0fdV6Mzy\n"
    "WccJRIBEbD+0eIvXFbLkGG4cbJahB/POXKugjng71Kx1CF4b+tNSygpVSO731Hc4\n"
    "MLsuhwWSX+VfRb/azxU7+wsZz3IHdS8ka7ScfSkyauc9eZQccqZEwG+RGkwX8van\n"
    "OWpgyNeCLyeY/dbmU1TzTM2f9zr3OvSx8FiG5eeUJXGIwyvuv+84RQFWEFYnrZcr\n"
    "xQIDAQAB\n"
    "-----END PUBLIC KEY-----\n";

typedef void EVP_PKEY;
typedef void EVP_PKEY_CTX;
typedef void EVP_CIPHER_CTX;
typedef void EVP_CIPHER;
typedef void EVP_MD;
typedef void BIO;

static struct {
    int loaded;
    EVP_PKEY_CTX *(*EVP_PKEY_CTX_new_id)(int, void *);
    EVP_PKEY_CTX *(*EVP_PKEY_CTX_new)(EVP_PKEY *, void *);
    void (*EVP_PKEY_CTX_free)(EVP_PKEY_CTX *);
    int (*EVP_PKEY_keygen_init)(EVP_PKEY_CTX *);
    int (*EVP_PKEY_keygen)(EVP_PKEY_CTX *, EVP_PKEY **);
    int (*EVP_PKEY_get_raw_public_key)(const EVP_PKEY *, unsigned char *, size_t *);
    EVP_PKEY *(*EVP_PKEY_new_raw_public_key)(int, void *, const unsigned char *, size_t);
    void (*EVP_PKEY_free)(EVP_PKEY *);
    int (*EVP_PKEY_derive_init)(EVP_PKEY_CTX *);
    int (*EVP_PKEY_derive_set_peer)(EVP_PKEY_CTX *, EVP_PKEY *);
    int (*EVP_PKEY_derive)(EVP_PKEY_CTX *, unsigned char *, size_t *);
    int (*EVP_PKEY_get_size)(const EVP_PKEY *);
    int (*EVP_PKEY_verify_recover_init)(EVP_PKEY_CTX *);
    int (*EVP_PKEY_CTX_set_rsa_padding)(EVP_PKEY_CTX *, int);
    int (*EVP_PKEY_verify_recover)(EVP_PKEY_CTX *, unsigned char *, size_t *, const unsigned char *, size_t);
    int (*EVP_Digest)(const void *, size_t, unsigned char *, unsigned int *, const EVP_MD *, void *);
    const EVP_MD *(*EVP_sha256)(void);
    EVP_CIPHER_CTX *(*EVP_CIPHER_CTX_new)(void);
    void (*EVP_CIPHER_CTX_free)(EVP_CIPHER_CTX *);
    const EVP_CIPHER *(*EVP_aes_256_gcm)(void);
    int (*EVP_CIPHER_CTX_ctrl)(EVP_CIPHER_CTX *, int, int, void *);
    int (*EVP_EncryptInit_ex)(EVP_CIPHER_CTX *, const EVP_CIPHER *, void *, const unsigned char *, const unsigned char *);
    int (*EVP_EncryptUpdate)(EVP_CIPHER_CTX *, unsigned char *, int *, const unsigned char *, int);
    int (*EVP_EncryptFinal_ex)(EVP_CIPHER_CTX *, unsigned char *, int *);
    int (*EVP_DecryptInit_ex)(EVP_CIPHER_CTX *, const EVP_CIPHER *, void *, const unsigned char *, const unsigned char *);
    int (*EVP_DecryptUpdate)(EVP_CIPHER_CTX *, unsigned char *, int *, const unsigned char *, int);
    int (*EVP_DecryptFinal_ex)(EVP_CIPHER_CTX *, unsigned char *, int *);
    int (*RAND_bytes)(unsigned char *, int);
    BIO *(*BIO_new_mem_buf)(const void *, int);
    int (*BIO_free)(BIO *);
    EVP_PKEY *(*PEM_read_bio_PUBKEY)(BIO *, EVP_PKEY **, void *, void *);
} ossl;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static EVP_PKEY *own_key = NULL;
static unsigned char session_key[SESSION_KEY_LEN];
static int has_session_key = 0;

static void throw_java(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}

#define LOAD(name) if ((*(void **) &ossl.name = dlsym(h, #name)) == NULL) return 0;

/* Opens libcrypto once; 1 when every function is there. Call with lock held. */
static int load_openssl(void) {
    if (ossl.loaded) {
        return 1;
    }
    void *h = dlopen("libcrypto.so.3", RTLD_NOW);
    if (h == NULL) {
        h = dlopen("libcrypto.so", RTLD_NOW);
    }
    if (h == NULL) {
        return 0;
    }
    LOAD(EVP_PKEY_CTX_new_id)
    LOAD(EVP_PKEY_CTX_new)
    LOAD(EVP_PKEY_CTX_free)
    LOAD(EVP_PKEY_keygen_init)
    LOAD(EVP_PKEY_keygen)
    LOAD(EVP_PKEY_get_raw_public_key)
    LOAD(EVP_PKEY_new_raw_public_key)
    LOAD(EVP_PKEY_free)
    LOAD(EVP_PKEY_derive_init)
    LOAD(EVP_PKEY_derive_set_peer)
    LOAD(EVP_PKEY_derive)
    LOAD(EVP_PKEY_get_size)
    LOAD(EVP_PKEY_verify_recover_init)
    LOAD(EVP_PKEY_CTX_set_rsa_padding)
    LOAD(EVP_PKEY_verify_recover)
    LOAD(EVP_Digest)
    LOAD(EVP_sha256)
    LOAD(EVP_CIPHER_CTX_new)
    LOAD(EVP_CIPHER_CTX_free)
    LOAD(EVP_aes_256_gcm)
    LOAD(EVP_CIPHER_CTX_ctrl)
    LOAD(EVP_EncryptInit_ex)
    LOAD(EVP_EncryptUpdate)
    LOAD(EVP_EncryptFinal_ex)
    LOAD(EVP_DecryptInit_ex)
    LOAD(EVP_DecryptUpdate)
    LOAD(EVP_DecryptFinal_ex)
    LOAD(RAND_bytes)
    LOAD(BIO_new_mem_buf)
    LOAD(BIO_free)
    LOAD(PEM_read_bio_PUBKEY)
    ossl.loaded = 1;
    return 1;
}

/* Makes this process's key pair if there is none. Call with lock held. */
static int ensure_own_key(void) {
    if (own_key != NULL) {
        return 1;
    }
    EVP_PKEY_CTX *ctx = ossl.EVP_PKEY_CTX_new_id(OSSL_NID_X25519, NULL);
    if (ctx == NULL) {
        return 0;
    }
    int ok = ossl.EVP_PKEY_keygen_init(ctx) == 1 && ossl.EVP_PKEY_keygen(ctx, &own_key) == 1;
    ossl.EVP_PKEY_CTX_free(ctx);
    return ok && own_key != NULL;
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *buf, size_t len) {
    jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
    if (out != NULL && len > 0) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (const jbyte *) buf);
    }
    return out;
}

/* A copy of a Java byte array (free it); NULL with an exception thrown on failure. */
static unsigned char *from_java(JNIEnv *env, jbyteArray array, size_t *len) {
    if (array == NULL) {
        throw_java(env, "java/lang/NullPointerException", "byte array is null");
        return NULL;
    }
    *len = (size_t) (*env)->GetArrayLength(env, array);
    unsigned char *buf = malloc(*len > 0 ? *len : 1);
    if (buf == NULL) {
        throw_java(env, "java/lang/OutOfMemoryError", "native-lib");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, array, 0, (jsize) *len, (jbyte *) buf);
    return buf;
}

JNIEXPORT jstring JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_getVersion(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "native-lib 1.0 (X25519, SHA-256, AES-256-GCM)");
}

JNIEXPORT jbyteArray JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_getPubkey(JNIEnv *env, jobject thiz) {
    unsigned char pub[X25519_KEY_LEN];
    size_t len = sizeof(pub);
    pthread_mutex_lock(&lock);
    int ok = load_openssl() && ensure_own_key() && ossl.EVP_PKEY_get_raw_public_key(own_key, pub, &len) == 1;
    pthread_mutex_unlock(&lock);
    if (!ok) {
        throw_java(env, "java/lang/IllegalStateException", "getPubkey: no X25519 key (libcrypto missing?)");
        return NULL;
    }
    return to_java(env, pub, len);
}

JNIEXPORT void JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_ComputeKey(JNIEnv *env, jobject thiz, jbyteArray server_pubkey) {
    size_t peer_len;
    unsigned char *peer = from_java(env, server_pubkey, &peer_len);
    if (peer == NULL) {
        return;
    }
    const char *error = NULL;
    pthread_mutex_lock(&lock);
    if (!load_openssl() || !ensure_own_key()) {
        error = "ComputeKey: no X25519 key (libcrypto missing?)";
    } else if (peer_len != X25519_KEY_LEN) {
        error = "ComputeKey: the server's public key is not 32 bytes";
    } else {
        EVP_PKEY *peer_key = ossl.EVP_PKEY_new_raw_public_key(OSSL_NID_X25519, NULL, peer, peer_len);
        EVP_PKEY_CTX *ctx = peer_key == NULL ? NULL : ossl.EVP_PKEY_CTX_new(own_key, NULL);
        unsigned char shared[X25519_KEY_LEN];
        size_t shared_len = sizeof(shared);
        unsigned char digest[SESSION_KEY_LEN];
        unsigned int digest_len = 0;
        if (ctx == NULL
            || ossl.EVP_PKEY_derive_init(ctx) != 1
            || ossl.EVP_PKEY_derive_set_peer(ctx, peer_key) != 1
            || ossl.EVP_PKEY_derive(ctx, shared, &shared_len) != 1
            || ossl.EVP_Digest(shared, shared_len, digest, &digest_len, ossl.EVP_sha256(), NULL) != 1
            || digest_len != SESSION_KEY_LEN) {
            error = "ComputeKey: key agreement failed";
        } else {
            memcpy(session_key, digest, SESSION_KEY_LEN);
            has_session_key = 1;
        }
        memset(shared, 0, sizeof(shared));
        if (ctx != NULL) ossl.EVP_PKEY_CTX_free(ctx);
        if (peer_key != NULL) ossl.EVP_PKEY_free(peer_key);
    }
    pthread_mutex_unlock(&lock);
    free(peer);
    if (error != NULL) {
        throw_java(env, "java/lang/IllegalStateException", error);
    }
}

/* Copies the session key; 0 if there is none yet. */
static int get_session_key(unsigned char *key) {
    pthread_mutex_lock(&lock);
    int ok = load_openssl() && has_session_key;
    if (ok) {
        memcpy(key, session_key, SESSION_KEY_LEN);
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jbyteArray JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_aesGcmEncrypt(JNIEnv *env, jobject thiz, jbyteArray plain_text) {
    unsigned char key[SESSION_KEY_LEN];
    if (!get_session_key(key)) {
        throw_java(env, "java/lang/IllegalStateException", "aesGcmEncrypt: no session key (handshake not done)");
        return NULL;
    }
    size_t plain_len;
    unsigned char *plain = from_java(env, plain_text, &plain_len);
    if (plain == NULL) {
        return NULL;
    }
    size_t out_len = GCM_NONCE_LEN + plain_len + GCM_TAG_LEN;
    unsigned char *out = malloc(out_len);
    EVP_CIPHER_CTX *ctx = out == NULL ? NULL : ossl.EVP_CIPHER_CTX_new();
    int n = 0, fin = 0;
    int ok = ctx != NULL
             && ossl.RAND_bytes(out, GCM_NONCE_LEN) == 1
             && ossl.EVP_EncryptInit_ex(ctx, ossl.EVP_aes_256_gcm(), NULL, NULL, NULL) == 1
             && ossl.EVP_CIPHER_CTX_ctrl(ctx, OSSL_EVP_CTRL_AEAD_SET_IVLEN, GCM_NONCE_LEN, NULL) == 1
             && ossl.EVP_EncryptInit_ex(ctx, NULL, NULL, key, out) == 1
             && ossl.EVP_EncryptUpdate(ctx, out + GCM_NONCE_LEN, &n, plain, (int) plain_len) == 1
             && ossl.EVP_EncryptFinal_ex(ctx, out + GCM_NONCE_LEN + n, &fin) == 1
             && ossl.EVP_CIPHER_CTX_ctrl(ctx, OSSL_EVP_CTRL_AEAD_GET_TAG, GCM_TAG_LEN, out + GCM_NONCE_LEN + n + fin) == 1;
    jbyteArray result = NULL;
    if (ok) {
        result = to_java(env, out, GCM_NONCE_LEN + (size_t) n + (size_t) fin + GCM_TAG_LEN);
    } else {
        throw_java(env, "java/lang/IllegalStateException", "aesGcmEncrypt failed");
    }
    if (ctx != NULL) ossl.EVP_CIPHER_CTX_free(ctx);
    memset(key, 0, sizeof(key));
    free(out);
    free(plain);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_aesGcmDecrypt(JNIEnv *env, jobject thiz, jbyteArray encrypted_text) {
    unsigned char key[SESSION_KEY_LEN];
    if (!get_session_key(key)) {
        throw_java(env, "java/lang/IllegalStateException", "aesGcmDecrypt: no session key (handshake not done)");
        return NULL;
    }
    size_t in_len;
    unsigned char *in = from_java(env, encrypted_text, &in_len);
    if (in == NULL) {
        return NULL;
    }
    if (in_len < GCM_NONCE_LEN + GCM_TAG_LEN) {
        free(in);
        throw_java(env, "java/lang/IllegalArgumentException", "aesGcmDecrypt: buffer shorter than nonce and tag");
        return NULL;
    }
    size_t cipher_len = in_len - GCM_NONCE_LEN - GCM_TAG_LEN;
    unsigned char *out = malloc(cipher_len > 0 ? cipher_len : 1);
    EVP_CIPHER_CTX *ctx = out == NULL ? NULL : ossl.EVP_CIPHER_CTX_new();
    int n = 0, fin = 0;
    int ok = ctx != NULL
             && ossl.EVP_DecryptInit_ex(ctx, ossl.EVP_aes_256_gcm(), NULL, NULL, NULL) == 1
             && ossl.EVP_CIPHER_CTX_ctrl(ctx, OSSL_EVP_CTRL_AEAD_SET_IVLEN, GCM_NONCE_LEN, NULL) == 1
             && ossl.EVP_DecryptInit_ex(ctx, NULL, NULL, key, in) == 1
             && ossl.EVP_DecryptUpdate(ctx, out, &n, in + GCM_NONCE_LEN, (int) cipher_len) == 1
             && ossl.EVP_CIPHER_CTX_ctrl(ctx, OSSL_EVP_CTRL_AEAD_SET_TAG, GCM_TAG_LEN, in + in_len - GCM_TAG_LEN) == 1
             && ossl.EVP_DecryptFinal_ex(ctx, out + n, &fin) == 1;
    jbyteArray result = NULL;
    if (ok) {
        result = to_java(env, out, (size_t) n + (size_t) fin);
    } else {
        throw_java(env, "java/lang/IllegalArgumentException", "aesGcmDecrypt: authentication failed");
    }
    if (ctx != NULL) ossl.EVP_CIPHER_CTX_free(ctx);
    memset(key, 0, sizeof(key));
    free(out);
    free(in);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_td_ispirit2019_manager_CryptoManager_RsaPublicDecrypt(JNIEnv *env, jobject thiz, jbyteArray encrypted_data) {
    size_t in_len;
    unsigned char *in = from_java(env, encrypted_data, &in_len);
    if (in == NULL) {
        return NULL;
    }
    const char *error = NULL;
    EVP_PKEY *key = NULL;
    unsigned char *out = NULL;
    size_t out_len = 0;
    pthread_mutex_lock(&lock);
    int loaded = load_openssl();
    pthread_mutex_unlock(&lock);
    if (!loaded) {
        error = "RsaPublicDecrypt: libcrypto missing";
    } else {
        BIO *bio = ossl.BIO_new_mem_buf(POLICY_PUBLIC_KEY_PEM, -1);
        key = bio == NULL ? NULL : ossl.PEM_read_bio_PUBKEY(bio, NULL, NULL, NULL);
        if (bio != NULL) ossl.BIO_free(bio);
        if (key == NULL) {
            error = "RsaPublicDecrypt: no policy public key configured";
        }
    }
    if (error == NULL) {
        size_t block = (size_t) ossl.EVP_PKEY_get_size(key);
        if (block == 0 || in_len == 0 || in_len % block != 0) {
            error = "RsaPublicDecrypt: data is not whole RSA blocks";
        } else {
            out = malloc(in_len);
            for (size_t off = 0; error == NULL && off < in_len; off += block) {
                EVP_PKEY_CTX *ctx = ossl.EVP_PKEY_CTX_new(key, NULL);
                size_t n = in_len - out_len;
                if (out == NULL || ctx == NULL
                    || ossl.EVP_PKEY_verify_recover_init(ctx) != 1
                    || ossl.EVP_PKEY_CTX_set_rsa_padding(ctx, OSSL_RSA_PKCS1_PADDING) != 1
                    || ossl.EVP_PKEY_verify_recover(ctx, out + out_len, &n, in + off, block) != 1) {
                    error = "RsaPublicDecrypt: decryption failed";
                } else {
                    out_len += n;
                }
                if (ctx != NULL) ossl.EVP_PKEY_CTX_free(ctx);
            }
        }
    }
    jbyteArray result = NULL;
    if (error == NULL) {
        result = to_java(env, out, out_len);
    } else {
        throw_java(env, "java/lang/IllegalStateException", error);
    }
    if (key != NULL) ossl.EVP_PKEY_free(key);
    free(out);
    free(in);
    return result;
}
