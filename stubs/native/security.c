// Stand-in for the missing native library libSecurity-lib: the JNI side of com.dorrerix.security.SecurityUtil (HMAC-SHA256 signing, AES-256-GCM), built on OpenSSL's libcrypto for desktop JVM tests.
/*
 * Not the device library: the algorithms below are this stand-in's own choice, derived only from
 * how SecurityUtil.kt calls the functions.
 *
 *   initNative(secret)          keeps the app secret (UTF-8 bytes) and K = SHA-256(secret), process-wide.
 *   signNative(a, n)            lowercase hex HMAC-SHA256(secret, "a[0]=a[1]&a[2]=a[3]&..."), n = number of pairs.
 *   encrypt* / decrypt*         AES-256-GCM, output = 12-byte random IV || ciphertext || 16-byte tag (no AAD).
 *     encryptString/decryptStringNative   K, UTF-8 text, Base64 (standard alphabet, padded, no line breaks)
 *     encryptFile/decryptFile             K, raw bytes
 *     encryptFileWithKey/decryptFileWithKey, encryptByteArray/decryptByteArray   the 32-byte key passed in
 *     decryptFileWithPath(in, out)        K, file in -> file out
 *     decryptSmartScore                   K, raw bytes
 *
 * Errors: bad input (missing secret, wrong key length, short input, failed tag, bad Base64, null argument)
 * -> java.lang.IllegalArgumentException; file read/write failure -> java.io.IOException; an OpenSSL failure
 * -> java.lang.IllegalStateException. The function then returns NULL.
 *
 * Build: gcc -shared -fPIC -O2 -Wall -Wl,--no-undefined -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libSecurity-lib.so security.c -lcrypto
 */
#include <jni.h>

#include <errno.h>
#include <limits.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>

#define KEY_LEN 32
#define IV_LEN 12
#define TAG_LEN 16
#define OVERHEAD (IV_LEN + TAG_LEN)

#define IAE "java/lang/IllegalArgumentException"
#define ISE "java/lang/IllegalStateException"
#define IOE "java/io/IOException"

/* ---------------------------------------------------------------------------------------------- */
/* Process-wide secret (initNative runs on a thread of its own, so everything goes through a lock) */

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char *g_secret = NULL; /* never NULL once set, even for an empty secret */
static size_t g_secret_len = 0;
static unsigned char g_key[KEY_LEN];   /* SHA-256(secret) */
static int g_have_secret = 0;

/* ---------------------------------------------------------------------------------------------- */
/* JNI helpers                                                                                     */

static void throw_new(JNIEnv *env, const char *cls_name, const char *fmt, ...) {
    char msg[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) return; /* keep the exception already pending */
    jclass cls = (*env)->FindClass(env, cls_name);
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, msg);
        (*env)->DeleteLocalRef(env, cls);
    }
}

/* A Java byte[] copied into malloc'd memory (at least 1 byte allocated, so never NULL on success). */
typedef struct {
    unsigned char *data;
    size_t len;
} buf_t;

static void buf_free(buf_t *b) {
    if (b->data != NULL) {
        OPENSSL_cleanse(b->data, b->len);
        free(b->data);
    }
    b->data = NULL;
    b->len = 0;
}

static int buf_alloc(JNIEnv *env, buf_t *b, size_t len) {
    b->data = malloc(len + 1);
    b->len = len;
    if (b->data == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "security stub: cannot allocate %zu bytes", len);
        return 0;
    }
    return 1;
}

static int get_bytes(JNIEnv *env, jbyteArray arr, const char *what, buf_t *out) {
    out->data = NULL;
    out->len = 0;
    if (arr == NULL) {
        throw_new(env, IAE, "%s must not be null", what);
        return 0;
    }
    jsize n = (*env)->GetArrayLength(env, arr);
    if (!buf_alloc(env, out, (size_t) n)) return 0;
    if (n > 0) (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *) out->data);
    if ((*env)->ExceptionCheck(env)) {
        buf_free(out);
        return 0;
    }
    return 1;
}

/* The real UTF-8 bytes of a Java String (String.getBytes("UTF-8")), not JNI's modified UTF-8. */
static int get_utf8(JNIEnv *env, jstring s, const char *what, buf_t *out) {
    out->data = NULL;
    out->len = 0;
    if (s == NULL) {
        throw_new(env, IAE, "%s must not be null", what);
        return 0;
    }
    jclass string_cls = (*env)->GetObjectClass(env, s);
    jmethodID get_bytes_id = (*env)->GetMethodID(env, string_cls, "getBytes", "(Ljava/lang/String;)[B");
    (*env)->DeleteLocalRef(env, string_cls);
    if (get_bytes_id == NULL) return 0;
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL) return 0;
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, get_bytes_id, charset);
    (*env)->DeleteLocalRef(env, charset);
    if ((*env)->ExceptionCheck(env) || bytes == NULL) return 0;
    int ok = get_bytes(env, bytes, what, out);
    (*env)->DeleteLocalRef(env, bytes);
    if (ok) out->data[out->len] = '\0'; /* handy for paths */
    return ok;
}

static jbyteArray to_jbytes(JNIEnv *env, const unsigned char *data, size_t len) {
    if (len > (size_t) INT_MAX) {
        throw_new(env, IAE, "result too large (%zu bytes)", len);
        return NULL;
    }
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
    if (arr == NULL) return NULL;
    if (len > 0) (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (const jbyte *) data);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return arr;
}

/* Copies the secret-derived key; throws and returns 0 when initNative has not run yet. */
static int secret_key(JNIEnv *env, const char *op, unsigned char key[KEY_LEN]) {
    pthread_mutex_lock(&g_lock);
    int have = g_have_secret;
    if (have) memcpy(key, g_key, KEY_LEN);
    pthread_mutex_unlock(&g_lock);
    if (!have) throw_new(env, IAE, "%s: no app secret yet, call initNative(appSecret) first", op);
    return have;
}

static int key_arg(JNIEnv *env, jbyteArray key_arr, const char *op, unsigned char key[KEY_LEN]) {
    buf_t k;
    if (!get_bytes(env, key_arr, "key", &k)) return 0;
    if (k.len != KEY_LEN) {
        throw_new(env, IAE, "%s: key must be %d bytes (AES-256), got %zu", op, KEY_LEN, k.len);
        buf_free(&k);
        return 0;
    }
    memcpy(key, k.data, KEY_LEN);
    buf_free(&k);
    return 1;
}

/* ---------------------------------------------------------------------------------------------- */
/* AES-256-GCM: IV(12) || ciphertext || tag(16)                                                     */

/* out must hold len + OVERHEAD bytes. */
static int gcm_encrypt(JNIEnv *env, const unsigned char key[KEY_LEN], const unsigned char *in, size_t len,
                       unsigned char *out) {
    if (len > (size_t) INT_MAX - OVERHEAD) {
        throw_new(env, IAE, "input too large to encrypt (%zu bytes)", len);
        return 0;
    }
    if (RAND_bytes(out, IV_LEN) != 1) {
        throw_new(env, ISE, "OpenSSL RAND_bytes failed");
        return 0;
    }
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL
             && EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, NULL, NULL) == 1
             && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, IV_LEN, NULL) == 1
             && EVP_EncryptInit_ex(ctx, NULL, NULL, key, out) == 1;
    int n = 0, total = 0;
    if (ok && len > 0) {
        ok = EVP_EncryptUpdate(ctx, out + IV_LEN, &n, in, (int) len) == 1;
        total = n;
    }
    if (ok) {
        ok = EVP_EncryptFinal_ex(ctx, out + IV_LEN + total, &n) == 1;
        total += n;
    }
    if (ok) ok = EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG_LEN, out + IV_LEN + total) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!ok || (size_t) total != len) {
        throw_new(env, ISE, "OpenSSL AES-256-GCM encryption failed");
        return 0;
    }
    return 1;
}

/* Decrypts into a fresh buffer; on any failure throws and returns 0. */
static int gcm_decrypt(JNIEnv *env, const unsigned char key[KEY_LEN], const unsigned char *in, size_t len,
                       const char *op, buf_t *plain) {
    plain->data = NULL;
    plain->len = 0;
    if (len < OVERHEAD) {
        throw_new(env, IAE, "%s: input is %zu bytes, shorter than IV (%d) + tag (%d)", op, len, IV_LEN, TAG_LEN);
        return 0;
    }
    if (len > (size_t) INT_MAX) {
        throw_new(env, IAE, "%s: input too large (%zu bytes)", op, len);
        return 0;
    }
    size_t clen = len - OVERHEAD;
    const unsigned char *iv = in, *ct = in + IV_LEN, *tag = in + IV_LEN + clen;
    if (!buf_alloc(env, plain, clen)) return 0;

    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL
             && EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, NULL, NULL) == 1
             && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, IV_LEN, NULL) == 1
             && EVP_DecryptInit_ex(ctx, NULL, NULL, key, iv) == 1;
    if (!ok) {
        EVP_CIPHER_CTX_free(ctx);
        buf_free(plain);
        throw_new(env, ISE, "OpenSSL AES-256-GCM set-up failed");
        return 0;
    }
    int n = 0, total = 0;
    if (clen > 0) {
        ok = EVP_DecryptUpdate(ctx, plain->data, &n, ct, (int) clen) == 1;
        total = n;
    }
    if (ok) ok = EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG_LEN, (void *) tag) == 1;
    if (ok) {
        ok = EVP_DecryptFinal_ex(ctx, plain->data + total, &n) == 1; /* checks the tag */
        total += n;
    }
    EVP_CIPHER_CTX_free(ctx);
    if (!ok || (size_t) total != clen) {
        buf_free(plain);
        throw_new(env, IAE, "%s: authentication failed (wrong key or corrupted data)", op);
        return 0;
    }
    return 1;
}

static jbyteArray encrypt_to_jbytes(JNIEnv *env, const unsigned char key[KEY_LEN], jbyteArray arr) {
    buf_t in, out;
    if (!get_bytes(env, arr, "array", &in)) return NULL;
    if (in.len > (size_t) INT_MAX - OVERHEAD) {
        buf_free(&in);
        throw_new(env, IAE, "input too large to encrypt");
        return NULL;
    }
    if (!buf_alloc(env, &out, in.len + OVERHEAD)) {
        buf_free(&in);
        return NULL;
    }
    jbyteArray result = NULL;
    if (gcm_encrypt(env, key, in.data, in.len, out.data)) result = to_jbytes(env, out.data, out.len);
    buf_free(&in);
    buf_free(&out);
    return result;
}

static jbyteArray decrypt_to_jbytes(JNIEnv *env, const unsigned char key[KEY_LEN], jbyteArray arr,
                                    const char *op) {
    buf_t in, plain;
    if (!get_bytes(env, arr, "array", &in)) return NULL;
    jbyteArray result = NULL;
    if (gcm_decrypt(env, key, in.data, in.len, op, &plain)) {
        result = to_jbytes(env, plain.data, plain.len);
        buf_free(&plain);
    }
    buf_free(&in);
    return result;
}

/* ---------------------------------------------------------------------------------------------- */
/* Base64, standard alphabet, '=' padding, no line breaks on output; whitespace ignored on input   */

static char *base64_encode(const unsigned char *in, size_t len) {
    size_t out_len = 4 * ((len + 2) / 3);
    char *out = malloc(out_len + 1);
    if (out == NULL) return NULL;
    if (len == 0) {
        out[0] = '\0';
        return out;
    }
    EVP_EncodeBlock((unsigned char *) out, in, (int) len); /* writes the NUL too */
    return out;
}

static int b64_value(unsigned char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

/* Returns 1 and fills out (malloc'd) on success, 0 on malformed input. */
static int base64_decode(const unsigned char *in, size_t len, buf_t *out) {
    out->data = malloc(len / 4 * 3 + 3);
    out->len = 0;
    if (out->data == NULL) return 0;
    unsigned int acc = 0;
    int bits = 0, pad = 0, digits = 0;
    for (size_t i = 0; i < len; i++) {
        unsigned char c = in[i];
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
        if (c == '=') {
            pad++;
            continue;
        }
        int v = b64_value(c);
        if (v < 0 || pad > 0) goto bad; /* bad character, or data after padding */
        acc = (acc << 6) | (unsigned int) v;
        bits += 6;
        digits++;
        if (bits >= 8) {
            bits -= 8;
            out->data[out->len++] = (unsigned char) (acc >> bits);
            acc &= (1u << bits) - 1;
        }
    }
    /* 1 leftover digit can never be valid; padding, when present, must complete the last quartet. */
    if (digits % 4 == 1) goto bad;
    if (pad > 0 && (digits + pad) % 4 != 0) goto bad;
    if (pad > 2) goto bad;
    return 1;
bad:
    free(out->data);
    out->data = NULL;
    out->len = 0;
    return 0;
}

/* ---------------------------------------------------------------------------------------------- */
/* File helpers                                                                                     */

static int read_file(JNIEnv *env, const char *path, buf_t *out) {
    out->data = NULL;
    out->len = 0;
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        throw_new(env, IOE, "cannot open %s: %s", path, strerror(errno));
        return 0;
    }
    size_t cap = 64 * 1024, len = 0;
    unsigned char *data = malloc(cap);
    while (data != NULL) {
        if (len == cap) {
            unsigned char *bigger = realloc(data, cap * 2);
            if (bigger == NULL) {
                free(data);
                data = NULL;
                break;
            }
            data = bigger;
            cap *= 2;
        }
        size_t n = fread(data + len, 1, cap - len, f);
        len += n;
        if (n == 0) break;
    }
    int err = ferror(f);
    fclose(f);
    if (data == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "cannot read %s into memory", path);
        return 0;
    }
    if (err) {
        free(data);
        throw_new(env, IOE, "cannot read %s", path);
        return 0;
    }
    out->data = data;
    out->len = len;
    return 1;
}

static int write_file(JNIEnv *env, const char *path, const unsigned char *data, size_t len) {
    FILE *f = fopen(path, "wb");
    if (f == NULL) {
        throw_new(env, IOE, "cannot create %s: %s", path, strerror(errno));
        return 0;
    }
    int ok = fwrite(data, 1, len, f) == len;
    ok = (fclose(f) == 0) && ok;
    if (!ok) throw_new(env, IOE, "cannot write %s", path);
    return ok;
}

/* ---------------------------------------------------------------------------------------------- */
/* JNI entry points (instance methods of the Kotlin object, hence jobject thiz)                    */

JNIEXPORT void JNICALL
Java_com_dorrerix_security_SecurityUtil_initNative(JNIEnv *env, jobject thiz, jstring app_secret) {
    (void) thiz;
    buf_t s;
    if (!get_utf8(env, app_secret, "appSecret", &s)) return;
    unsigned char key[KEY_LEN];
    unsigned int md_len = 0;
    if (EVP_Digest(s.data, s.len, key, &md_len, EVP_sha256(), NULL) != 1 || md_len != KEY_LEN) {
        buf_free(&s);
        throw_new(env, ISE, "OpenSSL SHA-256 failed");
        return;
    }
    pthread_mutex_lock(&g_lock);
    if (g_secret != NULL) {
        OPENSSL_cleanse(g_secret, g_secret_len);
        free(g_secret);
    }
    g_secret = s.data; /* ownership moves to the global */
    g_secret_len = s.len;
    memcpy(g_key, key, KEY_LEN);
    g_have_secret = 1;
    pthread_mutex_unlock(&g_lock);
    OPENSSL_cleanse(key, sizeof key);
}

JNIEXPORT jstring JNICALL
Java_com_dorrerix_security_SecurityUtil_signNative(JNIEnv *env, jobject thiz, jobjectArray array, jint length) {
    (void) thiz;
    if (array == NULL) {
        throw_new(env, IAE, "signNative: array must not be null");
        return NULL;
    }
    jsize size = (*env)->GetArrayLength(env, array);
    if (length < 0 || (jlong) length * 2 > (jlong) size) {
        throw_new(env, IAE, "signNative: length %d pairs does not fit an array of %d strings", (int) length,
                  (int) size);
        return NULL;
    }

    /* message = k0=v0&k1=v1&... over the first `length` pairs */
    size_t cap = 256, len = 0;
    unsigned char *msg = malloc(cap);
    if (msg == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "signNative: out of memory");
        return NULL;
    }
    for (jsize i = 0; i < 2 * length; i++) {
        jstring item = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        if ((*env)->ExceptionCheck(env)) {
            free(msg);
            return NULL;
        }
        if (item == NULL) {
            free(msg);
            throw_new(env, IAE, "signNative: array[%d] is null", (int) i);
            return NULL;
        }
        buf_t s;
        int ok = get_utf8(env, item, "array element", &s);
        (*env)->DeleteLocalRef(env, item);
        if (!ok) {
            free(msg);
            return NULL;
        }
        size_t need = len + s.len + 1;
        if (need > cap) {
            while (cap < need) cap *= 2;
            unsigned char *bigger = realloc(msg, cap);
            if (bigger == NULL) {
                free(msg);
                buf_free(&s);
                throw_new(env, "java/lang/OutOfMemoryError", "signNative: out of memory");
                return NULL;
            }
            msg = bigger;
        }
        if (i > 0) msg[len++] = (i % 2 == 1) ? '=' : '&';
        memcpy(msg + len, s.data, s.len);
        len += s.len;
        buf_free(&s);
    }

    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int mac_len = 0;
    int have, ok = 0;
    pthread_mutex_lock(&g_lock);
    have = g_have_secret;
    if (have) {
        /* g_secret is never NULL here, so an empty secret is passed as a valid zero-length key */
        ok = HMAC(EVP_sha256(), g_secret, (int) g_secret_len, msg, len, mac, &mac_len) != NULL;
    }
    pthread_mutex_unlock(&g_lock);
    free(msg);
    if (!have) {
        throw_new(env, IAE, "signNative: no app secret yet, call initNative(appSecret) first");
        return NULL;
    }
    if (!ok || mac_len != 32) {
        throw_new(env, ISE, "OpenSSL HMAC-SHA256 failed");
        return NULL;
    }
    static const char hex[] = "0123456789abcdef";
    char out[65];
    for (unsigned int i = 0; i < mac_len; i++) {
        out[2 * i] = hex[mac[i] >> 4];
        out[2 * i + 1] = hex[mac[i] & 0x0f];
    }
    out[64] = '\0';
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptString(JNIEnv *env, jobject thiz, jstring string) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "encryptString", key)) return NULL;
    buf_t in, out;
    if (!get_utf8(env, string, "string", &in)) return NULL;
    if (!buf_alloc(env, &out, in.len + OVERHEAD)) {
        buf_free(&in);
        return NULL;
    }
    jstring result = NULL;
    if (gcm_encrypt(env, key, in.data, in.len, out.data)) {
        char *b64 = base64_encode(out.data, out.len);
        if (b64 == NULL) {
            throw_new(env, "java/lang/OutOfMemoryError", "encryptString: out of memory");
        } else {
            result = (*env)->NewStringUTF(env, b64); /* pure ASCII */
            free(b64);
        }
    }
    buf_free(&in);
    buf_free(&out);
    OPENSSL_cleanse(key, sizeof key);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptStringNative(JNIEnv *env, jobject thiz, jstring string) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "decryptStringNative", key)) return NULL;
    buf_t text, raw, plain;
    if (!get_utf8(env, string, "string", &text)) return NULL;
    int ok = base64_decode(text.data, text.len, &raw);
    buf_free(&text);
    if (!ok) {
        throw_new(env, IAE, "decryptStringNative: input is not valid Base64");
        return NULL;
    }
    jbyteArray result = NULL;
    if (gcm_decrypt(env, key, raw.data, raw.len, "decryptStringNative", &plain)) {
        result = to_jbytes(env, plain.data, plain.len);
        buf_free(&plain);
    }
    buf_free(&raw);
    OPENSSL_cleanse(key, sizeof key);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptFile(JNIEnv *env, jobject thiz, jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "encryptFile", key)) return NULL;
    jbyteArray r = encrypt_to_jbytes(env, key, array);
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptFile(JNIEnv *env, jobject thiz, jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "decryptFile", key)) return NULL;
    jbyteArray r = decrypt_to_jbytes(env, key, array, "decryptFile");
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptFileWithKey(JNIEnv *env, jobject thiz, jbyteArray key_arr,
                                                           jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!key_arg(env, key_arr, "encryptFileWithKey", key)) return NULL;
    jbyteArray r = encrypt_to_jbytes(env, key, array);
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptFileWithKey(JNIEnv *env, jobject thiz, jbyteArray key_arr,
                                                           jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!key_arg(env, key_arr, "decryptFileWithKey", key)) return NULL;
    jbyteArray r = decrypt_to_jbytes(env, key, array, "decryptFileWithKey");
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT void JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptFileWithPath(JNIEnv *env, jobject thiz, jstring encrypted_path,
                                                            jstring decrypted_path) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "decryptFileWithPath", key)) return;
    buf_t in_path, out_path, in, plain;
    if (!get_utf8(env, encrypted_path, "encryptedFilePath", &in_path)) {
        OPENSSL_cleanse(key, sizeof key);
        return;
    }
    if (!get_utf8(env, decrypted_path, "decryptedFilePath", &out_path)) {
        buf_free(&in_path);
        OPENSSL_cleanse(key, sizeof key);
        return;
    }
    /* Read everything and decrypt first, so a failure leaves the output file untouched. */
    if (read_file(env, (const char *) in_path.data, &in)) {
        if (gcm_decrypt(env, key, in.data, in.len, "decryptFileWithPath", &plain)) {
            write_file(env, (const char *) out_path.data, plain.data, plain.len);
            buf_free(&plain);
        }
        buf_free(&in);
    }
    buf_free(&in_path);
    buf_free(&out_path);
    OPENSSL_cleanse(key, sizeof key);
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptByteArray(JNIEnv *env, jobject thiz, jbyteArray key_arr,
                                                         jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!key_arg(env, key_arr, "encryptByteArray", key)) return NULL;
    jbyteArray r = encrypt_to_jbytes(env, key, array);
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptByteArray(JNIEnv *env, jobject thiz, jbyteArray key_arr,
                                                         jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!key_arg(env, key_arr, "decryptByteArray", key)) return NULL;
    jbyteArray r = decrypt_to_jbytes(env, key, array, "decryptByteArray");
    OPENSSL_cleanse(key, sizeof key);
    return r;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptSmartScore(JNIEnv *env, jobject thiz, jbyteArray array) {
    (void) thiz;
    unsigned char key[KEY_LEN];
    if (!secret_key(env, "decryptSmartScore", key)) return NULL;
    jbyteArray r = decrypt_to_jbytes(env, key, array, "decryptSmartScore");
    OPENSSL_cleanse(key, sizeof key);
    return r;
}
