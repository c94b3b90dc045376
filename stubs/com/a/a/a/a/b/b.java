/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator (universal-image-loader 1.9.5).
 */
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b extends HashCodeFileNameGenerator {
}
