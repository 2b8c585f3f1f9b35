/*
 * Stand-in for the native library fusion_art_ai (MediaCacheManager's external funs), which can't be had.
 * getKey returns the media key setting (string resource media_key); getData/getDataHot return the plain
 * asset files characters.json / hot_couples.json read through the Context's AssetManager; decryptTextCpp
 * decrypts nothing: it throws, so callers take their local-data fallback path.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring readAsset(JNIEnv *env, jobject ctx, const char *name) {
    jclass ctxCls = (*env)->GetObjectClass(env, ctx);
    jmethodID getAssets = (*env)->GetMethodID(env, ctxCls, "getAssets", "()Landroid/content/res/AssetManager;");
    jobject am = (*env)->CallObjectMethod(env, ctx, getAssets);
    jclass amCls = (*env)->GetObjectClass(env, am);
    jmethodID open = (*env)->GetMethodID(env, amCls, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, am, open, (*env)->NewStringUTF(env, name));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass inCls = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, inCls, "read", "([B)I");
    jmethodID close = (*env)->GetMethodID(env, inCls, "close", "()V");
    jbyteArray buf = (*env)->NewByteArray(env, 4096);
    size_t len = 0, cap = 4096;
    char *out = malloc(cap + 1);
    jint n;
    while ((n = (*env)->CallIntMethod(env, in, read, buf)) > 0) {
        if (len + n > cap) { cap = (len + n) * 2; out = realloc(out, cap + 1); }
        (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *) out + len);
        len += n;
    }
    (*env)->CallVoidMethod(env, in, close);
    out[len] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_milerio_animal_aimix_utils_MediaCacheManager_getKey(JNIEnv *env, jobject thiz, jobject ctx) {
    jclass ctxCls = (*env)->GetObjectClass(env, ctx);
    jmethodID getResources = (*env)->GetMethodID(env, ctxCls, "getResources", "()Landroid/content/res/Resources;");
    jmethodID getPackageName = (*env)->GetMethodID(env, ctxCls, "getPackageName", "()Ljava/lang/String;");
    jmethodID getString = (*env)->GetMethodID(env, ctxCls, "getString", "(I)Ljava/lang/String;");
    jobject res = (*env)->CallObjectMethod(env, ctx, getResources);
    jmethodID getIdentifier = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, res), "getIdentifier",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    jint id = (*env)->CallIntMethod(env, res, getIdentifier, (*env)->NewStringUTF(env, "media_key"),
            (*env)->NewStringUTF(env, "string"), (*env)->CallObjectMethod(env, ctx, getPackageName));
    return (jstring) (*env)->CallObjectMethod(env, ctx, getString, id);
}

JNIEXPORT jstring JNICALL
Java_com_milerio_animal_aimix_utils_MediaCacheManager_getData(JNIEnv *env, jobject thiz, jobject ctx) {
    return readAsset(env, ctx, "characters.json");
}

JNIEXPORT jstring JNICALL
Java_com_milerio_animal_aimix_utils_MediaCacheManager_getDataHot(JNIEnv *env, jobject thiz, jobject ctx) {
    return readAsset(env, ctx, "hot_couples.json");
}

JNIEXPORT jstring JNICALL
Java_com_milerio_animal_aimix_utils_MediaCacheManager_decryptTextCpp(JNIEnv *env, jobject thiz, jobject ctx,
        jstring encryptedData) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
            "fusion_art_ai stand-in: no decryption");
    return NULL;
}
