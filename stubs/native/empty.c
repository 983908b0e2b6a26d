/* Stand-in for the prebuilt native libraries that TDApplication loads with System.loadLibrary
 * (c++_shared, the C++ runtime, and marsxlog, Tencent Mars's log engine). Their work is done in Java by
 * the stand-ins of stubs/java; these libraries only have to load. */
int td_native_stub_loaded(void) { return 1; }
