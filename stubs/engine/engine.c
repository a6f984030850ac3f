/*
 * Stand-in for the game's native engine, libUnoFriends (not rebuilt here).
 * Each file in stubs/engine gives the JNI functions of one area's native methods a neutral
 * answer (void: nothing; boolean false; int and long 0; objects null), unless the Java side
 * needs another answer to run. It holds no string table: strings asked of the engine stay hidden.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
