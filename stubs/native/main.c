/* Stand-in for libmain: CylenorApp loads it, but the Java code calls none of its functions. */
