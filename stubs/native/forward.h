/*
 * Stand-in for the native libraries of the IBM speech engine host: each native method is handed
 * on, with its object first, to the static method of the same name of the Java stand-in class
 * HOST (stubs/), which does the engine's work. Exceptions that method throws go on to the caller.
 */
#include <jni.h>

static jclass host_class(JNIEnv *env)
{
    static jclass host = NULL;
    if (host == NULL)
        host = (*env)->NewGlobalRef(env, (*env)->FindClass(env, HOST));
    return host;
}

#define CALL(Kind, name, sig, ...) \
    (*env)->CallStatic##Kind##Method(env, host_class(env), \
        (*env)->GetStaticMethodID(env, host_class(env), name, sig), ##__VA_ARGS__)
