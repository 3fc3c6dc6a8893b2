/* Stand-in for the game's native (C++) library: reportRes logs what reaches the game. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_net_ellelor_iaps_iapMgr_reportRes(JNIEnv *env, jclass cls, jstring pid, jint res)
{
	const char *id = pid ? (*env)->GetStringUTFChars(env, pid, NULL) : NULL;
	char msg[256];
	snprintf(msg, sizeof msg, "reportRes %s %d", id ? id : "null", (int)res);
	if (id)
		(*env)->ReleaseStringUTFChars(env, pid, id);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}
