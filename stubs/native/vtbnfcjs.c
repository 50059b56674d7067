/*
 * Stand-in for a native library of the IBM speech engine host (libvtbnfcjs, the grammar compiler): see forward.h.
 */
#define HOST "com/ibm/speech/recognition/RecoHost"
#include "forward.h"

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_compile(JNIEnv *env, jobject self, jstring a0, jstring a1)
{
    CALL(Void, "compile", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;Ljava/lang/String;)V", self, a0, a1);
}
