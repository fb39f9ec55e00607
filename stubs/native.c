/* Stand-in for the engine's native libraries (wiskia, xml2, wiengine, wisound): the engine is the Java stand-in in stubs/, so they hold nothing. */
