/*
 * Stand-in for a native library of the IBM speech engine host (libibmutil, the thread utility): see forward.h.
 */
#define HOST "com/ibm/speech/util/UtilHost"
#include "forward.h"

JNIEXPORT void JNICALL Java_com_ibm_speech_util_WinThread_start(JNIEnv *env, jobject self)
{
    CALL(Void, "start", "(Lcom/ibm/speech/util/WinThread;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_util_WinThread_p(JNIEnv *env, jobject self)
{
    CALL(Void, "p", "(Lcom/ibm/speech/util/WinThread;)V", self);
}
