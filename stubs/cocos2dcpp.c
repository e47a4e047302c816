/* Stand-in for libcocos2dcpp.so, the game's native engine (cocos2d-x and the game's C++ scenes), which
   is not rebuilt here: System.loadLibrary finds a library that asks for JNI 1.6 and does nothing else. */
int JNI_OnLoad(void *vm, void *reserved) { return 0x00010006; }
