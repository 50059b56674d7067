/*
 * Stand-in for a native library of the IBM speech engine host (libibmreco, the recognizer): see forward.h.
 */
#define HOST "com/ibm/speech/recognition/RecoHost"
#include "forward.h"

JNIEXPORT jstring JNICALL Java_com_ibm_speech_recognition_RecoImpl_version(JNIEnv *env, jclass cls)
{
    return (jstring) CALL(Object, "version", "()Ljava/lang/String;");
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_dbg(JNIEnv *env, jclass cls, jboolean a0)
{
    CALL(Void, "dbg", "(Z)V", a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_dbgFile(JNIEnv *env, jclass cls, jstring a0)
{
    CALL(Void, "dbgFile", "(Ljava/lang/String;)V", a0);
}

JNIEXPORT jboolean JNICALL Java_com_ibm_speech_recognition_RecoImpl_VV98(JNIEnv *env, jobject self)
{
    return (jboolean) CALL(Boolean, "VV98", "(Lcom/ibm/speech/recognition/RecoImpl;)Z", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_audioHost(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "audioHost", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_audioSource(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "audioSource", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_micOn(JNIEnv *env, jobject self)
{
    CALL(Void, "micOn", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_micOff(JNIEnv *env, jobject self)
{
    CALL(Void, "micOff", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_decoderOn(JNIEnv *env, jobject self)
{
    CALL(Void, "decoderOn", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_decoderOff(JNIEnv *env, jobject self)
{
    CALL(Void, "decoderOff", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_forceFinalize(JNIEnv *env, jobject self, jboolean a0)
{
    CALL(Void, "forceFinalize", "(Lcom/ibm/speech/recognition/RecoImpl;Z)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_requestFocus(JNIEnv *env, jobject self)
{
    CALL(Void, "requestFocus", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_releaseFocus(JNIEnv *env, jobject self)
{
    CALL(Void, "releaseFocus", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_defineGrammar(JNIEnv *env, jobject self, jstring a0, jstring a1, jboolean a2)
{
    CALL(Void, "defineGrammar", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;Ljava/lang/String;Z)V", self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_defineVocab(JNIEnv *env, jobject self, jstring a0, jobjectArray a1)
{
    CALL(Void, "defineVocab", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;[Ljava/lang/String;)V", self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_addToVocab(JNIEnv *env, jobject self, jstring a0, jobjectArray a1)
{
    CALL(Void, "addToVocab", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;[Ljava/lang/String;)V", self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_removeFromVocab(JNIEnv *env, jobject self, jstring a0, jobjectArray a1)
{
    CALL(Void, "removeFromVocab", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;[Ljava/lang/String;)V", self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_newContext(JNIEnv *env, jobject self, jobjectArray a0)
{
    CALL(Void, "newContext", "(Lcom/ibm/speech/recognition/RecoImpl;[Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_undefine(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "undefine", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_enable(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "enable", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_disable(JNIEnv *env, jobject self, jstring a0)
{
    CALL(Void, "disable", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)V", self, a0);
}

JNIEXPORT jobjectArray JNICALL Java_com_ibm_speech_recognition_RecoImpl_queryAlternates(JNIEnv *env, jobject self, jintArray a0)
{
    return (jobjectArray) CALL(Object, "queryAlternates", "(Lcom/ibm/speech/recognition/RecoImpl;[I)[Lcom/ibm/speech/recognition/IBMResultToken;", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_playWords(JNIEnv *env, jobject self, jintArray a0)
{
    CALL(Void, "playWords", "(Lcom/ibm/speech/recognition/RecoImpl;[I)V", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_discardSpeechData(JNIEnv *env, jobject self, jint a0, jint a1)
{
    CALL(Void, "discardSpeechData", "(Lcom/ibm/speech/recognition/RecoImpl;II)V", self, a0, a1);
}

JNIEXPORT jobjectArray JNICALL Java_com_ibm_speech_recognition_RecoImpl_getDM(JNIEnv *env, jobject self)
{
    return (jobjectArray) CALL(Object, "getDM", "(Lcom/ibm/speech/recognition/RecoImpl;)[Lcom/ibm/speech/recognition/DM;", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_train(JNIEnv *env, jobject self, jobjectArray a0)
{
    CALL(Void, "train", "(Lcom/ibm/speech/recognition/RecoImpl;[Ljava/lang/String;)V", self, a0);
}

JNIEXPORT jint JNICALL Java_com_ibm_speech_recognition_RecoImpl_engineTimeMillis(JNIEnv *env, jobject self)
{
    return (jint) CALL(Int, "engineTimeMillis", "(Lcom/ibm/speech/recognition/RecoImpl;)I", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_deallocate(JNIEnv *env, jobject self)
{
    CALL(Void, "deallocate", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT jstring JNICALL Java_com_ibm_speech_recognition_RecoImpl_tempFile(JNIEnv *env, jobject self, jstring a0)
{
    return (jstring) CALL(Object, "tempFile", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)Ljava/lang/String;", self, a0);
}

JNIEXPORT jobject JNICALL Java_com_ibm_speech_recognition_RecoImpl_queryDefault(JNIEnv *env, jobject self)
{
    return (jobject) CALL(Object, "queryDefault", "(Lcom/ibm/speech/recognition/RecoImpl;)Lcom/ibm/speech/recognition/IBMEngineCentral$Default;", self);
}

JNIEXPORT jobjectArray JNICALL Java_com_ibm_speech_recognition_RecoImpl_queryTasks(JNIEnv *env, jobject self)
{
    return (jobjectArray) CALL(Object, "queryTasks", "(Lcom/ibm/speech/recognition/RecoImpl;)[Lcom/ibm/speech/recognition/IBMEngineCentral$Task;", self);
}

JNIEXPORT jobjectArray JNICALL Java_com_ibm_speech_recognition_RecoImpl_queryUsers(JNIEnv *env, jobject self)
{
    return (jobjectArray) CALL(Object, "queryUsers", "(Lcom/ibm/speech/recognition/RecoImpl;)[Lcom/ibm/speech/recognition/IBMEngineCentral$User;", self);
}

JNIEXPORT jobjectArray JNICALL Java_com_ibm_speech_recognition_RecoImpl_queryEnrollIds(JNIEnv *env, jobject self, jstring a0)
{
    return (jobjectArray) CALL(Object, "queryEnrollIds", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;)[Lcom/ibm/speech/recognition/IBMEngineCentral$EnrollId;", self, a0);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_initialize(JNIEnv *env, jobject self)
{
    CALL(Void, "initialize", "(Lcom/ibm/speech/recognition/RecoImpl;)V", self);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_connect(JNIEnv *env, jobject self, jstring a0, jstring a1, jstring a2)
{
    CALL(Void, "connect", "(Lcom/ibm/speech/recognition/RecoImpl;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_ibm_speech_recognition_RecoImpl_events(JNIEnv *env, jobject self, jobject a0)
{
    CALL(Void, "events", "(Lcom/ibm/speech/recognition/RecoImpl;Lcom/ibm/speech/recognition/Callbacks;)V", self, a0);
}
