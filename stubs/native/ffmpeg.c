/* Stand-in for libffmpeg: CylenorApp loads it, but the Java code calls none of its functions. */
