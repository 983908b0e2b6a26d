/* Stand-in for the prebuilt native libraries that the app loads with System.loadLibrary and that can't be
 * had here: c++_shared (the C++ runtime) and marsxlog (Tencent Mars's log engine), whose work the stand-ins of
 * stubs/java do in Java, and the document SDK's engines sdk_provision and docsign_cdata, which aren't rebuilt.
 * These libraries only have to load (docsign_sdk.c is the SDK's third). */
int td_native_stub_loaded(void) { return 1; }
