/*
 * Stand-in for a native library of the IBM speech engine host (libibmsynth, the synthesizer): see forward.h.
 */
#define HOST "com/ibm/speech/synthesis/SynthHost"
#include "forward.h"

JNIEXPORT jstring JNICALL Java_com_ibm_speech_synthesis_SynthImpl_version(JNIEnv *env, jclass cls)
{
    return (jstring) CALL(Object, "version", "()Ljava/lang/String;");
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_dbg(JNIEnv *env, jclass cls, jboolean a0)
{
    CALL(Void, "dbg", "(Z)V", a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_dbgFile(JNIEnv *env, jclass cls, jstring a0)
{
    CALL(Void, "dbgFile", "(Ljava/lang/String;)V", a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_initialize(JNIEnv *env, jobject self)
{
    CALL(Void, "initialize", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_coInit(JNIEnv *env, jobject self)
{
    CALL(Void, "coInit", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_coUninit(JNIEnv *env, jobject self)
{
    CALL(Void, "coUninit", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT jobject JNICALL Java_com_ibm_speech_synthesis_SynthImpl_nextMode(JNIEnv *env, jobject self)
{
    return (jobject) CALL(Object, "nextMode", "(Lcom/ibm/speech/synthesis/SynthImpl;)Lcom/ibm/speech/synthesis/MI;", self);
}

JNIEXPORT jbyteArray JNICALL Java_com_ibm_speech_synthesis_SynthImpl_getAudio(JNIEnv *env, jobject self, jstring a0)
{
    return (jbyteArray) CALL(Object, "getAudio", "(Lcom/ibm/speech/synthesis/SynthImpl;Ljava/lang/String;)[B", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_allocate(JNIEnv *env, jobject self)
{
    CALL(Void, "allocate", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_info(JNIEnv *env, jobject self, jbyteArray a0, jobject a1)
{
    CALL(Void, "info", "(Lcom/ibm/speech/synthesis/SynthImpl;[BLcom/ibm/speech/synthesis/Parms;)V", self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_select(JNIEnv *env, jobject self, jbyteArray a0)
{
    CALL(Void, "select", "(Lcom/ibm/speech/synthesis/SynthImpl;[B)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_events(JNIEnv *env, jobject self, jobject a0)
{
    CALL(Void, "events", "(Lcom/ibm/speech/synthesis/SynthImpl;Lcom/ibm/speech/synthesis/Callbacks;)V", self, a0);
}

JNIEXPORT jstring JNICALL Java_com_ibm_speech_synthesis_SynthImpl_phoneme(JNIEnv *env, jobject self, jstring a0)
{
    return (jstring) CALL(Object, "phoneme", "(Lcom/ibm/speech/synthesis/SynthImpl;Ljava/lang/String;)Ljava/lang/String;", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_requestServiceQueue(JNIEnv *env, jobject self)
{
    CALL(Void, "requestServiceQueue", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_speakLocally(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "speakLocally", "(Lcom/ibm/speech/synthesis/SynthImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_audioReset(JNIEnv *env, jobject self)
{
    CALL(Void, "audioReset", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_audioPause(JNIEnv *env, jobject self)
{
    CALL(Void, "audioPause", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_audioResume(JNIEnv *env, jobject self)
{
    CALL(Void, "audioResume", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_synthesis_SynthImpl_deallocate(JNIEnv *env, jobject self)
{
    CALL(Void, "deallocate", "(Lcom/ibm/speech/synthesis/SynthImpl;)V", self);
}
