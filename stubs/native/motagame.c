/* Stand-in for the game's native library libmotagame (the cocos2d-x game is not in this repository):
 * one function for each native method that the Java side calls, each writing one line with its
 * values to the JVM's System.err. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_gallenia_mota_mota_initDianle(JNIEnv *env, jclass cls, jobject activity)
{
	char line[256];
	jclass type = (*env)->GetObjectClass(env, activity);
	jstring name = (*env)->CallObjectMethod(env, type,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, type), "getName", "()Ljava/lang/String;"));
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	snprintf(line, sizeof line, "motagame: initDianle %s", chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_gallenia_mota_MyGetTotalMoneyListener_getTotalMoneySuccessed(
	JNIEnv *env, jobject self, jstring s, jlong totalmoney)
{
	char line[256];
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(line, sizeof line, "motagame: getTotalMoneySuccessed %s %lld", chars, (long long) totalmoney);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_gallenia_mota_MySpendMoneyListener_spendMoneySuccess(
	JNIEnv *env, jobject self, jlong spendMoney)
{
	char line[64];
	snprintf(line, sizeof line, "motagame: spendMoneySuccess %lld", (long long) spendMoney);
	say(env, line);
}
